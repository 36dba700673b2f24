/*
 * Dialog subclass that adds nothing beyond forwarding the Context to its constructor.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;

final public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
    }
}
