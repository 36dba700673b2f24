/*
 * Holds what the push opt-in screen needs: threading, preferences, the config use case, the last
 * config and whether push is on. DefaultChannels reads that config at call time and gathers the
 * ids marked as default. It then hands them, with the caller's listeners, to the channel
 * subscription manager. Detach disposes the subscriptions, if any were made.
 */
package push;

import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigPushChannel;
import com.fenrevia.noz_shz.data.app.model.config.ConfigPushChannelChild;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import app.login.ChannelSubscriptionManager;

import disposable.DisposableBag;

import java.util.ArrayList;
import java.util.List;

import mvp.Presenter;

/**
 * The push opt-in screen's presenter. Next registers for push (PushRegisterListener) and then
 * subscribes the config's default channels (subscription, see DispatchCallback kind 21); skip
 * registers without permission and turns push off (PushCallback type 1).
 */
public final class PushPresenter implements Presenter<PushView> {

    public final ThreadingModule threadingModule;
    public final SharedPreferencesModule preferences;
    public final ConfigResortUseCase configUseCase;
    public PushView view;
    public DisposableBag disposables;
    public ChannelSubscriptionManager configHelper;
    /** The config last shown, set by PushStateSubscriber. */
    public Config config;
    /**
     * Written only through setPushEnabled in this class.
     */
    public boolean pushEnabled;
    public final DefaultChannels subscription = new DefaultChannels();

    public PushPresenter(ThreadingModule threadingModule, SharedPreferencesModule preferences, ConfigResortUseCase configUseCase) {
        this.threadingModule = threadingModule;
        this.preferences = preferences;
        this.configUseCase = configUseCase;
    }

    public final void setPushEnabled(boolean enabled) {
        this.pushEnabled = enabled;
    }

    @Override
    public final void detach() {
        // Disposables is assigned outside the constructor, so a detach before it is set does
        // nothing.
        if (disposables != null) {
            disposables.dispose();
        }
    }

    /** Subscribes the channels the config marks as default, with their default children. */
    public final class DefaultChannels {

        public final void subscribe(ChannelSubscriptionManager.ChannelsListener onChannels, ChannelSubscriptionManager.ErrorListener onError) {
            // A channel and its children are judged separately. For example, channel A (default)
            // with children A1 (default) and A2 (not), then channel B (not default) with child B1
            // (default), gives [A, A1, B1].
            List<String> channels = new ArrayList<>();
            // Without a config or a channel list, the list stays empty and is still passed on.
            if (config != null && config.pushChannels != null) {
                for (ConfigPushChannel channel : config.pushChannels) {
                    if (channel.isDefault) {
                        channels.add(channel.id);
                    }
                    if (channel.children != null) {
                        for (ConfigPushChannelChild child : channel.children) {
                            if (child.isDefault) {
                                channels.add(child.id);
                            }
                        }
                    }
                }
            }
            // ConfigHelper has to be set before this runs, because it is called without a check.
            configHelper.subscribeChannels(channels, onChannels, onError);
        }
    }
}
