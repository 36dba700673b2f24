/*
 * Checks that setting push channels through ChannelSubscriptionManager writes them to two places:
 * the Pushwoosh tag named by the config's pushWooshChannels key, and the copy in shared
 * preferences. A later call replaces the whole set, and ChannelSyncAction puts one channel in
 * front of the stored ones. Each step only takes effect once the main looper is idled, so every
 * call is followed by idle() before the tag is read back.
 */
package app.login;

import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.ApplicationComponent;
import com.fenrevia.noz_shz.component.module.JsonModule;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.pushwoosh.Pushwoosh;
import com.pushwoosh.tags.TagsBundle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import disposable.DisposableBag;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push channels: the subscribed channels are the device's push tag, with a copy kept on the
 * device.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelSubscriptionManagerTest {

    private ChannelSubscriptionManager manager;
    private final List<List<String>> delivered = new ArrayList<>();
    private final List<Exception> failures = new ArrayList<>();

    @Before
    public void setUp() {
        // The config names the tag key "channels", and the same string is passed to setChannels
        // and read in tag(), so the tag written and the tag read share one key.
        App.config = new JsonModule().fromJson("{\"pushWooshChannels\":\"channels\"}", Config.class);
        ApplicationComponent component = ((App) ApplicationProvider.getApplicationContext()).getComponent();
        // The manager gets the component's use case, threading and preferences modules, so its
        // stored copy lands in the preferences the test reads through manager.preferences.
        manager = new ChannelSubscriptionManager(new DisposableBag(), component.getDataModule().getConfigResortUseCase(),
                component.getThreadingModule(), component.getSharedPreferencesModule());
    }

    @After
    public void tearDown() {
        // App.config is static, so it is cleared to keep it out of later tests.
        App.config = null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> tag() {
        List<List<String>> read = new ArrayList<>();
        // getTags answers through a callback that captures the bundle's "channels" list; the
        // idle() after it lets that callback run, or read.get(0) would throw.
        Pushwoosh.getInstance().getTags(result -> read.add(((TagsBundle) result.getData()).getList("channels")));
        idle();
        return read.get(0);
    }

    @Test
    public void channelsAreSubscribedUnsubscribedAndSynced() {
        manager.setChannels(new ArrayList<>(Arrays.asList("sport", "lokal")), "channels", delivered::add, failures::add);
        idle();
        assertEquals(Arrays.asList("sport", "lokal"), tag());
        assertEquals(Arrays.asList("sport", "lokal"), ChannelSubscriptionManager.readSubscribedChannels(manager.preferences));

        // Passing only "lokal" drops "sport", so setChannels replaces the set instead of adding to
        // it.
        manager.setChannels(new ArrayList<>(Arrays.asList("lokal")), "channels", delivered::add, failures::add);
        idle();
        assertEquals(Arrays.asList("lokal"), tag());

        // The sync action is fed the current config through accept; it puts "politik" before the
        // stored "lokal", as the next two asserts check for both the tag and the local copy.
        new ChannelSyncAction(manager, "politik", (ChannelSubscriptionManager.ChannelsListener) delivered::add,
                (ChannelSubscriptionManager.ErrorListener) failures::add).accept(App.config);
        idle();
        assertEquals(Arrays.asList("politik", "lokal"), tag());
        assertEquals(Arrays.asList("politik", "lokal"), ChannelSubscriptionManager.readSubscribedChannels(manager.preferences));
        // None of the three steps may report an error through the failure listener.
        assertEquals(0, failures.size());
    }
}
