/*
 * Dialog listener that runs the given ActionTask on any button click, logging any exception it
 * throws instead of propagating it.
 */
package app.tracking.ui;

import android.content.DialogInterface;

import logging.Logger;
import rx.ActionTask;

public final class TaskClickListener implements DialogInterface.OnClickListener {

    public final ActionTask task;

    public TaskClickListener(final ActionTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int id) {
        try {
            task.run();
        } catch (Exception e) {
            Logger.log(e);
        }
    }
}
