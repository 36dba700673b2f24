package screens;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.ApplicationComponent;
import com.fenrevia.noz_shz.presentation.page.paywall.login.LoginFragment;
import com.fenrevia.noz_shz.presentation.page.quickmenu.QuickmenuControllerKt;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import app.login.AppPreferences;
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
    /**
     * As on a device (the start sets it): while the app is waited for, the main looper's clock runs
     * with the time that passes and the window is drawn, so animations and what the app posts for
     * later happen.
     */
    public boolean realTime;
    private long lastTurn;
    private Bitmap frame;

    @Override
    protected void before() throws Throwable {
        folder.create();
        server = new ContentServer(folder.getRoot());
        baseUrl = server.start(0);
        FeatureFlags.setBaseUrl(baseUrl);
        Path content = new File("content").toPath();
        for (Path file : (Iterable<Path>) Files.walk(content).filter(Files::isRegularFile)::iterator) {
            String path = content.relativize(file).toString();
            if (path.endsWith(".mp3")) {
                Files.createDirectories(new File(folder.getRoot(), path).getParentFile().toPath());
                Files.copy(file, new File(folder.getRoot(), path).toPath());
            } else {
                write(path, new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replace("http://127.0.0.1:8080/", "BASE/"));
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

    public String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(folder.getRoot(), path).toPath()), StandardCharsets.UTF_8);
    }

    /** Launches the launcher activity of the manifest, as the device's launcher does. */
    public Activity launch() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return launch(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
    }

    public Activity launch(Class<? extends Activity> type, Intent intent) {
        if (realTime) {
            System.out.println("started " + type.getSimpleName());
        }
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
            if (realTime) {
                turn();
            }
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = activity == null ? null : shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                try {
                    launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
                    next = null;
                } catch (ClassNotFoundException e) {
                    // an activity outside the app (browser, mail, store): the tests read it from the shadow
                }
            }
            if (next != null && realTime) {
                System.out.println("started " + next.getAction() + (next.getData() == null ? "" : " " + next.getData())
                        + (next.getPackage() == null ? "" : " " + next.getPackage()) + " (outside the app)");
            }
            for (int i = controllers.size() - 1; activity != null && activity.isFinishing() && i >= 0; i--) {
                // a finished activity uncovers the one it was started from
                if (!controllers.get(i).get().isFinishing()) {
                    activity = controllers.get(i).get();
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

    /** One turn of a device's main thread: the clock moves on by the time that passed, and the window is drawn. */
    private void turn() {
        long now = System.currentTimeMillis();
        if (lastTurn > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - lastTurn));
        }
        lastTurn = now;
        draw();
    }

    /** Draws the current window as the display does, so animations (the drawer's slide) move on. */
    public void draw() {
        View window = activity == null ? null : activity.getWindow().getDecorView();
        if (window != null && window.getWidth() > 0 && window.getHeight() > 0) {
            if (frame == null || frame.getWidth() != window.getWidth() || frame.getHeight() != window.getHeight()) {
                frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            }
            window.draw(new Canvas(frame));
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
     * From the launcher through the onboarding (welcome, consent, region, push skipped) to the main screen
     * showing the content folder's first teaser.
     */
    public void reachMain() throws Exception {
        reachMain("Neue Radwege in der Innenstadt");
    }

    /** As reachMain(), until the main screen shows the given teaser. */
    public void reachMain(String teaser) throws Exception {
        launch();
        if (!(tap("Weiter") && tap("Alle akzeptieren") && waitForText("Ihre Region") && tap("Weiter")
                && tap("Überspringen") && waitForText(teaser))) {
            throw new AssertionError("the main screen was not reached: " + texts());
        }
    }

    /**
     * The publisher's paywall switched on in the served config (content/ has it off), and the
     * config fetched anew, as the app refreshes it.
     */
    public void paywallOn() throws IOException {
        write("config.json", read("config.json").replace("\"active\": false", "\"active\": true"));
        ThreadingHelper.getConfigResortUseCase(app).fetchConfig().subscribeOn(Schedulers.io()).blockingFirst();
    }

    /** The quick menu the user stored in an earlier session (so the first main screen seeds none). */
    public static void quickMenu(String... ressorts) {
        AppPreferences.preferences.putBooleanSynchronously(QuickmenuControllerKt.QUICKMENU_RESSORTS_INITIALIZED_KEY, true);
        AppPreferences.INSTANCE.setQuickmenuRessorts(new ArrayList<>(Arrays.asList(ressorts)));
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
        click(view);
        settle(100);
        return true;
    }

    /**
     * Taps what a finger's tap on the view reaches: the nearest view around it that takes clicks,
     * or the row of a list that it stands in, picked as the list picks it.
     */
    public static void click(View view) {
        View labelled = view instanceof TextView ? view.getRootView().findViewById(((TextView) view).getLabelFor()) : null;
        if (labelled != null) {
            // a label taps the control it labels
            labelled.performClick();
            return;
        }
        while (!view.hasOnClickListeners() && !view.isClickable() && view.getParent() instanceof View) {
            View parent = (View) view.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = parent;
        }
        view.performClick();
    }

    /**
     * As a user taps the view on the screen that shows the text, or that the text describes (an
     * icon), or the row of a list that shows it, on the open dialog first; false when none shows
     * within 10 s.
     */
    public boolean touch(String text) throws InterruptedException {
        Runnable[] tap = new Runnable[1];
        if (!waitFor(() -> (tap[0] = tapOn(text)) != null, 10000)) {
            return false;
        }
        tap[0].run();
        settle(100);
        return true;
    }

    private Runnable tapOn(String text) {
        for (View root : windows()) {
            View view = first(root, candidate -> onScreen(candidate) && (shows(candidate, text)
                    || text.equalsIgnoreCase(String.valueOf(candidate.getContentDescription()))));
            if (view != null) {
                View target = view;
                return () -> click(target);
            }
            Runnable row = row(root, text);
            if (row != null) {
                return row;
            }
        }
        return null;
    }

    /** Picks the row of a list under view whose item is the text, as the list picks it (its rows need not be laid out). */
    private static Runnable row(View view, String text) {
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (text.equalsIgnoreCase(String.valueOf(list.getAdapter().getItem(i)))) {
                    int position = i;
                    return () -> list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()),
                            position, list.getItemIdAtPosition(position));
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Runnable row = row(((ViewGroup) view).getChildAt(i), text);
            if (row != null) {
                return row;
            }
        }
        return null;
    }

    /** Types the text into the field whose hint is the given one, then presses the keyboard's action key. */
    public boolean type(String hint, String text) throws InterruptedException {
        for (View root : windows()) {
            EditText field = field(root, hint);
            if (field != null) {
                field.requestFocus();
                field.setText(text);
                int action = field.getImeOptions() & EditorInfo.IME_MASK_ACTION;
                field.onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
                settle(100);
                return true;
            }
        }
        return false;
    }

    /** The back key: it closes the open dialog, else goes to the current activity. */
    public void back() throws InterruptedException {
        List<Dialog> dialogs = dialogs();
        if (dialogs.isEmpty()) {
            activity.onBackPressed();
        } else {
            dialogs.get(0).onBackPressed();
        }
        settle(100);
    }

    /** The dialogs on show, the top one first. */
    public static List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                shown.add(dialog);
            }
        }
        Collections.reverse(shown);
        return shown;
    }

    /** The windows a user sees, the top one first: the open dialogs, then the current activity. */
    public List<View> windows() {
        List<View> windows = new ArrayList<>();
        for (Dialog dialog : dialogs()) {
            windows.add(dialog.getWindow().getDecorView());
        }
        windows.add(activity.getWindow().getDecorView());
        return windows;
    }

    /**
     * Taps the toolbar's menu icon; the drawer slides open as frames are drawn, which Robolectric
     * does not do by itself, so the window is drawn until the drawer shows.
     */
    public void openDrawer() throws Exception {
        if (!(tap("Menü") && waitFor(() -> {
            draw();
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
        texts(view, lines, false);
    }

    /**
     * As texts(view, lines); as seen, only what lies on the screen, and a switch's or check box's
     * text marked [on] or [off].
     */
    public static void texts(View view, List<String> lines, boolean seen) {
        if (view.getVisibility() != View.VISIBLE || seen && !onScreen(view)) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            View control = view instanceof CompoundButton ? view : view.getRootView().findViewById(((TextView) view).getLabelFor());
            if (text != null && text.toString().trim().length() > 0) {
                lines.add((seen && control instanceof CompoundButton ? (((CompoundButton) control).isChecked() ? "[on] " : "[off] ") : "")
                        + text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), lines, seen);
            }
        }
    }

    /** The first visible text field under view whose hint is the text (case-insensitive). */
    private static EditText field(View view, String hint) {
        return (EditText) first(view, candidate -> candidate instanceof EditText
                && hint.equalsIgnoreCase(String.valueOf(((EditText) candidate).getHint())));
    }

    /** The first visible text view under view that shows the text (case-insensitive, whole text). */
    public static View find(View view, String text) {
        return first(view, candidate -> shows(candidate, text));
    }

    private static boolean shows(View view, String text) {
        return view instanceof TextView && text.equalsIgnoreCase(String.valueOf(((TextView) view).getText()).trim());
    }

    /** Whether some of the view lies on the screen (not scrolled or paged away). */
    private static boolean onScreen(View view) {
        return view.getGlobalVisibleRect(new Rect());
    }

    /** The first visible view under view, itself included, in layout order, that the test takes. */
    private static View first(View view, Predicate<View> test) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (test.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = first(((ViewGroup) view).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
