package quickmenucustomize;

import android.os.Handler;
import android.os.Looper;

import androidx.activity.i_2;

import com.fenrevia.noz_shz.presentation.page.quickmenu.QuickmenuCustomizeFragment;

import java.util.TimerTask;

/**
 * Timer step of the quick menu screen: fits the list's side padding to the screen width, on the
 * main thread.
 */
public final class RefreshTask extends TimerTask {
    /** Milliseconds between two steps. */
    public static final int DELAY = 300;

    public final QuickmenuCustomizeFragment fragment;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RefreshTask(QuickmenuCustomizeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        mainHandler.post(new i_2(fragment, 24));
    }
}
