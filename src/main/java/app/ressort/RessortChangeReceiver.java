/*
 * Reloads the presenter's ressort from the cloud when a broadcast names it, suppressing ads for
 * that one rebuild.
 */
package app.ressort;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy;

public final class RessortChangeReceiver extends BroadcastReceiver {
    public final FrontpagePresenter presenter;

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Ids are compared ignoring case, and the intent must carry a ressortId extra.
        if (intent.getStringExtra("ressortId").equalsIgnoreCase(this.presenter.ressortId)) {
            FrontpagePresenter presenter = this.presenter;
            String ressortId = presenter.ressortId;
            // Cleared before loading so the next item build skips its ad; the build sets it back
            // afterwards.
            presenter.adsAllowed = false;
            presenter.loadData(DataSourceStrategy.CLOUD_ONLY);
        }
    }

    public RessortChangeReceiver(FrontpagePresenter presenter) {
        this.presenter = presenter;
    }
}
