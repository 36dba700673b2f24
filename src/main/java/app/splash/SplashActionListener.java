/*
 * One callback object serves many screens: it holds an owner and an integer type, and each
 * callback method casts the owner to the class that the type selects and runs one action on it.
 * run handles reload, paywall loading and the image-size exit check; accept handles a startup
 * flag, a Config for the onboarding, login or system-info screens, and a widget error. apply and
 * run_2 ignore type. A type paired with the wrong owner class fails with ClassCastException only
 * when the callback fires.
 */
package app.splash;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuSetting;
import com.fenrevia.noz_shz.data.app.model.config.ConfigOnboarding;
import com.fenrevia.noz_shz.data.app.model.config.PaywallScreenOS;
import com.fenrevia.noz_shz.presentation.page.onboarding.splash.SplashFragment;
import com.fenrevia.noz_shz.presentation.page.onboarding.welcome.WelcomeFragment;
import com.fenrevia.noz_shz.presentation.page.paywall.login.LoginFragment;
import com.fenrevia.noz_shz.presentation.page.settings.systeminfo.SysteminfoFragment;
import com.fenrevia.noz_shz.widget.NOZWidgetService;

import callbacks.CallbackHub;

import app.login.AppUtils;
import app.login.SessionManager;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import app.callback.DispatchCallback;

import menu.DrawerMenu;

import features.FeatureFlags;

import imagesize.ImageSizeCallback;
import imagesize.ImageSizePresenter;
import imagesize.ImageSizeView;

import login.LoginPresenter;
import login.LoginView;

import quickmenucustomize.MenuConfigMapper;

import reload.ReloadPresenter;

import paywall.Screen1Presenter;

import systeminfo.SysteminfoPresenter;
import systeminfo.SysteminfoView;

import app.tracking.ui.BaseTrackingFragment;


import welcome.WelcomePresenter;

import kotlin.Pair;

public final class SplashActionListener implements Consumer, SessionManager.CompletionCallback, CallbackHub.Callback,
        Action {
    public final Object owner;
    /**
     * Read by run (4, 5, anything else) and by accept (0, 1, 2, 8, 9).
     */
    public final int type;

    @Override
    public final void run() {
        switch (type) {
            case 4:
                ((ReloadPresenter) owner).reload();
                return;
            case 5:
                ((Screen1Presenter) owner).load();
                return;
            // Every type other than 4 and 5 lands here, so for those the owner must be an
            // ImageSizePresenter when run is called.
            default:
                {
                    ImageSizePresenter imageSizePresenter = (ImageSizePresenter) owner;
                    // With changed settings the view asks whether to save, given an
                    // ImageSizeCallback and a DispatchCallback as the two outcomes; otherwise the
                    // presenter proceeds at once.
                    if (imageSizePresenter.settingsChanged) {
                        ImageSizeView view = imageSizePresenter.view;
                        ImageSizeCallback callback = new ImageSizeCallback(imageSizePresenter);
                        DispatchCallback dispatchCallback = new DispatchCallback(imageSizePresenter, 28);
                        ((BaseTrackingFragment) view).askSaveChanges(callback, dispatchCallback);
                    } else {
                        imageSizePresenter.proceed();
                    }
                    return;
                }
        }
    }

    @Override
    public final void accept(Object p) {
        // Types not listed below are ignored.
        switch (type) {
            case 0:
                {
                    SplashPresenter splashPresenter = (SplashPresenter) owner;
                    Boolean success = (Boolean) p;
                    // Only false shows the startup error; a null value fails while unboxing.
                    if (!success) {
                        ((SplashFragment) splashPresenter.view).showStartupError();
                    }
                    return;
                }
            case 1:
                {
                    WelcomePresenter welcomePresenter = (WelcomePresenter) owner;
                    Config config = (Config) p;
                    // Only the first onboarding entry is shown, and an empty list makes get(0)
                    // throw.
                    ConfigOnboarding onboarding = config.onboarding.get(0);
                    WelcomeFragment fragment = (WelcomeFragment) welcomePresenter.view;
                    fragment.trackScreenView(onboarding.trackingName, "einfuehrung");
                    fragment.titleView.setText(onboarding.title);
                    fragment.textView.setText(onboarding.text);
                    fragment.buttonNext.setText(onboarding.button);
                    return;
                }
            case 2:
                {
                    LoginPresenter loginPresenter = (LoginPresenter) owner;
                    Config config = (Config) p;
                    // Takes the first paywall, its first login screen and that screen's first
                    // Android entry; any empty list throws.
                    PaywallScreenOS os = config.paywall.get(0).screenLogin.get(0).android.get(0);
                    LoginView view = loginPresenter.view;
                    String loginErrorNotActivated = os.loginErrorNotActivated;
                    ((LoginFragment) view).showError(loginErrorNotActivated);
                    return;
                }
            case 8:
                {
                    SysteminfoPresenter systeminfoPresenter = (SysteminfoPresenter) owner;
                    Config config = (Config) p;
                    SysteminfoView view = systeminfoPresenter.view;
                    boolean debugMode = config.debugMode;
                    SysteminfoFragment fragment = (SysteminfoFragment) view;
                    // 0 and 8 are View.VISIBLE and View.GONE: the C1 debug label, button and
                    // divider show only when debug mode and the C1 flag are both on, and the
                    // divider writes the same test negated.
                    fragment.c1DebugLabel.setVisibility(debugMode && FeatureFlags.usesC1 ? 0 : 8);
                    fragment.c1DebugButton.setVisibility(debugMode && FeatureFlags.usesC1 ? 0 : 8);
                    fragment.c1DebugDivider.setVisibility(!debugMode || !FeatureFlags.usesC1 ? 8 : 0);
                    String systemInfo = AppUtils.buildDebugReport(config, app.login.AppPreferences.INSTANCE,
                            systeminfoPresenter.sharedPreferencesModule, systeminfoPresenter.sessionManager);
                    // The headline is read without a null check, so the config must contain a
                    // systemInfo menu setting.
                    ConfigMenuSetting setting = AppUtils.findMenuSetting("systemInfo", config);
                    Pair pair = new Pair(setting.headline, systemInfo);
                    SysteminfoFragment infoFragment = (SysteminfoFragment) systeminfoPresenter.view;
                    String headline = (String) pair.getFirst();
                    // A null headline leaves the current title in place, while the report text is
                    // always written.
                    if (headline != null) {
                        infoFragment.titleText.setText(headline);
                    }
                    infoFragment.infoAllText.setText((String) pair.getSecond());
                    return;
                }
            case 9:
                // Forwards the throwable to the widget factory's static error logger.
                NOZWidgetService.WidgetRemoteViewsFactory.logError((NOZWidgetService.WidgetRemoteViewsFactory) owner, (Throwable) p);
                return;
        }
    }

    public SplashActionListener(Object p1, int type) {
        this.type = type;
        this.owner = p1;
    }

    /**
     * Unlike run and accept, this and run_2 ignore type and cast owner to a single class each:
     * DrawerMenu here, MenuConfigMapper below.
     */
    @Override
    public final void apply() {
        ((DrawerMenu) owner).paywallView.setSearchText("");
    }

    @Override
    public final void run_2() {
        ((MenuConfigMapper) owner).execute();
    }
}
