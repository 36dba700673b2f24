/*
 * Refreshes the ressort adapter whenever the broadcast arrives. The view must be a
 * RessortFragment, and nothing happens before its adapter exists.
 */
package app.ressort;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenrevia.noz_shz.presentation.lib.ui.ItemAdapter;

public final class RefreshReceiver extends BroadcastReceiver {
    public final FrontpageView view;

    @Override
    public final void onReceive(Context context, Intent intent) {
        ItemAdapter adapter = ((RessortFragment) view).ressortAdapter;
        if (adapter != null) {
            adapter.refresh();
        }
    }

    public RefreshReceiver(FrontpageView view) {
        this.view = view;
    }
}
