package screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.ApplicationComponent;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;
import features.FeatureFlags;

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
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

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

    private static void texts(View view, List<String> lines) {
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

    private static View find(View view, String text) {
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
