package start;

import android.app.Dialog;
import android.app.QueuedWork;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import de.dk.newsapp.R;

import screens.RunningApp;

/**
 * The app's start under its host: launches the launcher activity that the manifest names, with
 * the application class of the manifest (App), the way a device's launcher does. The content
 * server stand-in must already run at the base URL (the start script starts it). After the screen
 * settles it prints what the screen shows and saves a screenshot; then it takes, one after the
 * other, the steps given in the property "taps" (comma-separated), printing the screen after each:
 * TEXT taps what a finger's tap on the view showing TEXT (or described by it) reaches, "back"
 * presses the back key, HINT=TEXT types TEXT into the field whose hint is HINT and presses the
 * keyboard's action key. While the screen settles the clock runs and the window is drawn, as on a
 * device. With the property "data" naming a folder, the app's data directory is taken from it before
 * the app's process starts (when it holds any) and written back to it after the last step, as a
 * device keeps an installed app's data between starts; without it each start is a new install.
 * Not a test: surefire's default includes leave it out; the start script runs it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// the application is created on first use, so that the kept data is in place before App.onCreate
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w411dp-h891dp")
public class AppLauncher {

    private static final long SETTLE_MS = Long.getLong("settle.ms", 4000);
    private static int toasts;

    @Test
    public void start() throws Exception {
        RunningApp running = new RunningApp();
        String data = System.getProperty("data", "");
        Path dataDir = null;
        if (!data.isEmpty()) {
            // where Robolectric puts the package's data directory when it creates the application
            dataDir = RuntimeEnvironment.getTempDirectory().createIfNotExists(R.class.getPackage().getName() + "-dataDir");
            copy(new File(data).toPath(), dataDir);
        }
        running.app = ApplicationProvider.getApplicationContext();
        if (dataDir != null && !dataDir.toFile().equals(running.app.getDataDir())) {
            throw new IllegalStateException("the app's data directory is " + running.app.getDataDir() + ", not " + dataDir);
        }
        running.realTime = true;
        // The process start creates the manifest's providers; Robolectric creates them only when asked.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, "de.dk.newsapp.androidx-startup");
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "de.dk.newsapp.com.squareup.picasso");
        running.launch();
        File shots = new File(System.getProperty("screenshots", "target/start"));
        shots.mkdirs();
        int step = 0;
        running.settle(SETTLE_MS);
        show(running, step, shots);
        for (String tap : System.getProperty("taps", "").split(",")) {
            String text = tap.trim();
            if (text.isEmpty()) {
                continue;
            }
            System.out.println((text.contains("=") ? "type " : "tap ") + "\"" + text + "\"");
            boolean done = true;
            if (text.equals("back")) {
                running.back();
            } else if (text.contains("=")) {
                done = running.type(text.substring(0, text.indexOf('=')), text.substring(text.indexOf('=') + 1));
            } else {
                done = running.touch(text);
            }
            if (!done) {
                System.out.println("  (not on the screen)");
            }
            running.settle(SETTLE_MS);
            show(running, ++step, shots);
        }
        for (int i = running.controllers.size() - 1; i >= 0; i--) {
            try {
                running.controllers.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // an activity that already finished
            }
        }
        if (dataDir != null) {
            QueuedWork.waitToFinish(); // the preferences' pending writes
            delete(new File(data).toPath());
            copy(dataDir, new File(data).toPath());
            System.out.println("(the app's data kept in " + data + ")");
        }
    }

    private static void copy(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) {
            return;
        }
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target);
                }
            }
        }
    }

    private static void delete(Path folder) throws IOException {
        if (!Files.exists(folder)) {
            return;
        }
        try (Stream<Path> files = Files.walk(folder)) {
            for (Path file : (Iterable<Path>) files.sorted(Comparator.reverseOrder())::iterator) {
                Files.delete(file);
            }
        }
    }

    private static void show(RunningApp running, int step, File shots) throws Exception {
        View root = running.activity.getWindow().getDecorView();
        List<String> lines = new ArrayList<>();
        RunningApp.texts(root, lines, true);
        System.out.println("---- screen " + step + ": " + running.activity.getClass().getSimpleName());
        for (String line : lines) {
            System.out.println("  " + line);
        }
        for (Dialog dialog : RunningApp.dialogs()) {
            List<String> texts = new ArrayList<>();
            RunningApp.texts(dialog.getWindow().getDecorView(), texts, true);
            System.out.println("  [dialog] " + String.join(" | ", texts));
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && ShadowToast.shownToastCount() > toasts) {
            System.out.println("  [toast] " + toast);
        }
        toasts = ShadowToast.shownToastCount();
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
