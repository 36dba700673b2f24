/*
 * Holds the state behind the floating action buttons on ressort screens: whether push is on for
 * the selected ressort, and whether that ressort is in the quick menu. The constructor wires three
 * MediatorLiveData. welreVanState and quickMenuFabState recompute a FabState through FabObserver
 * when selectedRessort or their list changes; ressortFabState follows whether a ressort is
 * selected. The fetch methods copy stored lists into LiveData, which starts those recomputations,
 * and onFabQuickmenuClicked writes the toggled quick menu back and then fetches it again.
 */
package app.welrevan;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import de.dk.newsapp.R;

import kotlin.jvm.internal.Intrinsics;

import java.beans.PropertyChangeSupport;
import java.util.List;
import java.util.Stack;

import kotlin.Unit;

import app.login.AppPreferences;
import app.login.AppUtils;
import app.login.ChannelSubscriptionManager;

import features.FeatureFlags;

import logging.Logger;

import disposable.DisposableBag;

import util.StringUtils;

public final class WelreVanViewModel extends AndroidViewModel {
    /**
     * Field initialisers run after super(application), so getApplication() already returns the
     * application here. The logging methods use this context to get FirebaseAnalytics.
     */
    public final Context applicationContext = getApplication().getApplicationContext();
    /**
     * Listeners registered here receive the pcsCloseFabFeatureAction event from
     * firePcsCloseFabAction.
     */
    public final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    public final ConfigResortUseCase configResortUseCase;
    /**
     * Confirmation text set by updateWelreVanState. It is empty until a ressort with a push channel
     * has been shown.
     */
    public String pushMessage;
    /**
     * Provides the location id and the stored quick menu list for both quick menu methods.
     */
    public final AppPreferences quickMenuStore;
    /**
     * Same object as pushAllowed, so both names observe one value.
     */
    public final MutableLiveData pushAllowedAlias;
    public final MutableLiveData<ConfigMenuRessort> selectedRessort;
    public final MutableLiveData<List<String>> subscribedChannels;
    public final MutableLiveData<List<String>> quickMenuRessorts;
    public final MutableLiveData<Boolean> fabExpanded;
    public final MutableLiveData<Boolean> fabMenuOpen;
    /**
     * Starts from isPushEnabled(), so it is false whenever the push feature flag is off.
     */
    public final MutableLiveData<Boolean> pushEnabled;
    /**
     * Starts from the feature flag alone; setPushEnabled later also requires the stored user
     * setting.
     */
    public final MutableLiveData<Boolean> pushAllowed;
    public final MutableLiveData<Boolean> fabLoading;
    public final MutableLiveData<Boolean> fabEnabled;
    /**
     * Whether the ressort screens show the action button (the config's showActionButtonOnRessort):
     * the same LiveData as fabEnabled, which the main screen's FAB container follows.
     */
    public final MutableLiveData<Boolean> showActionButton;
    /**
     * Only checked for emptiness in this class: onFabQuickmenuClicked asks for the FAB to close
     * only while the stack is empty.
     */
    public final Stack<ConfigMenuRessort> ressortHistory;
    public final SubscribeComponent subscribeComponent;
    public final SharedPreferencesModule sharedPreferencesModule;
    public final MediatorLiveData welreVanState;
    public final MediatorLiveData quickMenuFabState;
    public final MediatorLiveData ressortFabState;
    /**
     * Its subscriptionHost is disposed in onCleared.
     */
    public final ChannelSubscriptionManager pushSubscription;

    /**
     * Immutable description of one FAB's label and colours, where a null text means no label.
     * equals and hashCode compare all three fields, so states built from the same ressort and list
     * compare equal.
     */
    public static final class FabState {
        public final String text;
        public final int textColorRes;
        public final int backgroundColorRes;

        public FabState(String text, int textColorRes, int backgroundColorRes) {
            this.text = text;
            this.textColorRes = textColorRes;
            this.backgroundColorRes = backgroundColorRes;
        }

        public final String toString() {
            return StringUtils.newBuilder("FabState(text=").append(text).append(", textColorRessource=").append(textColorRes).append(", backgroundColorRessource=").append(backgroundColorRes).append(')').toString();
        }

        public final boolean equals(Object that) {
            if (this == that) {
                return true;
            }
            if (!(that instanceof FabState)) {
                return false;
            }
            FabState fabState = (FabState) that;
            if (!Intrinsics.areEqual(text, fabState.text)) {
                return false;
            }
            if (textColorRes != fabState.textColorRes) {
                return false;
            }
            return backgroundColorRes == fabState.backgroundColorRes;
        }

        public final int hashCode() {
            String textValue = this.text;
            // Standard 31-multiplier combination with a null text counted as 0. For example, null
            // text with colours 1 and 2 gives (0*31+1)*31+2 = 33.
            return ((((textValue == null ? 0 : textValue.hashCode()) * 31) + textColorRes) * 31) + backgroundColorRes;
        }
    }

    public WelreVanViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        this.subscribeComponent = new SubscribeComponent();
        this.configResortUseCase = App.Companion.getInstance().getComponent().getDataModule().getConfigResortUseCase();
        this.sharedPreferencesModule = App.Companion.getInstance().getComponent().getSharedPreferencesModule();
        this.quickMenuStore = AppPreferences.INSTANCE;
        // Reuses configResortUseCase and sharedPreferencesModule, so those assignments must stay
        // above this line.
        this.pushSubscription = new ChannelSubscriptionManager(new DisposableBag(), this.configResortUseCase, App.Companion.getInstance().getComponent().getThreadingModule(), this.sharedPreferencesModule);
        // isPushEnabled reads sharedPreferencesModule, which must already be assigned at this
        // point.
        MutableLiveData<Boolean> pushEnabledLiveData = new MutableLiveData<>(Boolean.valueOf(isPushEnabled()));
        this.pushEnabled = pushEnabledLiveData;
        MutableLiveData<Boolean> pushAllowedLiveData = new MutableLiveData<>(Boolean.valueOf(FeatureFlags.pushAvailable));
        this.pushAllowed = pushAllowedLiveData;
        this.pushAllowedAlias = pushAllowedLiveData;
        Boolean falseValue = Boolean.FALSE;
        this.fabLoading = new MutableLiveData<>(falseValue);
        this.selectedRessort = new MutableLiveData<>();
        this.subscribedChannels = new MutableLiveData<>();
        this.quickMenuRessorts = new MutableLiveData<>();
        this.fabEnabled = new MutableLiveData<>(falseValue);
        this.showActionButton = this.fabEnabled;
        this.fabExpanded = new MutableLiveData<>(falseValue);
        this.fabMenuOpen = new MutableLiveData<>(falseValue);
        this.ressortHistory = new Stack<>();
        this.pushMessage = "";
        MediatorLiveData welreVanMediator = new MediatorLiveData();
        // Both sources use kind 0, so a new ressort or a new channel list each recompute the push
        // state. A source feeds the mediator only while the mediator has an active observer.
        welreVanMediator.addSource(this.selectedRessort, new FabObserver(this, welreVanMediator, 0));
        welreVanMediator.addSource(this.subscribedChannels, new FabObserver(this, welreVanMediator, 0));
        this.welreVanState = welreVanMediator;
        MediatorLiveData quickMenuFabMediator = new MediatorLiveData();
        // Kind 1 recomputes the quick menu state when the ressort or the stored quick menu list
        // changes.
        quickMenuFabMediator.addSource(this.selectedRessort, new FabObserver(this, quickMenuFabMediator, 1));
        quickMenuFabMediator.addSource(this.quickMenuRessorts, new FabObserver(this, quickMenuFabMediator, 1));
        this.quickMenuFabState = quickMenuFabMediator;
        MediatorLiveData ressortFabMediator = new MediatorLiveData();
        // The ressort FABs show while a ressort is selected.
        ressortFabMediator.addSource(this.selectedRessort, ressort -> ressortFabMediator.setValue(Boolean.valueOf(ressort != null)));
        this.ressortFabState = ressortFabMediator;
    }

    /**
     * Static so that FabObserver can call it with the mediator to fill; it reads the current
     * ressort and channel list directly from the view model.
     */
    public static final void updateWelreVanState(WelreVanViewModel welreVanViewModel, MediatorLiveData<FabState> fabStateData) {
        ConfigMenuRessort ressort = (ConfigMenuRessort) welreVanViewModel.selectedRessort.getValue();
        List list = (List) welreVanViewModel.subscribedChannels.getValue();
        // With no ressort this branch only logs, and the list stays as it is. With a ressort but a
        // null or empty list, channels are reread from preferences, but subscribedChannels itself
        // is not updated.
        if (ressort == null || list == null || list.isEmpty()) {
            if (ressort == null) {
                Logger.tree.e("Ressort is empty");
            } else {
                Logger.tree.e("channel is empty");
                list = ChannelSubscriptionManager.readSubscribedChannels(welreVanViewModel.sharedPreferencesModule);
            }
        }
        // If the list is still null, nothing is emitted and the FAB keeps its previous state.
        if (list != null) {
            Unit result;
            if (ressort != null) {
                String pushChannel = ressort.pushChannel;
                // A ressort without a push channel gets the unlabelled black-on-white state, and
                // pushMessage keeps its previous text.
                if (pushChannel == null || pushChannel.length() == 0) {
                    fabStateData.setValue(new FabState(null, R.color.black, R.color.white));
                } else if (list.contains(ressort.pushChannel)) {
                    welreVanViewModel.pushMessage = "Wollen Sie die Push-Benachrichtigungen für \"" + ressort.title + "\" deaktivieren?";
                    fabStateData.setValue(new FabState("Push \"" + ressort.title + "\" deaktivieren", R.color.white, R.color.colorPrimary));
                } else {
                    welreVanViewModel.pushMessage = "Wollen Sie Push-Benachrichtigungen zu \"" + ressort.title + "\" erhalten?";
                    fabStateData.setValue(new FabState("Push \"" + ressort.title + "\" aktivieren", R.color.black, R.color.white));
                }
                result = Unit.INSTANCE;
            } else {
                result = null;
            }
            // result is null only when there is no ressort, so clearing the selection while a list
            // is known resets the FAB to the unlabelled state.
            if (result == null) {
                fabStateData.setValue(new FabState(null, R.color.black, R.color.white));
            }
        }
    }

    /**
     * Emits nothing until both a selected ressort and a quick menu list exist, so the previous
     * state stays in place.
     */
    public static final void updateQuickMenuFabState(WelreVanViewModel welreVanViewModel, MediatorLiveData<FabState> fabStateData) {
        ConfigMenuRessort ressort = (ConfigMenuRessort) welreVanViewModel.selectedRessort.getValue();
        if (ressort == null) {
            return;
        }
        String ressortId = ressort.id;
        List list = (List) welreVanViewModel.quickMenuRessorts.getValue();
        if (list == null) {
            return;
        }
        // the local ressort is kept in the quick menu under the key "lokales"
        boolean isLocal = true;
        // The location id counts as local only while the local-ressort feature flag is on;
        // otherwise the ressort's own id is looked up.
        boolean matchesLocation = Intrinsics.areEqual(ressortId, welreVanViewModel.quickMenuStore.getLocationId()) && FeatureFlags.localRessortAvailable;
        if (matchesLocation) {
            ressortId = "lokales";
        } else {
            isLocal = false;
        }
        timber.log.Timber.Forest logger = Logger.tree;
        logger.d("fabquick quickmenu: " + list);
        logger.d("fabquick ressortId: %s lokales = %s", ressort.id, Boolean.valueOf(isLocal));
        // The colours mirror the push FAB: not yet in the quick menu gives the add label black on
        // white, and already present gives the remove label white on colorPrimary.
        if (!list.contains(ressortId)) {
            fabStateData.setValue(new FabState("\"" + ressort.title + "\" zum Schnellmenü hinzufügen", R.color.black, R.color.white));
        } else {
            fabStateData.setValue(new FabState("\"" + ressort.title + "\" vom Schnellmenü entfernen", R.color.white, R.color.colorPrimary));
        }
    }

    @Override
    public final void onCleared() {
        // Both subscription holders are disposed here when the view model is destroyed.
        this.subscribeComponent.dispose();
        this.pushSubscription.subscriptionHost.dispose();
    }

    public final void setPushEnabled(boolean enabled) {
        // The preference is written synchronously, then read back through isPushEnabled. With
        // pushAvailable false, both LiveData become false whatever enabled is.
        this.sharedPreferencesModule.putBooleanSynchronously("pushEnabled_key", enabled);
        boolean isPushEnabled = isPushEnabled();
        this.pushEnabled.setValue(Boolean.valueOf(isPushEnabled));
        this.pushAllowed.setValue(Boolean.valueOf(isPushEnabled && FeatureFlags.pushAvailable));
    }

    public final void fetchQuickMenuRessorts() {
        List<String> quickmenuRessorts = this.quickMenuStore.getQuickmenuRessorts();
        Logger.tree.d("fetchRessortsInQuickmenu: " + quickmenuRessorts);
        // setValue must run on the main thread. It triggers quickMenuFabState's recomputation when
        // that mediator is observed.
        this.quickMenuRessorts.setValue(quickmenuRessorts);
    }

    public final void fetchSubscribedPushChannels() {
        List<String> readSubscribedChannels = ChannelSubscriptionManager.readSubscribedChannels(this.sharedPreferencesModule);
        Logger.tree.d("fetchSubscribedPushChannels2: " + readSubscribedChannels);
        // Setting subscribedChannels triggers a welreVanState recomputation through its kind 0
        // FabObserver.
        this.subscribedChannels.setValue(readSubscribedChannels);
    }

    public final boolean isPushEnabled() {
        // The feature flag is checked first, so the preference is not read when push is
        // unavailable. A key never written counts as false.
        return FeatureFlags.pushAvailable && this.sharedPreferencesModule.getBooleanSynchronously("pushEnabled_key", Boolean.FALSE).booleanValue();
    }

    public final void logPushEvent(String cta, String selection) {
        // Arguments are given as key, value pairs: cta becomes event_label and selection becomes
        // settings_selection.
        FirebaseAnalytics.getInstance(this.applicationContext).logEvent("push_notifications", AppUtils.createBundle("settings_selection", selection, "event_category", "push_notifications", "event_action", "sticky_button", "event_label", cta));
    }

    public final void logQuickMenuEvent(String mode, String selection) {
        // Same shape as logPushEvent but under event quick_menu and category settings.
        // onFabQuickmenuClicked passes on or off as mode.
        FirebaseAnalytics.getInstance(this.applicationContext).logEvent("quick_menu", AppUtils.createBundle("settings_selection", selection, "event_category", "settings", "event_action", "sticky_button", "event_label", mode));
    }

    /**
     * Toggles a ressort in the stored quick menu, logs on or off, saves the list and refetches it
     * so the quick menu FAB label follows.
     */
    public final void onFabQuickmenuClicked(String ressortId, String ressortTitle, boolean shouldCloseFab) {
        List<String> quickmenuRessorts = this.quickMenuStore.getQuickmenuRessorts();
        timber.log.Timber.Forest logger = Logger.tree;
        logger.d("fabQuickmenuClicked old quickmenu: %s", quickmenuRessorts);
        // Same key mapping as updateQuickMenuFabState, so the toggle and the label look up the
        // same entry.
        if (Intrinsics.areEqual(ressortId, this.quickMenuStore.getLocationId()) && FeatureFlags.localRessortAvailable) {
            ressortId = "lokales";
        }
        if (quickmenuRessorts.contains(ressortId)) {
            // Removes the first matching entry of the fetched list in place, so the store must
            // return a modifiable list.
            quickmenuRessorts.remove(ressortId);
            logQuickMenuEvent("off", ressortTitle);
            // Closing is requested only on removal, with an empty ressort history, and when the
            // caller passes shouldCloseFab.
            if (this.ressortHistory.empty() && shouldCloseFab) {
                firePcsCloseFabAction();
            }
        } else {
            // Appends to the end, so a newly added ressort goes last in the stored order.
            quickmenuRessorts.add(ressortId);
            logQuickMenuEvent("on", ressortTitle);
        }
        logger.d("fabQuickmenuClicked new quickmenu: %s", quickmenuRessorts);
        this.quickMenuStore.setQuickmenuRessorts(quickmenuRessorts);
        // Reloads from the store rather than publishing the local list, so the LiveData shows what
        // was actually saved.
        fetchQuickMenuRessorts();
    }

    public final void firePcsCloseFabAction() {
        // Old and new values are both null. PropertyChangeSupport skips only events whose old and
        // new values are equal and non-null, so every call reaches the listeners.
        this.changeSupport.firePropertyChange("pcsCloseFabFeatureAction", (Object) null, (Object) null);
    }
}
