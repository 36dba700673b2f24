/*
 * Dialog listener that does nothing, shared through one static instance, for buttons that only
 * dismiss.
 */
package app.tracking.ui;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {

    public static final NoOpClickListener instance = new NoOpClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int id) {
    }
}
