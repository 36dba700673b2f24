/*
 * Turns a loaded app config into the drawer's content. As a consumer, it stores the config on the
 * presenter and works out the header labels from the login state and paywall flags. It then
 * rebuilds the ressort and settings lists on the drawer fragment and refreshes both adapters. As a
 * result callback, it clears the view's pending text. Both entry points reach the view through the
 * presenter's view field and cast it, so the presenter must be attached before either one runs.
 */
package app.drawer;

import app.callback.ResultCallback;
import features.FeatureFlags;
import functions.Consumer2;
import app.login.ImageLoadHelper;
import app.menu.ExpandableMenuItem;
import app.menu.MenuRessortItem;
import app.menu.MenuSettingItem;
import app.menu.SpacerMenuItem;
import app.paywall.data.AppConfigFlags;
import app.welrevan.MainViewModel;
import util.StringUtils;
import app.tracking.ui.BaseTrackingFragment;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuSetting;
import com.fenrevia.noz_shz.data.app.model.config.ConfigToolTip;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository;

import java.util.List;
import java.util.Objects;

public final class DrawerConfigHandler implements ResultCallback, Consumer2
{
    /**
     * Shared with the fragment: accept reads this presenter's preferences, navigator and view, and
     * writes its config.
     */
    public final DrawerPresenter presenter;

    @Override
    public final void accept(Object o) {
        DrawerPresenter presenter = this.presenter;
        Config config = (Config)o;
        presenter.config = config;
        List list = config.menuRessorts;
        List tooltips = config.tooltips;
        // At most one of two things is set: the greeting, or the login and register labels.
        // Logged-in users get only a greeting. Other users get a label only where the first
        // paywall entry enables it.
        boolean isLoggedIn = presenter.preferences.getBooleanSynchronously("is_user_logged_in_key");
        int expandableIndex = 0;
        boolean logged;
        String greeting;
        String loginLabel;
        String registerLabel;
        if (isLoggedIn) {
            greeting = StringUtils.newBuilder("Hallo ").append(presenter.preferences.getStringSynchronously("user_name_key")).toString();
            logged = true;
            loginLabel = null;
            registerLabel = null;
        } else {
            // Reads index 0, so the paywall list must hold at least one entry whenever the user is
            // logged out.
            loginLabel = config.paywall.get(0).showLoginInMenu ? "Anmelden" : null;
            registerLabel = config.paywall.get(0).showRegInMenu ? "Registrierung" : null;
            greeting = null;
            logged = false;
        }
        MainViewModel navigator = presenter.navigator;
        Objects.requireNonNull(navigator);
        // PropertyChangeSupport still delivers this event, because it skips only equal non-null
        // old and new values.
        if (AudioRepository.HAS_AUDIO_FEATURE) {
            navigator.propertyChangeSupport.firePropertyChange("pcsTestPaywallForAudioWidget", null, null);
        }
        // If either list is null, the view is left untouched, although the config has already been
        // stored and the audio event fired.
        if (list != null && tooltips != null) {
            // Stays empty when no tooltip has the id menuPush. When several match, the first one
            // wins.
            String text = "";
            for (ConfigToolTip tip : config.tooltips) {
                if (tip.id.contentEquals("menuPush")) {
                    text = tip.text;
                    break;
                }
            }
            DrawerView view = presenter.view;
            AppConfigFlags config2 = new AppConfigFlags(config, text, config.tickerEnabled, logged, loginLabel, registerLabel, greeting);
            DrawerFragment fragment = (DrawerFragment)view;
            ImageLoadHelper.load(fragment.headerImage, config.menuHeaderImage);
            // Visibility 0 is VISIBLE and 8 is GONE, so a null label hides its text view.
            if (loginLabel == null) {
                fragment.loginText.setVisibility(8);
            } else {
                fragment.loginText.setVisibility(0);
                fragment.loginText.setText(loginLabel);
            }
            if (registerLabel == null) {
                fragment.registerText.setVisibility(8);
            } else {
                fragment.registerText.setVisibility(0);
                fragment.registerText.setText(registerLabel);
            }
            if (greeting == null) {
                fragment.userNameText.setVisibility(8);
            } else {
                fragment.userNameText.setVisibility(0);
                fragment.userNameText.setText(greeting);
            }
            // Clearing first means a second config replaces the previous items instead of adding
            // to them.
            fragment.ressortItems.clear();
            // Ressorts with children become expandable items, numbered in order of appearance. For
            // example, a flat ressort followed by two nested ones gives the nested ones indexes 0
            // and 1. A ticker ressort skipped because showMenu is false takes no index.
            for (final ConfigMenuRessort ressort : config.menuRessorts) {
                if (ressort.id.contentEquals("ticker") && !config2.showMenu) {
                    continue;
                }
                if (ressort.children == null) {
                    final MenuRessortItem menuItem = new MenuRessortItem(ressort);
                    fragment.ressortItems.add(menuItem);
                }
                else {
                    final ExpandableMenuItem menuItem = new ExpandableMenuItem(ressort, expandableIndex);
                    fragment.ressortItems.add(menuItem);
                    ++expandableIndex;
                }
            }
            // The spacer comes before the meta links and the optional divider that addMenuItems
            // appends.
            fragment.ressortItems.add(new SpacerMenuItem());
            fragment.addMenuItems(fragment.ressortItems, config2);
            fragment.ressortAdapter.refresh();
            fragment.settingsItems.clear();
            // Each known setting id has its own gate. Ids not matched below are always shown with
            // their config title.
            for (final ConfigMenuSetting setting : config2.config.menuSettings) {
                if (setting.id.contentEquals("abo")) {
                    setting.setNewTrackingName("newsapp/paywall/abonnement");
                    // The abo entry gets its tracking name even when it is skipped. It is shown
                    // only to logged-in users, and this check reads the login flag from the app
                    // component, not the value read at the top.
                    if (!App.instance.component.getSharedPreferencesModule().getBooleanSynchronously("is_user_logged_in_key")) {
                        continue;
                    }
                    final MenuSettingItem menuItem2 = new MenuSettingItem(setting, setting.title);
                    fragment.settingsItems.add(menuItem2);
                }
                else if (setting.id.contentEquals("localEdition")) {
                    // Offered only when there is more than one local edition to choose from.
                    if (config2.config.localEditions.size() <= 1) {
                        continue;
                    }
                    final MenuSettingItem menuItem3 = new MenuSettingItem(setting, setting.title);
                    fragment.settingsItems.add(menuItem3);
                }
                else if (setting.id.contentEquals("push")) {
                    if (!FeatureFlags.PUSH_ENABLED) {
                        continue;
                    }
                    setting.setNewTrackingName("newsapp/einstellungen/push");
                    final MenuSettingItem menuItem4 = new MenuSettingItem(setting, setting.title);
                    fragment.settingsItems.add(menuItem4);
                }
                else if (setting.id.contentEquals("appstore-abo")) {
                    if (!App.instance.getComponent().getBillingHelper().isUserSubscriber()) {
                        continue;
                    }
                    // Shown only to subscribers, with a fixed label instead of the config title.
                    final MenuSettingItem menuItem5 = new MenuSettingItem(setting, "Play Store-Abo verwalten");
                    fragment.settingsItems.add(menuItem5);
                }
                else if (setting.id.contentEquals("audio")) {
                    // All three audio flags must be set for the entry to appear.
                    if (!AudioRepository.HAS_AUDIO_FEATURE || !AudioRepository.SHOW_PLAYLIST || !AudioRepository.CAN_DOWNLOAD_PLAYLIST) {
                        continue;
                    }
                    final MenuSettingItem menuItem6 = new MenuSettingItem(setting, setting.title);
                    fragment.settingsItems.add(menuItem6);
                }
                else {
                    final MenuSettingItem menuItem7 = new MenuSettingItem(setting, setting.title);
                    fragment.settingsItems.add(menuItem7);
                }
            }
            fragment.settingsItems.add(new SpacerMenuItem());
            fragment.addMenuItems(fragment.settingsItems, config2);
            fragment.settingsAdapter.refresh();
            final String search = config2.config.search;
            if (search == null || search.isEmpty()) {
                // INVISIBLE keeps the field's space. A later config with search makes it visible
                // again.
                fragment.searchInput.setVisibility(4);
            } else {
                fragment.searchInput.setVisibility(0);
            }
            fragment.tooltipText.setText(config2.name);
        }
    }

    /**
     * Ignores its argument and returns null. The presenter's view must be a BaseTrackingFragment,
     * or the cast fails.
     */
    @Override
    public final Object apply(Object o) {
        ((BaseTrackingFragment)presenter.view).clearPendingText();
        return null;
    }

    public DrawerConfigHandler(DrawerPresenter presenter) {
        this.presenter = presenter;
    }
}
