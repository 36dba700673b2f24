package tv.calbeto.android.play;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.media3.common.Player;

import java.util.ArrayList;
import java.util.List;

import tv.calbeto.android.play.player_notification.DescriptionAdapter;

/**
 * Stand-in for the player SDK's CustomPlayerNotificationManager (the SDK is not served): posts a
 * media-style playback notification for a player and routes its buttons to the
 * CustomControlDispatcher.
 */
public class CustomPlayerNotificationManager {

    private static final String ACTION_PREFIX = "tv.calbeto.android.play.notification.";
    public static final String ACTION_PLAY = ACTION_PREFIX + "PLAY";
    public static final String ACTION_PAUSE = ACTION_PREFIX + "PAUSE";
    public static final String ACTION_NEXT = ACTION_PREFIX + "NEXT";
    public static final String ACTION_PREVIOUS = ACTION_PREFIX + "PREVIOUS";
    public static final String ACTION_REWIND = ACTION_PREFIX + "REWIND";
    public static final String ACTION_FAST_FORWARD = ACTION_PREFIX + "FAST_FORWARD";
    public static final String ACTION_STOP = ACTION_PREFIX + "STOP";
    public static final String ACTION_CLOSE = ACTION_PREFIX + "CLOSE";
    private static final long SEEK_INCREMENT_MS = 10000;

    private final Context context;
    private final String channelId;
    private final int notificationId;
    private final DescriptionAdapter descriptionAdapter;
    private final NotificationManager notificationManager;
    private final Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onEvents(Player player, Player.Events events) {
            invalidate();
        }
    };
    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleAction(intent.getAction());
        }
    };

    private Player player;
    private MediaSessionCompat.Token mediaSessionToken;
    private CustomControlDispatcher controlDispatcher;
    private boolean buttonNextPrevMediaEnabled;
    private boolean buttonSeekMediaEnabled;
    private boolean useNavigationActions;
    private boolean useNavigationActionsInCompactView;
    private boolean useStopAction;
    private boolean useCloseAction;
    private boolean usePlayPauseActions = true;
    private boolean receiverRegistered = false;
    private boolean posted = false;

    private CustomPlayerNotificationManager(Context context, String channelId, int notificationId,
                                            DescriptionAdapter descriptionAdapter) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.channelId = channelId;
        this.notificationId = notificationId;
        this.descriptionAdapter = descriptionAdapter;
        this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static CustomPlayerNotificationManager createWithNotificationChannel(
            Context context, String channelId, int channelName, int notificationId,
            DescriptionAdapter descriptionAdapter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(channelId, context.getString(channelName),
                    NotificationManager.IMPORTANCE_LOW));
        }
        return new CustomPlayerNotificationManager(context, channelId, notificationId, descriptionAdapter);
    }

    public void setPlayer(Player player) {
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.removeListener(playerListener);
        }
        this.player = player;
        if (player != null) {
            player.addListener(playerListener);
            if (!receiverRegistered) {
                IntentFilter filter = new IntentFilter();
                for (String action : new String[]{ACTION_PLAY, ACTION_PAUSE, ACTION_NEXT, ACTION_PREVIOUS,
                        ACTION_REWIND, ACTION_FAST_FORWARD, ACTION_STOP, ACTION_CLOSE}) {
                    filter.addAction(action);
                }
                ContextCompat.registerReceiver(context, actionReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
                receiverRegistered = true;
            }
        }
        invalidate();
    }

    public void setMediaSessionToken(MediaSessionCompat.Token token) {
        this.mediaSessionToken = token;
        invalidate();
    }

    public void setControlDispatcher(CustomControlDispatcher controlDispatcher) {
        this.controlDispatcher = controlDispatcher;
    }

    public void setButtonNextPrevMediaEnabled(boolean enabled) {
        this.buttonNextPrevMediaEnabled = enabled;
    }

    public void setButtonSeekMediaEnabled(boolean enabled) {
        this.buttonSeekMediaEnabled = enabled;
    }

    public void setUseNavigationActions(boolean use) {
        this.useNavigationActions = use;
    }

    public void setUseNavigationActionsInCompactView(boolean use) {
        this.useNavigationActionsInCompactView = use;
    }

    public void setUseStopAction(boolean use) {
        this.useStopAction = use;
    }

    public void setUseCloseAction(boolean use) {
        this.useCloseAction = use;
    }

    public void setUsePlayPauseActions(boolean use) {
        this.usePlayPauseActions = use;
    }

    /** Builds the notification again from the player's current state and posts it. */
    public void invalidate() {
        if (player == null) {
            return;
        }
        Notification notification = buildNotification();
        try {
            notificationManager.notify(notificationId, notification);
            posted = true;
        } catch (SecurityException e) {
            // no permission to post notifications: playback goes on without one
            posted = false;
        }
    }

    public void stopNotification(boolean dismissedByUser) {
        if (posted) {
            notificationManager.cancel(notificationId);
            posted = false;
        }
        if (player != null) {
            player.removeListener(playerListener);
            player = null;
        }
        if (receiverRegistered) {
            context.unregisterReceiver(actionReceiver);
            receiverRegistered = false;
        }
    }

    public boolean isPosted() {
        return posted;
    }

    private Notification buildNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(descriptionAdapter.getCurrentContentTitle())
                .setContentText(descriptionAdapter.getCurrentContentText())
                .setContentIntent(descriptionAdapter.createCurrentContentIntent())
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOnlyAlertOnce(true)
                .setOngoing(player.getPlayWhenReady());
        List<Integer> compactActions = new ArrayList<>();
        int index = 0;
        if (useNavigationActions && buttonNextPrevMediaEnabled) {
            builder.addAction(android.R.drawable.ic_media_previous, "Previous", pending(ACTION_PREVIOUS));
            if (useNavigationActionsInCompactView) {
                compactActions.add(index);
            }
            index++;
        }
        if (buttonSeekMediaEnabled) {
            builder.addAction(android.R.drawable.ic_media_rew, "Rewind", pending(ACTION_REWIND));
            index++;
        }
        if (usePlayPauseActions) {
            boolean playing = player.getPlayWhenReady() && player.getPlaybackState() != Player.STATE_ENDED;
            builder.addAction(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                    playing ? "Pause" : "Play", pending(playing ? ACTION_PAUSE : ACTION_PLAY));
            compactActions.add(index);
            index++;
        }
        if (buttonSeekMediaEnabled) {
            builder.addAction(android.R.drawable.ic_media_ff, "Fast forward", pending(ACTION_FAST_FORWARD));
            index++;
        }
        if (useNavigationActions && buttonNextPrevMediaEnabled) {
            builder.addAction(android.R.drawable.ic_media_next, "Next", pending(ACTION_NEXT));
            if (useNavigationActionsInCompactView) {
                compactActions.add(index);
            }
            index++;
        }
        if (useStopAction) {
            builder.addAction(android.R.drawable.ic_menu_close_clear_cancel, "Stop", pending(ACTION_STOP));
        }
        if (useCloseAction) {
            builder.setDeleteIntent(pending(ACTION_CLOSE));
        }
        androidx.media.app.NotificationCompat.MediaStyle style = new androidx.media.app.NotificationCompat.MediaStyle();
        if (mediaSessionToken != null) {
            style.setMediaSession(mediaSessionToken);
        }
        int[] compact = new int[Math.min(3, compactActions.size())];
        for (int i = 0; i < compact.length; i++) {
            compact[i] = compactActions.get(i);
        }
        style.setShowActionsInCompactView(compact);
        builder.setStyle(style);
        return builder.build();
    }

    private PendingIntent pending(String action) {
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /** Hands a notification button to the dispatcher, as the on-screen controls would. */
    void handleAction(String action) {
        if (player == null || controlDispatcher == null || action == null) {
            return;
        }
        if (ACTION_PLAY.equals(action)) {
            if (player.getPlaybackState() == Player.STATE_IDLE) {
                controlDispatcher.dispatchPrepare(player);
            }
            controlDispatcher.dispatchSetPlayWhenReady(player, true);
        } else if (ACTION_PAUSE.equals(action)) {
            controlDispatcher.dispatchSetPlayWhenReady(player, false);
        } else if (ACTION_NEXT.equals(action)) {
            if (!controlDispatcher.dispatchNext(player)) {
                controlDispatcher.dispatchNext();
            }
        } else if (ACTION_PREVIOUS.equals(action)) {
            if (!controlDispatcher.dispatchPrevious(player)) {
                controlDispatcher.dispatchPrevious();
            }
        } else if (ACTION_REWIND.equals(action)) {
            if (!controlDispatcher.dispatchRewind(player)) {
                controlDispatcher.dispatchSeekTo(player, player.getCurrentMediaItemIndex(),
                        Math.max(0, player.getCurrentPosition() - SEEK_INCREMENT_MS));
            }
        } else if (ACTION_FAST_FORWARD.equals(action)) {
            if (!controlDispatcher.dispatchFastForward(player)) {
                controlDispatcher.dispatchSeekTo(player, player.getCurrentMediaItemIndex(),
                        player.getCurrentPosition() + SEEK_INCREMENT_MS);
            }
        } else if (ACTION_STOP.equals(action) || ACTION_CLOSE.equals(action)) {
            controlDispatcher.dispatchStop(player, true);
            stopNotification(true);
        }
    }
}
