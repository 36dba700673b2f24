/*
 * List item for the device-limit screen. It carries one Session, reports view type 1 and builds a
 * DeviceLimitViewHolder from the adapter it is given.
 */
package app.devicelimit;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.data.app.model.session.Session;
import com.fenrevia.noz_shz.presentation.lib.ui.ItemAdapter;

public final class DeviceLimitItem extends ItemAdapter.Item {
    public final Session session;

    public DeviceLimitItem(Session session2) {
        this.session = session2;
    }

    @Override
    public final int getViewType() {
        return 1;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ItemAdapter adRemovedReceiver, ViewGroup viewGroup) {
        return new DeviceLimitViewHolder(adRemovedReceiver, viewGroup);
    }
}
