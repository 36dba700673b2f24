package screens;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.ApplicationComponent;
import com.fenrevia.noz_shz.presentation.page.paywall.login.LoginFragment;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;
import de.dk.newsapp.R;
import features.FeatureFlags;
import helper.ThreadingHelper;
import io.reactivex.schedulers.Schedulers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app as a user meets it, for the screen tests: the content-server stand-in over a copy of the
 * project's content/ folder (its URLs pointed at this server), App restarted against it, and the
 * activities the app starts followed as the launcher's user sees them. Screens are driven by
 * their texts: find, tap, and wait until a text shows.
 */
public class RunningApp extends ExternalResource {

    public final TemporaryFolder folder = new TemporaryFolder();
    public ContentServer server;
    public String baseUrl;
    public App app;
    public Activity activity;
    /** The activities launched so far, in order; the last is the current one. */
    public final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    @Override
    protected void before() throws Throwable {
        folder.create();
        server = new ContentServer(folder.getRoot());
        baseUrl = server.start(0);
        FeatureFlags.setBaseUrl(baseUrl);
        File[] content = new File("content").listFiles();
        if (content != null) {
            for (File file : content) {
                write(file.getName(), new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                        .replace("http://127.0.0.1:8080/", "BASE/"));
            }
        }
        // The process start creates the manifest's providers (Picasso's hands Picasso.get() the
        // context); Robolectric creates them only when asked.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "de.dk.newsapp.com.squareup.picasso");
        app = ApplicationProvider.getApplicationContext();
        // App.onCreate started before this server did: let that start end, then start again against it.
        waitFor(() -> app.appState.getValue() != null, 10000);
        App.config = null;
        App.sessionDebugState.isConfigLoaded = false;
        App.sessionDebugState.isDeviceRegistered = false;
        App.sessionDebugState.networkError = null;
        app.component = new ApplicationComponent(app);
        app.new Initializer().start();
        waitFor(() -> App.sessionDebugState.isConfigLoaded && Boolean.TRUE.equals(app.appState.getValue()), 10000);
    }

    @Override
    protected void after() {
        for (ActivityController<? extends Activity> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // an activity that already finished
            }
        }
        server.stop();
        App.config = null;
        folder.delete();
    }

    /** Writes a document the server then serves at path; "BASE/" stands for this server's URL. */
    public void write(String path, String json) throws IOException {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.replace("BASE/", baseUrl).getBytes(StandardCharsets.UTF_8));
    }

    /** Writes a file the server then serves at path as it is (a track of the media folder). */
    public void write(String path, byte[] bytes) throws IOException {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
    }

    public String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(folder.getRoot(), path).toPath()), StandardCharsets.UTF_8);
    }

    /** Launches the launcher activity of the manifest, as the device's launcher does. */
    public Activity launch() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return launch(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
    }

    public Activity launch(Class<? extends Activity> type, Intent intent) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        activity = controller.get();
        return activity;
    }

    /**
     * Runs the main looper (background work goes on meanwhile) until the condition holds or the
     * time is up, and follows each activity the current one starts. Returns whether it held.
     */
    public boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = activity == null ? null : shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                try {
                    launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
                } catch (ClassNotFoundException e) {
                    // an activity outside the app (browser, mail, store): the tests read it from the shadow
                }
            }
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    /** Waits until a visible view shows the text (case-insensitive, whole text). */
    public boolean waitForText(String text) throws InterruptedException {
        return waitFor(() -> find(text) != null, 10000);
    }

    /** Lets the screen settle for the given time. */
    public void settle(long millis) throws InterruptedException {
        waitFor(() -> false, millis);
    }

    /**
     * From the launcher through the onboarding (welcome, consent, push skipped) to the main screen
     * showing the content folder's first teaser.
     */
    public void reachMain() throws Exception {
        reachMain("Neue Radwege in der Innenstadt");
    }

    /** As reachMain(), until the main screen shows the given teaser. */
    public void reachMain(String teaser) throws Exception {
        launch();
        if (!(tap("Weiter") && tap("Alle akzeptieren") && tap("Überspringen") && waitForText(teaser))) {
            throw new AssertionError("the main screen was not reached: " + texts());
        }
    }

    /**
     * The served config gets a login screen (its texts and its wrong-credentials text), and the app
     * fetches the config anew, as it refreshes it.
     */
    public void serveLoginScreen() throws IOException {
        write("config.json", read("config.json").replace("\"freemiumPaidDefault\": true",
                "\"freemiumPaidDefault\": true, \"screenLogin\": [{\"android\": [{\"h1\": \"Anmeldung\", \"btn1\": \"Einloggen\", "
                + "\"btn1Active\": true, \"lnk1\": \"Passwort vergessen?\", "
                + "\"loginErrorCredentialsIncorrect\": \"E-Mail oder Passwort falsch.\"}]}]"));
        ThreadingHelper.getConfigResortUseCase(app).fetchConfig().subscribeOn(Schedulers.io()).blockingFirst();
    }

    /** Taps the teaser that shows the title: the click goes to the item view that listens for it. */
    public boolean tapTeaser(String title) throws InterruptedException {
        if (!waitForText(title)) {
            return false;
        }
        // a user looks at the list for a moment before tapping (the list drops taps within 1 s)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return tapClickable(title);
    }

    /**
     * On the main screen: taps the paid teaser, whose paywall's "Anmelden" opens the login screen;
     * returns it once it is resumed.
     */
    public LoginFragment openLogin(String paidTeaser) throws InterruptedException {
        if (!(tapTeaser(paidTeaser) && tap("Anmelden")
                && waitFor(() -> fragment(LoginFragment.class) != null && fragment(LoginFragment.class).isResumed(), 10000))) {
            throw new AssertionError("the login screen was not reached: " + texts());
        }
        return fragment(LoginFragment.class);
    }

    /** On the login screen: types the email and password and taps its login button; true once the screen closed. */
    public boolean logIn(String email, String password) throws InterruptedException {
        LoginFragment login = fragment(LoginFragment.class);
        login.emailInput.setText(email);
        login.passwordInput.setText(password);
        login.loginButton.performClick();
        return waitFor(() -> fragment(LoginFragment.class) == null, 10000);
    }

    /** Waits for the text, then clicks the nearest view around it that listens for clicks (a list row, a tab). */
    public boolean tapClickable(String text) throws InterruptedException {
        return waitForText(text) && tapClickableIn(activity.getWindow().getDecorView(), text);
    }

    /** As tapClickable, for a text under the given view only (the drawer repeats the tabs' titles). */
    public boolean tapClickableIn(View within, String text) throws InterruptedException {
        View view = find(within, text);
        if (view == null) {
            return false;
        }
        while (!view.hasOnClickListeners() && !view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle(100);
        return true;
    }

    /**
     * Taps the toolbar's menu icon; the drawer slides open as frames are drawn, which Robolectric
     * does not do by itself, so the window is drawn until the drawer shows.
     */
    public void openDrawer() throws Exception {
        Bitmap frame = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
        if (!(tap("Menü") && waitFor(() -> {
            activity.getWindow().getDecorView().draw(new Canvas(frame));
            View drawer = view(R.id.drawer_container);
            return drawer != null && ((DrawerLayout) view(R.id.drawer_layout)).isDrawerOpen(drawer);
        }, 10000))) {
            throw new AssertionError("the drawer did not open: " + texts());
        }
    }

    /** The first fragment of the type anywhere in the current activity's fragments, or null. */
    public <T extends Fragment> T fragment(Class<T> type) {
        return find(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T found = find(fragment.getChildFragmentManager().getFragments(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits for the text, then clicks its view; false when it never showed. */
    public boolean tap(String text) throws InterruptedException {
        if (!waitForText(text)) {
            return false;
        }
        find(text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    public View find(String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    public <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    /** The texts the visible views of the current screen show, in layout order. */
    public List<String> texts() {
        List<String> lines = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), lines);
        return lines;
    }

    /** Adds the texts of the visible text views under view, in layout order. */
    public static void texts(View view, List<String> lines) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                lines.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), lines);
            }
        }
    }

    /** The first visible text view under view that shows the text (case-insensitive, whole text). */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equalsIgnoreCase(String.valueOf(((TextView) view).getText()).trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
