/*
 * Row view for one session on the device-limit screen. It shows the session's device name as the
 * title and sets up a close button that carries its item. A click goes to the adapter's shared
 * listener, which can find the session through the button's tag.
 */
package app.devicelimit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.presentation.lib.ui.ItemAdapter;
import de.dk.newsapp.R;

import util.StringUtils;

public final class DeviceLimitViewHolder extends RecyclerView.ViewHolder implements ItemAdapter.ItemHolder {
    public final View closeButton;
    public View.OnClickListener clickListener;
    public final TextView titleView;

    public DeviceLimitViewHolder(ItemAdapter adRemovedReceiver, ViewGroup viewGroup) {
        super(adRemovedReceiver.inflater.inflate(de.dk.newsapp.R.layout.list_item_devicelimit, viewGroup, false));
        TextView textView = (TextView) this.itemView.findViewById(R.id.title);
        this.titleView = textView;
        this.closeButton = this.itemView.findViewById(de.dk.newsapp.R.id.red_close);
        this.clickListener = adRemovedReceiver.clickListener;
    }

    @Override
    public final void bind(ItemAdapter.Item item, int i) {
        DeviceLimitItem deviceLimitItem = (DeviceLimitItem) item;
        String str = deviceLimitItem.session.deviceName;
        // A session without a device name gets a fallback title. For example, session id 42 gives
        // "Unbekanntes Gerät - SessionId: 42".
        if (str != null) {
            this.titleView.setText(str);
        } else {
            TextView textView = this.titleView;
            StringBuilder builder = StringUtils.newBuilder("Unbekanntes Gerät - SessionId: ");
            builder.append(deviceLimitItem.session.sessionId);
            textView.setText(builder.toString());
        }
        // The tag is set again on every bind, because a recycled holder would otherwise hand the
        // listener a previous row's item.
        this.closeButton.setTag(deviceLimitItem);
        this.closeButton.setOnClickListener(this.clickListener);
    }
}
