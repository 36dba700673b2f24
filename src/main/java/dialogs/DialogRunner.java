/*
 * Builds and shows an AlertDialog with the text as its message and the platform's yes and no
 * labels on its buttons. Each button gets its own TaskClickListener: the positive task for yes and
 * the negative task for no.
 */
package dialogs;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.tracking.ui.TaskClickListener;

import rx.ActionTask;

/**
 * Shows a yes/no question; each button runs its task (BaseTrackingFragment.showYesNoDialog posts
 * this to the main looper).
 */
public final class DialogRunner implements Runnable {
    public final Context context;
    public final String text;
    public final ActionTask positiveTask;
    public final ActionTask negativeTask;
    public final int kind;

    public DialogRunner(Context context, String text, ActionTask positiveTask, ActionTask negativeTask, int kind) {
        this.context = context;
        this.text = text;
        this.positiveTask = positiveTask;
        this.negativeTask = negativeTask;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The builder creates the dialog and show() displays it, which touches views, so run must
        // execute on the main thread.
        new AlertDialog.Builder(context)
                .setMessage(text)
                .setPositiveButton(android.R.string.yes, new TaskClickListener(positiveTask))
                .setNegativeButton(android.R.string.no, new TaskClickListener(negativeTask))
                .show();
    }
}
