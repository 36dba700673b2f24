/*
 * Coordinates Pushwoosh channel subscriptions. The config-driven entry points fetch the config on
 * the IO scheduler, deliver it on the main scheduler and register the subscription in a disposable
 * bag. setChannels writes a channel list as a Pushwoosh list tag and hands the outcome to
 * SetTagsCallback. On success, SetTagsCallback stores the list under
 * "subscribed_pushchannels_key", which readSubscribedChannels reads back. The nested listener
 * interfaces carry results and failures between these asynchronous steps.
 */
package app.login;

import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.config.ConfigCallback;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.pushwoosh.Pushwoosh;
import com.pushwoosh.tags.TagsBundle;

import java.util.List;

import app.dispatch3.SubscribeAction;
import disposable.DisposableBag;
import errors.ErrorHandler;

public final class ChannelSubscriptionManager {

    public AppPreferences state;
    /**
     * Receives the config subscriptions started by subscribeChannels and loadSubscribedChannels.
     */
    public final DisposableBag subscriptionHost;
    public final ConfigResortUseCase configUseCase;
    public final ThreadingModule threading;
    public final SharedPreferencesModule preferences;


    public ChannelSubscriptionManager(DisposableBag subscriptionHost, ConfigResortUseCase configUseCase, ThreadingModule threading, SharedPreferencesModule preferences) {
        this.subscriptionHost = subscriptionHost;
        this.configUseCase = configUseCase;
        this.threading = threading;
        this.preferences = preferences;
        this.state = AppPreferences.INSTANCE;


    }


    /**
     * Contract to observe Pushwoosh channel subscription.
     */

    public interface ChannelsListener {
        void onChannels(List<String> channels);
    }

    public interface TagsListener {
        void onError(Exception ex);

        void onSuccess(String value);
    }

    public interface VoidListener {
        void onError(Exception ex);

        void onSuccess(Void value);
    }

    public interface ErrorListener {
        void onFailure(Exception ex);
    }

    public final void subscribeChannels(List<String> channels, ChannelsListener successCallback, ErrorListener errorCallback) {
        // A failure of the config fetch itself goes to ErrorHandler.DEFAULT, not to errorCallback,
        // which only ConfigCallback can reach.
        subscriptionHost.add(this.configUseCase.getConfig().subscribeOn(this.threading.getIoScheduler()).observeOn(this.threading.getMainScheduler()).subscribe(new ConfigCallback(this, channels, successCallback, errorCallback, 2), ErrorHandler.DEFAULT));
    }


    /**
     * Fetches the config on the IO scheduler and hands it to the listeners on the main scheduler.
     *
     * @param onChannelsCallback  subscribed channels
     * @param onFailureCallback error
     */
    public final void loadSubscribedChannels(ChannelsListener onChannelsCallback, ErrorListener onFailureCallback) {
        // As in subscribeChannels, a config-fetch failure is handled by ErrorHandler.DEFAULT
        // rather than by onFailureCallback.
        this.subscriptionHost.add(this.configUseCase.getConfig().subscribeOn(this.threading.getIoScheduler()).observeOn(this.threading.getMainScheduler()).subscribe(new SubscribeAction(this, onChannelsCallback, onFailureCallback, 11), ErrorHandler.DEFAULT));


    }

    public static List<String> readSubscribedChannels(SharedPreferencesModule preferences) {
        // This is the same key SetTagsCallback writes after a successful setChannels.
        return preferences.getListStringSynchronously("subscribed_pushchannels_key");
    }

    public final void setChannels(List<String> list, String str, ChannelsListener successCallback, ErrorListener errorCallback) {
        // str is the tag name, and the whole list becomes that tag's value in one setTags call.
        // SetTagsCallback then stores or reports the outcome.
        Pushwoosh.getInstance().setTags(new TagsBundle.Builder().putList(str, list).build(), new SetTagsCallback(this, list, successCallback, errorCallback));
    }

}
