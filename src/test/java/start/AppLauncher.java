package start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import screens.RunningApp;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under its host: launches the launcher activity that the manifest names, with
 * the application class of the manifest (App), the way a device's launcher does. The content
 * server stand-in must already run at the base URL (the start script starts it). After the screen
 * settles it prints what the screen shows and saves a screenshot; then it taps, one after the
 * other, the views whose text is given in the property "taps" (comma-separated), printing the
 * screen after each. Not a test: surefire's default includes leave it out; the start script runs
 * it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    private static final long SETTLE_MS = Long.getLong("settle.ms", 4000);

    @Test
    public void start() throws Exception {
        android.content.Context context = ApplicationProvider.getApplicationContext();
        // The process start creates the manifest's providers; Robolectric creates them only when asked.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, "de.dk.newsapp.androidx-startup");
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "de.dk.newsapp.com.squareup.picasso");
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
        File shots = new File(System.getProperty("screenshots", "target/start"));
        shots.mkdirs();
        int step = 0;
        Activity activity = settle(controller.get());
        show(activity, step, shots);
        String taps = System.getProperty("taps", "");
        for (String text : taps.split(",")) {
            if (text.trim().isEmpty()) {
                continue;
            }
            View target = RunningApp.find(activity.getWindow().getDecorView(), text.trim());
            System.out.println("tap \"" + text.trim() + "\"" + (target == null ? ": not on the screen" : ""));
            if (target != null) {
                target.performClick();
            }
            activity = settle(activity);
            show(activity, ++step, shots);
        }
        controller.pause().stop().destroy();
    }

    /** Runs the main looper while background work finishes; follows a newly started activity. */
    private static Activity settle(Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + SETTLE_MS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                try {
                    Class<? extends Activity> type =
                            Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    System.out.println("started " + type.getSimpleName());
                    activity = Robolectric.buildActivity(type, next).setup().get();
                } catch (ClassNotFoundException e) {
                    System.out.println("started " + next + " (outside the app)");
                }
            }
            Thread.sleep(50);
        }
        return activity;
    }

    private static void show(Activity activity, int step, File shots) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> lines = new ArrayList<>();
        RunningApp.texts(root, lines);
        System.out.println("---- screen " + step + ": " + activity.getClass().getSimpleName());
        for (String line : lines) {
            System.out.println("  " + line);
        }
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File(shots, "screen-" + step + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  (screenshot: " + file.getPath() + ")");
        }
    }
}
