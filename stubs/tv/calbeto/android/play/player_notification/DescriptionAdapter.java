package tv.calbeto.android.play.player_notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the player SDK's DescriptionAdapter (the SDK is not served): what the playback
 * notification shows, and the intent that opens the app from it.
 */
public class DescriptionAdapter {

    private final Context context;
    private final String title;
    private final String subtitle;
    private final String thumbUrl;

    public DescriptionAdapter(Context context, String title, String subtitle, String thumbUrl) {
        this.context = context;
        this.title = title;
        this.subtitle = subtitle;
        this.thumbUrl = thumbUrl;
    }

    public String getCurrentContentTitle() {
        return title;
    }

    public String getCurrentContentText() {
        return subtitle;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    /** Opens the app's launch activity, or null when the app has none. */
    public PendingIntent createCurrentContentIntent() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return null;
        }
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
