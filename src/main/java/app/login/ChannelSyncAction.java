/*
 * Holds four untyped arguments and casts them to whatever the called interface method needs. As a
 * Consumer2 of a Config, it starts a single-channel subscription. It wraps the channel in a list,
 * bundles that with the listeners in a SubscriptionCheck, and asks Pushwoosh for the current tags
 * through a TagCallback keyed by config.pushWooshChannels. onResult and onClick forward the stored
 * arguments to static helpers in APIManager and TextTrackHandler. The constructor used decides
 * which method can run without a ClassCastException.
 */
package app.login;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.pushwoosh.Pushwoosh;

import java.util.LinkedList;
import java.util.Objects;

import functions.Consumer2;
import playback.PlaybackState;
import results.ResultData;
import results.ResultHandler;
import app.paywall.flow.SubscriptionCheck;
import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.TextTrack;
import tv.calbeto.android.play.apiv3.APIManager;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.logic.texttracks.TextTrackHandler;
import tv.calbeto.android.play.use_cases.IGetStaticDetailsUseCase;

// Shared holder for three unrelated callbacks; the meaning of the four arguments depends on which one is invoked.
public final class ChannelSyncAction implements Consumer2, ResultHandler, NexxLayout.OnClickListener {
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    public final Object fourthArg;


	/**
	 * Each caller must pass objects in the order that accept or onClick casts them.
	 */
	public ChannelSyncAction(Object first, Object second, Object third, Object fourth) {


		this.firstArg = first;
		this.secondArg = second;
		this.thirdArg = third;
		this.fourthArg = fourth;
	}


	@Override
    public final void accept(Object value) {
        ChannelSubscriptionManager channelSubscriptionManager = (ChannelSubscriptionManager) this.firstArg;
        String channel = (String) this.secondArg;
        ChannelSubscriptionManager.ChannelsListener channelsListenerConsumer = (ChannelSubscriptionManager.ChannelsListener) this.thirdArg;
        ChannelSubscriptionManager.ErrorListener errorListenerConsumer = (ChannelSubscriptionManager.ErrorListener) this.fourthArg;
        Config config = (Config) value;

        Objects.requireNonNull(channelSubscriptionManager);
        // SubscriptionCheck receives a mutable one-element list, for example [channel], together
        // with the config and both listeners.
        LinkedList channels = new LinkedList<>();
        channels.add(channel);
        String tag = config.pushWooshChannels;
        SubscriptionCheck subscriptionCheck = new SubscriptionCheck(channelSubscriptionManager, channels, config, channelsListenerConsumer, errorListenerConsumer);
        // Fetching tags is the first asynchronous step. TagCallback hands the list stored under
        // the tag to SubscriptionCheck as its ChannelsListener, or hands a failure to
        // errorListenerConsumer.
        Pushwoosh.getInstance().getTags(new TagCallback(tag, subscriptionCheck, errorListenerConsumer));


    }


    /**
     * Typed constructor for onResult. secondArg holds firstString and thirdArg holds the use case,
     * which matches the casts in onResult.
     */
    public ChannelSyncAction(APIManager apiManager, IGetStaticDetailsUseCase staticDetailsUseCase, String firstString, String secondString) {


        this.firstArg = apiManager;
        this.thirdArg = staticDetailsUseCase;
        this.secondArg = firstString;
        this.fourthArg = secondString;
    }

    @Override
    public final void onResult(ResultData resultData) {
        // Arguments reach the helper as apiManager, use case, firstString, secondString, then the
        // result.
        APIManager.o((APIManager) firstArg, (IGetStaticDetailsUseCase) thirdArg, (String) secondArg, (String) fourthArg, resultData);
    }

    @Override
    public final void onClick() {
        // The casts run TextTrack, TextTrackHandler, PlaybackState, Media, so this path needs the
        // Object constructor with its arguments in that order.
        TextTrackHandler.l((TextTrack) firstArg, (TextTrackHandler) secondArg, (PlaybackState) thirdArg, (Media) fourthArg);

    }

}
