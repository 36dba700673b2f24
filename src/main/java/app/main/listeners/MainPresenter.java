/*
 * Coordinates the main screen: it holds the threading, config and preference modules, two view
 * models whose LiveData and property-change events drive the screen, and the observers and
 * listeners for them. The observer classes of this package call back into these public fields, so
 * view must be a MainFragment whenever an event arrives. handlePropertyChange turns named
 * property-change events into fragment transactions, view toggles and feature calls. detach
 * disposes the Rx subscriptions, replaces the bag and removes every listener and observer from the
 * view models.
 */
package app.main.listeners;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import audio.AudioPlayerFragment;

import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.presentation.page.audioplayer.widget.AudioPlayerWidget;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;
import com.fenrevia.noz_shz.presentation.page.main.MainFragment;
import com.fenrevia.noz_shz.presentation.page.settings.audio.AudioSettingsFragment;

import features.FeatureFlags;

import de.dk.newsapp.R;

import dialog.ActionErrorInfo;
import dialog.DefaultErrorInfo;
import menu.DrawerMenu;

import java.beans.PropertyChangeEvent;
import java.util.Objects;

import logging.Logger;

import mvp.Presenter;

import app.playlist.RessortLinkAction;

import disposable.DisposableBag;

import app.welrevan.MainViewModel;
import app.welrevan.WelreVanViewModel;

public final class MainPresenter implements Presenter<MainView> {

    public final ThreadingModule threadingModule;
    public final ConfigResortUseCase configResortUseCase;
    public final SharedPreferencesModule sharedPreferences;

    public final MainViewModel mainViewModel;
    public final WelreVanViewModel dataViewModel;

    /**
     * Not set in this class; every handler casts it to MainFragment, so it must be one while
     * events are delivered.
     */
    public MainView view;
    /**
     * Used here only by the test-paywall action and not set in this class, so it must be set
     * before that event fires.
     */
    public DrawerMenu featureRegistry;

    /**
     * Taken from the stored flag at construction; this class never writes it back.
     */
    public boolean askedForPushEnabling;
    /**
     * Read once at construction, so it reflects the count stored when the presenter was built.
     */
    public final int appStartCount;
    /**
     * Collects the Rx subscriptions made by the observers; detach disposes it and puts a new bag
     * in its place.
     */
    public DisposableBag disposables;
    public PropertyChangeForwarder eventPropertyListener;
    public PropertyChangeForwarder sessionPropertyListener;
    public MainActionObserver subscriptionObserver;

    public androidx.lifecycle.LifecycleOwner lifecycleRegistry;

    public MainNavigationObserver navigationObserver;
    public MainFragmentObserver deviceLimitObserver;

    public MainActionObserver articleObserver;

    public MainNavigationObserver purchaseObserver;

    public MainFragmentObserver tooltipObserver;

    public MainActionObserver sectionObserver;

    public MainNavigationObserver screenObserver;

    public MainActionObserver pagerObserver;

    public MainNavigationObserver drawerObserver;

    public MainFragmentObserver onboardingObserver;

    public MainActionObserver loginObserver;

    public MainNavigationObserver paywallObserver;

    public MainPresenter(ThreadingModule threadingModule, ConfigResortUseCase configResortUseCase, SharedPreferencesModule sharedPreferences, MainViewModel mainViewModel, WelreVanViewModel dataViewModel) {
        this.threadingModule = threadingModule;
        this.configResortUseCase = configResortUseCase;
        this.sharedPreferences = sharedPreferences;
        this.mainViewModel = mainViewModel;
        this.dataViewModel = dataViewModel;

        // Missing keys yield 0 and false, so on a first start the count is zero and the push
        // prompt counts as not yet asked.
        this.appStartCount = sharedPreferences.getIntSynchronously("app_start_count_key", 0);
        this.askedForPushEnabling = sharedPreferences.getBooleanSynchronously("hasAskedForPushEnabling_key", false);

        this.disposables = new DisposableBag();
    }

    @Override
    public final void detach() {
        this.disposables.dispose();
        // A new bag is needed so that subscriptions made after a later attach are tracked again
        // instead of being added to the disposed one.
        this.disposables = new DisposableBag();
        // PropertyChangeSupport ignores a null listener, so these removals do nothing if a
        // listener was never created.
        this.dataViewModel.changeSupport.removePropertyChangeListener(this.sessionPropertyListener);
        this.mainViewModel.propertyChangeSupport.removePropertyChangeListener(this.eventPropertyListener);

        // LiveData removes only the same observer instance that was registered, which is why every
        // observer is kept in its own field.
        this.dataViewModel.pushAllowedAlias.removeObserver(this.subscriptionObserver);

        this.mainViewModel.navigationLiveData.removeObserver(this.navigationObserver);

        this.mainViewModel.deviceLimitLiveData.removeObserver(this.deviceLimitObserver);
        this.mainViewModel.articleLiveData.removeObserver(this.articleObserver);
        this.mainViewModel.purchaseLiveData.removeObserver(this.purchaseObserver);
        this.mainViewModel.tooltipLiveData.removeObserver(this.tooltipObserver);
        this.mainViewModel.sectionLiveData.removeObserver(this.sectionObserver);
        this.mainViewModel.screenLiveData.removeObserver(this.screenObserver);
        this.mainViewModel.pagerLiveData.removeObserver(this.pagerObserver);
        this.mainViewModel.drawerLiveData.removeObserver(this.drawerObserver);
        this.mainViewModel.onboardingLiveData.removeObserver(this.onboardingObserver);
        this.mainViewModel.loginLiveData.removeObserver(this.loginObserver);
        this.mainViewModel.paywallLiveData.removeObserver(this.paywallObserver);
    }

    /**
     * Dispatches on the property name; the new value is a Boolean or a Bundle depending on the
     * event, and unknown names fall through to the empty default.
     */
    public final void handlePropertyChange(PropertyChangeEvent eventPropertyListener) {
        switch (eventPropertyListener.getPropertyName()) {
            case "pcsLoginPageClosedAction": {
                // The value is unboxed below, so it must not be null. Variant 2 pops the top
                // back-stack entry; other variants remove the stored login fragment directly.
                Boolean closed = (Boolean) eventPropertyListener.getNewValue();
                // After either path the bottom bar and drawer are shown again, even when the value
                // is false, undoing what MainActionObserver kind 0 hid.
                if (FeatureFlags.variant == 2) {
                    if (closed) {
                        // The login page tells of its close while the manager is popping it, so
                        // the screen under it (the paywall) is popped after that, not within.
                        ((MainFragment) this.view).getChildFragmentManager().popBackStack();
                    }
                } else if (closed) {
                    MainFragment loginHost = (MainFragment) this.view;
                    if (loginHost.loginPageFragment != null) {
                        FragmentManager loginFragmentManager = loginHost.getChildFragmentManager();
                        FragmentTransaction loginTransaction = loginFragmentManager.beginTransaction();
                        loginTransaction.remove(loginHost.loginPageFragment);
                        // commitAllowingStateLoss lets the removal run even after the fragment
                        // state was saved, at the cost of the change being lost on restore;
                        // clearing the reference makes a second close event do nothing.
                        loginTransaction.commitAllowingStateLoss();
                        loginHost.loginPageFragment = null;
                    }
                }
                ((MainFragment) this.view).setBottomBarVisible(true);
                ((MainFragment) this.view).setDrawerVisible(true);
                break;
            }

            case "pcsReloadQuickmenuAction":
                ((MainFragment) this.view).zenreRiaFragment.presenter.loadConfig(false);
                break;

            case "pcsPaywallCanceledAction":
                MainFragment fragment = (MainFragment) this.view;
                try {
                    // An exception while checking or removing the "ece_frontpage" ressort is
                    // logged and swallowed, so it does not reach the PropertyChangeSupport that
                    // fired the event.
                    if (fragment.zenreRiaFragment.hasRessort("ece_frontpage")) {
                        fragment.zenreRiaFragment.removeRessort("ece_frontpage");
                    }
                } catch (Exception e) {
                    Logger.log(e);
                }

                break;

            case "pcsCloseFabFeatureAction":
                MainFragment fragment2 = (MainFragment) this.view;
                // The FAB menu is toggled only when it is open, so a close event on a closed menu
                // does not open it.
                if (fragment2.menuOpen) {
                    fragment2.toggleFabMenu();
                }
                break;

            case "pcsCloseDrawerAction":
                ((MainFragment) this.view).closeDrawer();
                break;

            case "pcsOpenLinkedPaidArticleAction":
                MainView linkView = this.view;
                Bundle bundle = (Bundle) eventPropertyListener.getNewValue();
                MainFragment fragment3 = (MainFragment) linkView;
                Objects.requireNonNull(fragment3);
                if (bundle != null) {
                    // Missing keys give empty strings, and the article is loaded only when both
                    // URL and id are non-empty; a null bundle is ignored.
                    String url = bundle.getString("argLinkArticleUrl", "");
                    String articleId = bundle.getString("argLinkArticleId", "");
                    if (!(url.isEmpty() || articleId.isEmpty())) {
                        fragment3.loader.loadLinkedArticle(url, articleId, new WebArticleCallback(fragment3, url));
                    }
                }

                break;

            case "pcsShowAudioPlayerWidgetAction":
                if (AudioRepository.HAS_AUDIO_FEATURE) {
                    boolean isVisible = (boolean) (Boolean) eventPropertyListener.getNewValue();
                    MainFragment snackbarContainer = (MainFragment) this.view;
                    // The widget is shown only when the event asks for it and the drawer is
                    // closed; e.g. true with an open drawer becomes false.
                    boolean isDrawerOpen = snackbarContainer.drawerLayout.isDrawerOpen(snackbarContainer.drawerContainer);
                    MainView loginManager = this.view;
                    if (!isVisible || isDrawerOpen) {
                        isVisible = false;
                    }
                    // The activity is null while the fragment is not attached, and then the widget
                    // is left as it is.
                    MainActivity activity = (MainActivity) ((MainFragment) loginManager).getActivity();
                    if (activity != null) {
                        AudioPlayerWidget audioPlayerWidget = activity.audioPlayerWidget;
                        if (audioPlayerWidget != null) {
                            audioPlayerWidget.setVisibilityGloballyEnabled(isVisible);
                        }
                    }
                }
                break;

            case "pcsOpenUrlFragmentAction":
                // Bundles without the open_in_article_container flag are ignored, since getBoolean
                // returns false for a missing key; a null bundle would throw here.
                if (((Bundle) eventPropertyListener.getNewValue()).getBoolean("open_in_article_container")) {
                    MainView urlView = this.view;
                    Bundle bundle2 = (Bundle) eventPropertyListener.getNewValue();
                    ((MainFragment) urlView).showUrlFragment(bundle2);
                }
                break;

            case "pcsOpenArticlePagerAction":
                MainView pagerView = this.view;
                Bundle bundle3 = (Bundle) eventPropertyListener.getNewValue();
                MainFragment fragment4 = (MainFragment) pagerView;
                // The bundle is passed on as it is, including a null value.
                fragment4.showArticlePager(bundle3);
                break;

            case "pcsOpenQuickmenuCustomizeAction":
                MainFragment fragment5 = (MainFragment) this.view;
                Objects.requireNonNull(fragment5);
                Bundle bundle4 = new Bundle();
                // Tells the customize screen it was opened from the main screen.
                bundle4.putBoolean("arg_opened_from_main", true);
                fragment5.navigateWithArgs(R.id.QuickmenuCustomizeFragment, bundle4);

                break;

            case "pcsOpenAudioSettingsAction":
                // This and both other audio actions do nothing when the audio feature flag is off.
                if (AudioRepository.HAS_AUDIO_FEATURE) {

                    MainFragment navViewContainer = (MainFragment) this.view;
                    FragmentManager fragmentManager = navViewContainer.getChildFragmentManager();
                    FragmentTransaction backStackRecord = fragmentManager.beginTransaction();
                    Bundle bundle5 = new Bundle();
                    Fragment audioSettingsFragment = new AudioSettingsFragment();
                    audioSettingsFragment.setArguments(bundle5);
                    // Added to the article container and put on the back stack under the same tag,
                    // so Back removes it and the fragment manager can find it by that tag.
                    backStackRecord.add(R.id.article_container, audioSettingsFragment, "AudioSettingsFragment");
                    backStackRecord.addToBackStack("AudioSettingsFragment");
                    backStackRecord.commit();
                }
                break;

            case "pcsOpenAudioPlayerAction":
                if (AudioRepository.HAS_AUDIO_FEATURE) {
                    MainView playerView = this.view;
                    Bundle playerArgs = (Bundle) eventPropertyListener.getNewValue();
                    MainFragment playerHost = (MainFragment) playerView;
                    FragmentManager playerFragmentManager = playerHost.getChildFragmentManager();
                    FragmentTransaction playerTransaction = playerFragmentManager.beginTransaction();
                    // Reordering is allowed, so the fragment manager may optimise this add
                    // together with other pending operations.
                    playerTransaction.setReorderingAllowed(true);
                    Fragment audioPlayerFragment = new AudioPlayerFragment();
                    audioPlayerFragment.setArguments(playerArgs);
                    playerTransaction.add(R.id.article_container, audioPlayerFragment, "AudioPlayerFragment");
                    playerTransaction.addToBackStack("AudioPlayerFragment");
                    playerTransaction.commit();
                }
                break;
            case "pcsTestPaywallForAudioWidget":
                if (AudioRepository.HAS_AUDIO_FEATURE) {
                    // The RessortLinkAction with 3 is wrapped in error info chosen by
                    // FeatureFlags.variant, as the dialog info is in MainFragmentObserver, and
                    // handed to featureRegistry.
                    RessortLinkAction ressortLinkAction = new RessortLinkAction(this, 3);
                    featureRegistry.execute(FeatureFlags.variant == 1
                            ? new ActionErrorInfo(ressortLinkAction)
                            : new DefaultErrorInfo(ressortLinkAction));
                }
                break;
            default:
                break;
        }
    }

}
