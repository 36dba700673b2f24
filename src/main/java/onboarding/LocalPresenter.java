package onboarding;

import android.os.Bundle;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.model.config.ConfigLocalEdition;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import java.util.List;

import app.login.AppPreferences;
import app.login.ChannelSubscriptionManager;
import disposable.DisposableBag;

/**
 * Presenter of the local-edition screen: the editions of the config, the stored location and the
 * screen's arguments. Written with the members the callbacks use (DispatchCallback 20 fills the
 * screen, SwitchingTaskDispatcher stores a pick, CallbackDispatcher finishes the step).
 */
public final class LocalPresenter {
    public LocalView view;
    /** Error text of the onboarding config entry. */
    public String error;
    public List<ConfigLocalEdition> editions;
    public final AppPreferences preferences;
    /** Where the quick menu is initialised from once an edition is picked. */
    public final AppPreferences quickmenuList;
    public final Bundle arguments;
    public final SubscribeComponent subscriber = new SubscribeComponent();
    public final ConfigResortUseCase configRepository;
    /** Subscribes the stored edition's push channel again (SwitchingCallback 10). */
    public final ChannelSubscriptionManager subscriptionManager;

    public LocalPresenter(AppPreferences preferences, ConfigResortUseCase configRepository, Bundle arguments) {
        this.preferences = preferences;
        this.quickmenuList = preferences;
        this.configRepository = configRepository;
        this.subscriptionManager = new ChannelSubscriptionManager(new DisposableBag(), configRepository,
                App.instance.getComponent().getThreadingModule(), App.instance.getComponent().getSharedPreferencesModule());
        this.arguments = arguments;
    }
}
