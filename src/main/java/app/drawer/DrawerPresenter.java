/*
 * Presenter for the navigation drawer: it turns taps on drawer entries, typing in the search field
 * and the search key into navigation, web pages, settings screens, logout and analytics events.
 * The constructor picks a debug or release DrawerMenu from FeatureFlags.variant, and openRessort
 * hands that menu a matching action. onMenuClick dispatches first on the clicked view id and then
 * on the tag's type, casting the view to DrawerFragment or BaseTrackingFragment for every UI call.
 * The search term travels through preferences: onTextChanged stores it under search_term_key and
 * onEditorAction reads it back from there.
 */
package app.drawer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.menu.ArticleMenuItem;
import app.menu.DividerMenuItem;
import app.menu.ExpandableMenuItem;
import app.menu.MenuGroupItem;
import app.menu.MenuRessortItem;
import app.menu.MenuSettingItem;

import debug.DebugDrawer;

import app.dispatch2.CallbackDispatcher;
import app.login.AppUtils;
import app.welrevan.MainViewModel;
import app.tracking.ui.BaseTrackingFragment;

import mvp.Presenter;

import disposable.DisposableBag;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.data.plenigo.LogoutResponse;
import com.fenrevia.noz_shz.froomle.FroomePageType;
import com.fenrevia.noz_shz.froomle.FroomleService;
import com.fenrevia.noz_shz.plenigo.AuthViewModel;
import com.fenrevia.noz_shz.presentation.lib.ui.ItemAdapter;
import com.fenrevia.noz_shz.presentation.lib.ui.MenuAdapter;
import com.fenrevia.noz_shz.presentation.page.main.MainFragment;
import com.fenrevia.noz_shz.presentation.page.singleressort.SingleRessortFragment;

import de.dk.newsapp.R;

import listeners.ConfigChangeListener;

import app.playlist.RessortLinkAction;
import app.playlist.RessortSelectAction;

import java.util.List;

import kotlinx.coroutines.flow.Flow;
import flows.ResponseFlowMapper;

import androidx.lifecycle.ViewModelKt;

import responses.ApiResponse2;
import responses.ResponseAdapter;

import click.ViewClickInfo;

import kotlinx.coroutines.flow.FlowKt;

import errors.ErrorHandler;

import drawermenu.DebugMenuAction;
import menu.DrawerMenu;
import app.paywall.menu.ReleaseMenuAction;

import features.FeatureFlags;

import app.paywall.flow.ReleaseDrawer;

public final class DrawerPresenter implements Presenter<DrawerView>, TextWatcher, TextView.OnEditorActionListener {
    /**
     * Chosen once in the constructor; every ressort click runs through its execute, and detach
     * releases it.
     */
    public final DrawerMenu drawer;
    public final AuthViewModel authViewModel;
    /**
     * Not assigned in this class; detach removes it from the navigator's property change support,
     * so it must be the same listener object that was registered there.
     */
    public ConfigChangeListener configListener;
    public MainViewModel navigator;
    public ConfigResortUseCase resortUseCase;
    /**
     * Read for the paywall register URL and for the feedback body; the register branch needs
     * paywall to have at least one entry, since it takes element 0.
     */
    public Config config;
    public ThreadingModule threading;
    public SharedPreferencesModule preferences;
    /**
     * Every use casts it to DrawerFragment or BaseTrackingFragment, so the attached view must be a
     * DrawerFragment.
     */
    public DrawerView view;
    /**
     * Holds the loadConfig subscription; loadConfig and detach call it directly, so it must be set
     * before either runs.
     */
    public DisposableBag disposables;

    /**
     * FeatureFlags.variant is read once here to pick the drawer, and again on every openRessort
     * call to pick the action. The action type only matches the drawer type if the flag does not
     * change in between.
     */
    public DrawerPresenter(ThreadingModule threading,
                           ConfigResortUseCase configResortUseCase,
                           SharedPreferencesModule sharedPreferencesModule,
                           MainViewModel navigator,
                           AuthViewModel authViewModel,
                           ComponentActivity activity) {

        // Only these five fields and drawer are set here; view, config, disposables and
        // configListener must be assigned before the methods that read them are called.
        this.threading = threading;
        this.resortUseCase = configResortUseCase;
        this.preferences = sharedPreferencesModule;
        this.navigator = navigator;
        this.authViewModel = authViewModel;

        //Select drawer menu type
        this.drawer = FeatureFlags.variant == 1 ?
                new DebugDrawer("Drawer", configResortUseCase, sharedPreferencesModule, activity) :
                new ReleaseDrawer("Drawer", configResortUseCase, sharedPreferencesModule, activity);
    }

    /**
     * Tears down in three steps: the drawer menu is released, every subscription in the bag is
     * disposed so no config result reaches a detached view, and the config listener is unhooked
     * from the navigator.
     */
    @Override
    public void detach() {
        drawer.release();
        disposables.dispose();
        navigator.propertyChangeSupport.removePropertyChangeListener(configListener);
    }

    /**
     * The keyboard is hidden for every click. View ids are checked before tag types, so a login,
     * register or close button is never treated as a menu entry even if its tag matches one of the
     * item types below.
     */
    public void onMenuClick(ViewClickInfo clickInfo) {
        ((DrawerFragment) view).hideKeyboard();
        Object tag = clickInfo.tag;

        // Login only resets the drawer and clears the fragment's pending text; no page is opened
        // here.
        if (clickInfo.id == R.id.drawer_login_text) {
            drawer.reset();
            ((BaseTrackingFragment) view).clearPendingText();
        } else if (clickInfo.id == R.id.drawer_register_text) {
            // Before the register page opens, a receiver for the URLActivity_is_closed local
            // broadcast is registered and stored on the fragment, carrying a DrawerConfigHandler
            // for this presenter. The sign-up event is logged and the navigator refreshed before
            // openWebPage is called.
            drawer.reset();
            DrawerPresenter thiz = this;
            DrawerConfigHandler configHandler = new DrawerConfigHandler(thiz);
            DrawerFragment registerFragment = (DrawerFragment) view;
            UrlClosedReceiver receiver = registerFragment.urlClosedReceiver = new UrlClosedReceiver(registerFragment, configHandler);
            App.instance.registerLocalReceiver(receiver, new IntentFilter("URLActivity_is_closed"));
            ((BaseTrackingFragment) view).logFirebaseEvent("sign_up_begin", AppUtils.createBundle("event_category", "account", "navigation_bar", "Sidebar", "event_action", "sign_up_begin", "event_label", "Sidebar"));
            navigator.refresh();
            ((DrawerFragment) view).openWebPage(config.paywall.get(0).registerUrl, "Registrierung");
        } else if (clickInfo.id == R.id.drawer_close) {
            // Closing clears the search state to an empty string.
            navigator.searchState.set("");
        } else if (tag instanceof ExpandableMenuItem) {
            // Toggles a collapsible section: the adapter's current list is searched for the item
            // with the same config title, and notifyChanged runs whether or not a match was found,
            // including on a null or empty list.
            final ExpandableMenuItem menuItem = (ExpandableMenuItem) tag;
            ((BaseTrackingFragment) view).logTrackingEvent("menue_navigation", "menue", "navigation", menuItem.config.trackingName, "menue");
            final DrawerFragment drawerFragment = ((DrawerFragment) view);
            List<MenuAdapter.Item> items = drawerFragment.ressortAdapter.items;
            if (items != null && !items.isEmpty()) {
                ExpandableMenuItem expandableMenuItem = null;
                // Matching is by title rather than identity and stops at the first hit. The match
                // is removed and re-added at its stored position as a copy with expanded flipped,
                // so position must equal its index in items or the wrong row is replaced.
                for (MenuAdapter.Item item : drawerFragment.ressortAdapter.items) {
                    if (item instanceof ExpandableMenuItem) {
                        if (((ExpandableMenuItem) item).config.title.equals(menuItem.config.title)) {
                            expandableMenuItem = (ExpandableMenuItem) item;
                            break;
                        }
                    }
                }
                if (expandableMenuItem != null) {
                    drawerFragment.ressortAdapter.items.remove(expandableMenuItem.position);
                    drawerFragment.ressortAdapter.items.add(expandableMenuItem.position, new ExpandableMenuItem(expandableMenuItem, !expandableMenuItem.expanded));
                }
            }
            ((DrawerFragment) view).ressortAdapter.notifyChanged();
        } else if (tag instanceof MenuGroupItem) {
            final MenuGroupItem group = (MenuGroupItem) tag;
            // A group with a header is a collapsible node: its own expanded flag is flipped and
            // written back into its siblings list. A group without a header acts as a link and
            // opens its ressort like a plain entry.
            if (group.header != null) {
                String title = group.ressort.title;
                DrawerFragment groupFragment = (DrawerFragment) view;
                // Toggle the group's expanded state in place within its list
                List<MenuGroupItem> siblings = group.siblings;
                // The group must be in its siblings list; indexOf would return -1 otherwise and
                // set would throw.
                int index = siblings.indexOf(group);
                group.expanded = !group.expanded;
                siblings.set(index, group);
                groupFragment.ressortAdapter.notifyChanged();
            } else {
                ConfigMenuRessort config = group.ressort;
                String title = config.title;
                // When enabled, a HOME page-visit event is sent before the menu navigation is
                // logged and the ressort opened; the three ressort-opening branches below follow
                // the same order.
                if(AppUtils.isFroomleEnabled()){
                    final FroomleService froomleService = FroomleService.INSTANCE;
                    froomleService.sendPageVisitEvent(FroomePageType.HOME);
                }

                ((BaseTrackingFragment) view).logTrackingEvent("menue_navigation", "menue", "navigation", config.trackingName, "menue");
                openRessort(config);
            }
        } else if (tag instanceof ConfigMenuRessort) {
            ConfigMenuRessort ressort = (ConfigMenuRessort) tag;
            if(AppUtils.isFroomleEnabled() && ressort!=null){
                final FroomleService froomleService = FroomleService.INSTANCE;
                froomleService.sendPageVisitEvent(FroomePageType.HOME);
            }
            ((BaseTrackingFragment) view).logTrackingEvent("menue_navigation", "menue", "navigation", ressort.trackingName, "menue");
            openRessort(ressort);
        } else if (tag instanceof MenuRessortItem) {
            MenuRessortItem menuRessortItem = (MenuRessortItem) tag;
            ConfigMenuRessort config = menuRessortItem.config;
            if(AppUtils.isFroomleEnabled()){
                final FroomleService froomleService = FroomleService.INSTANCE;
                froomleService.sendPageVisitEvent(FroomePageType.HOME);
            }

            ((BaseTrackingFragment) view).logTrackingEvent("menue_navigation", "menue", "navigation", config.trackingName, "menue");
            openRessort(config);
        } else if (tag instanceof ArticleMenuItem) {
            ArticleMenuItem item = (ArticleMenuItem) tag;
            ((BaseTrackingFragment) view).logTrackingEvent("menue_navigation", "menue", "navigation", item.config.trackingName, "menue");
            // Article entries are told apart by config id: feedback sends a mail whose body is
            // built from the presenter's config, epaperApp and trackingOptOut navigate in-app, and
            // any other id opens the entry's url as a web page.
            if (item.config.id.contentEquals("feedback")) {
                ((BaseTrackingFragment) view).trackScreenView(item.config.trackingName, null);
                String feedbackBody = ((BaseTrackingFragment) view).buildFeedbackBody(config);
                ((BaseTrackingFragment) view).sendFeedbackMail(item.config.mail, item.config.subject, feedbackBody, item.config.cc);
            } else if (item.config.id.contentEquals("epaperApp")) {
                // The tracking name is overwritten before trackScreenView, so the screen view is
                // logged under the new name.
                item.config.setNewTrackingName("newsapp/epaper_app");
                ((BaseTrackingFragment) view).trackScreenView(item.config.trackingName, "epaper");
                ((DrawerFragment) view).navigateTo(R.id.action_main_to_EPaper);
            } else if(item.config.id.contentEquals("trackingOptOut")) {
                ((BaseTrackingFragment) view).trackScreenView(item.config.trackingName, null);
                BaseTrackingFragment fragment = (DrawerFragment) view;
                // With consent enabled the consent screen opens with the menu as source action;
                // otherwise the plain opt-out screen is shown.
                if(FeatureFlags.consentEnabled) {
                    Bundle args = new Bundle();
                    args.putString("source_action_id", "source_action_value_menu");
                    fragment.navigateWithArgs(R.id.action_mainFragment_to_consentFragment, args);
                } else {
                    fragment.navigateTo(R.id.optOutFragment);
                }
            }else {
                navigator.refresh();
                ((DrawerFragment) view).openWebPage(item.config.url, item.config.title);
            }
        } else if (tag instanceof DividerMenuItem) {
            // A divider tag triggers logout: the repository's logout flow is mapped through a
            // ResponseAdapter to a CallbackDispatcher for this presenter and launched in the auth
            // view model's scope, so it is cancelled with that scope.
            CallbackDispatcher callback = new CallbackDispatcher(this, 25);
            Flow<ApiResponse2<LogoutResponse>> logoutFlow = authViewModel.authRepository.logout();
            ResponseAdapter adapter = new ResponseAdapter(callback, null);
            FlowKt.launchIn(new ResponseFlowMapper(logoutFlow, adapter), ViewModelKt.getViewModelScope(authViewModel));
        } else if (tag instanceof MenuSettingItem) {
            MenuSettingItem menuSettingItem = (MenuSettingItem) tag;
            ((BaseTrackingFragment) view).logTrackingEvent("menue_navigation", "menue", "navigation", menuSettingItem.config.trackingName, "menue");
            // Every case returns, and ids not listed fall to default and do nothing beyond the
            // menu navigation event logged above.
            switch (menuSettingItem.config.id) {
                case "push":
                    trackSettingsOpen(menuSettingItem);
                    ((DrawerFragment) view).navigateTo(R.id.action_main_to_notification_fragment);
                    return;
                case "systemInfo":
                    trackSettingsOpen(menuSettingItem);
                    ((DrawerFragment) view).navigateTo(R.id.action_main_to_systeminfo);
                    return;
                case "teaserSize":
                    // As with epaperApp, the name is replaced first so trackSettingsOpen logs both
                    // events under it.
                    menuSettingItem.config.setNewTrackingName("newsapp/einstellung/bilder");
                    trackSettingsOpen(menuSettingItem);
                    ((DrawerFragment) view).navigateTo(R.id.action_main_to_imageSize);
                    return;
                // Only the settings_change event is logged here, without a screen view, and the
                // editor is told it was not opened from the main screen.
                case "quickMenu": {
                    menuSettingItem.config.setNewTrackingName("newsapp/einstellungen/schnellnavigation");
                    trackSettingsChange(menuSettingItem);
                    BaseTrackingFragment quickMenuFragment = (DrawerFragment) view;
                    Bundle args = new Bundle();
                    args.putBoolean("arg_opened_from_main", false);
                    quickMenuFragment.navigateWithArgs(R.id.QuickmenuCustomizeFragment, args);
                    return;
                }
                case "audio":
                    trackSettingsOpen(menuSettingItem);
                    ((DrawerFragment) view).navigateTo(R.id.action_main_to_audioSettings);
                    return;
                case "abo":
                    trackSettingsOpen(menuSettingItem);
                    ((DrawerFragment) view).openWebPage(menuSettingItem.config.url, menuSettingItem.config.title);
                    navigator.refresh();
                    return;
                // Nothing happens without a context. A missing activity for the view intent is
                // caught and its message shown as a toast, and the navigator is refreshed either
                // way.
                case "appstore-abo": {
                    trackSettingsOpen(menuSettingItem);
                    DrawerFragment subscriptionFragment = (DrawerFragment) view;
                    Context context = subscriptionFragment.getContext();
                    if (context != null) {
                        Intent intent = new Intent("android.intent.action.VIEW",
                                Uri.parse("https://play.google.com/store/account/subscriptions"));
                        try {
                            subscriptionFragment.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    navigator.refresh();
                    return;
                }
                case "localEdition":
                    trackSettingsOpen(menuSettingItem);
                    ((DrawerFragment) view).navigateTo(R.id.action_main_to_local);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Logs the screen view in the einstellungen category and then the settings_change event, so
     * callers get both.
     */
    public void trackSettingsOpen(MenuSettingItem menuSettingItem) {
        ((BaseTrackingFragment) view).trackScreenView(menuSettingItem.config.trackingName, "einstellungen");
        trackSettingsChange(menuSettingItem);
    }

    /**
     * The item's trackingName fills topic, selection, action and label alike; a name changed by
     * setNewTrackingName before this call appears in all four.
     */
    public void trackSettingsChange(MenuSettingItem menuSettingItem) {
        ((BaseTrackingFragment) view).logFirebaseEvent("settings_change", AppUtils.createBundle("settings_topic", menuSettingItem.config.trackingName, "settings_selection", menuSettingItem.config.trackingName, "navigation_bar", "sidebar", "event_category", "settings", "event_action", menuSettingItem.config.trackingName, "event_label", menuSettingItem.config.trackingName));

    }

    /**
     * Loads the config on the IO scheduler and delivers it on the main scheduler to a
     * DrawerConfigHandler for this presenter; errors go to ErrorHandler.DEFAULT. The subscription
     * is kept in disposables so detach can cancel it.
     */
    public void loadConfig() {
        disposables.add(resortUseCase.getConfig()
                .subscribeOn(threading.getIoScheduler())
                .observeOn(threading.getMainScheduler())
                .subscribe(new DrawerConfigHandler(this), ErrorHandler.DEFAULT)
        );
    }

    /**
     * Pairs a select action with a link action for the same ressort and wraps them in the debug or
     * release menu action. FeatureFlags.variant is read again here, so the wrapper matches the
     * drawer only while the flag stays unchanged.
     */
    public void openRessort(ConfigMenuRessort ressort) {
        DrawerPresenter thiz = this;
        RessortSelectAction ressortSelectAction = new RessortSelectAction(thiz, ressort, 1);
        drawer.execute(
                FeatureFlags.variant == 1 ?
                        new DebugMenuAction(ressortSelectAction, new RessortLinkAction(ressort, 1)) :
                        new ReleaseMenuAction(ressortSelectAction, new RessortLinkAction(ressort, 1))
        );
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Saves the typed text so onEditorAction can read it later, since that method takes the term
     * from preferences, not from the TextView.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        DrawerFragment v = (DrawerFragment) view;

        // The text is stored only when its hash equals the hash of the fragment's search field
        // text. Without a search field or its text the left side is 0, so then only a sequence
        // whose hash is 0 is stored.
        if ((v.searchInput != null && v.searchInput.getText() != null ? v.searchInput.getText().hashCode() : 0) == s.hashCode()) {
            preferences.putStringSynchronously("search_term_key", s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Only the search action is handled and consumed by returning true; any other action returns
     * false so the default handling runs.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Special search terms switch between the debug and the live config
            if (preferences.getStringSynchronously("search_term_key", "").contentEquals("switchToDebugConfig") || preferences.getStringSynchronously("search_term_key", "").contentEquals("switchToLiveConfig")) {
                // The two hook terms only flip use_live_test_config; the toast asks for a restart
                // and nothing here reloads the config.
                String handleDebugHook = preferences.getStringSynchronously("search_term_key", "");
                if (handleDebugHook.contentEquals("switchToDebugConfig")) {
                    preferences.putBooleanSynchronously("use_live_test_config", true);
                    ((BaseTrackingFragment) view).showShortToast("Enable Debug Config. Please restart App");
                } else if (handleDebugHook.contentEquals("switchToLiveConfig")) {
                    preferences.putBooleanSynchronously("use_live_test_config", false);
                    ((BaseTrackingFragment) view).showShortToast("Enable Live Config. Please restart App");
                }
            } else {
                // Any other term is logged as a search event and then shown in a new
                // SingleRessortFragment with the suche url.
                String searchString = preferences.getStringSynchronously("search_term_key", "");
                ((BaseTrackingFragment) view).logFirebaseEvent("search", AppUtils.createBundle("search_bar", "Main Navigation", "search_term", searchString, "event_category", "search", "event_action", "Main Navigation"));

                DrawerFragment frag = (DrawerFragment) view;
                // Without a host the search page is not opened, but the keyboard is still hidden
                // and the action still consumed.
                if (frag.host != null) {
                    FragmentManager fragmentManager = ((MainFragment) frag.host).getChildFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    Fragment fragment = new SingleRessortFragment();
                    Bundle args = new Bundle();
                    args.putString("arg_url", "suche");
                    args.putString("arg_title", "Suche: ");
                    fragment.setArguments(args);
                    transaction.add(R.id.main_container, fragment, null);
                    // The back stack entry lets the back button remove the search page from the
                    // main container again.
                    transaction.addToBackStack(null);
                    transaction.commit();
                    ((MainFragment) frag.host).closeDrawer();
                }
            }
            ((DrawerFragment) view).hideKeyboard();
            return true;
        }
        return false;
    }
}
