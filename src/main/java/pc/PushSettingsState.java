package pc;

import com.fenrevia.noz_shz.data.app.model.notification.NotificationItem;

import java.util.ArrayList;

/** What the push settings screen shows: headline and text of the "push" setting and the channel items. */
public class PushSettingsState {

    public final String headline;
    public final String txt;
    public final ArrayList<NotificationItem> items;

    public PushSettingsState(String headline, String txt, ArrayList<NotificationItem> items) {
        this.headline = headline;
        this.txt = txt;
        this.items = items;
    }
}
