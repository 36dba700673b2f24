package menu;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.main.listeners.WebArticleCallback;
import app.paywall.data.ResortPageData;
import app.tracking.ui.BaseTrackingFragment;
import app.welrevan.MainViewModel;

import com.celeraone.connector.sdk.datamodel.Entitlement;
import com.fenrevia.noz_shz.data.app.model.config.AdditionalPaywall;
import com.fenrevia.noz_shz.data.app.model.config.Paywall;

import java.util.List;

/**
 * Runs the steps of the paywall flow for one screen (the release and the debug drawer are its two
 * kinds). A screen attaches itself, hands a step to execute, and releases the drawer when it goes
 * away. The drawer checks whether the paywall applies and, through the step, loads the user's
 * entitlements; the step's target opens when access is granted, and the paywall shows otherwise.
 */
public abstract class DrawerMenu {
    public final String tag;
    public final ComponentActivity activity;
    /** The screen the drawer works for; null before attach and after release. */
    public Fragment host;
    /** The step in progress; null when there is none. */
    public ErrorInfo step;
    public final PaywallView paywallView = new PaywallView();

    protected DrawerMenu(String tag, ComponentActivity activity) {
        this.tag = tag;
        this.activity = activity;
    }

    public void attach(Fragment host) {
        this.host = host;
    }

    /** Ends the flow: the step in progress is dropped and the screen is let go. */
    public void release() {
        reset();
        host = null;
    }

    /** Starts a step: its target opens when the user may see it, else the paywall shows. */
    public abstract void execute(ErrorInfo step);

    /** Checks the loaded entitlements against what the step's target needs. */
    public abstract void handleEntitlements(Entitlement[] entitlements, ErrorInfo step);

    /** The entitlements of the step in progress could not be loaded. */
    public abstract void onEntitlementsError();

    /** Opens an article that an article's web page links to, behind the paywall's checks. */
    public abstract void loadLinkedArticle(String url, String articleId, WebArticleCallback callback);

    public abstract void showPaywall(List<Paywall> paywalls);

    /** Hides the progress of the step in progress. */
    public abstract void hideProgress();

    /** Drops the step in progress. */
    public void reset() {
        step = null;
        hideProgress();
    }

    /**
     * The page the drawer puts at a position of an article pager instead of the article; null
     * leaves the article there.
     */
    public Fragment createFragment(String pageKey, int position, ResortPageData pageData) {
        return null;
    }

    public final Navigator getNavigator() {
        return navigator;
    }

    private final Navigator navigator = new Navigator() {
        @Override
        public void open(String url) {
            if (url == null || url.isEmpty()) {
                // Nothing to show instead: the step's own target opens.
                ErrorInfo current = step;
                reset();
                if (current != null) {
                    current.onSkipped();
                }
                return;
            }
            Bundle args = new Bundle();
            args.putString("arg_url", url);
            args.putString("arg_title", "");
            mainViewModel().openArticle(args);
        }
    };

    /** The activity's shared view model, through which the drawer reaches the main screen. */
    public final MainViewModel mainViewModel() {
        return new ViewModelProvider(activity).get(MainViewModel.class);
    }

    /** Where the drawer sends the user: a url, or with "" the step's own target. */
    public interface Navigator {
        void open(String url);
    }

    /** What the drawer shows of the flow on its screen. */
    public final class PaywallView {

        /** The step is done; it is no longer in progress. */
        public void completeStep(ErrorInfo completed) {
            if (step == completed) {
                step = null;
            }
        }

        /** Shows the first paywall screen, for the article or url in detail. */
        public void showPaywall(String detail) {
            mainViewModel().sendUrlToPaywall.setValue(detail);
        }

        /** Shows an additional paywall as a dialog over the screen. */
        public void showPaywall(AdditionalPaywall paywall) {
            if (host instanceof BaseTrackingFragment) {
                ((BaseTrackingFragment) host).showAdditionalPaywall(paywall);
            }
        }

        public void setSearchText(String text) {
            mainViewModel().searchState.set(text);
        }
    }
}
