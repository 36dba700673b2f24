/*
 * Dispatches property change events to one of three targets chosen by select. With 0 the target is
 * a MainActivity handling toast, URL fragment, audio widget and player state events; with 1 it is
 * a SubscriptionPresenter handling purchase success and error; any other value treats it as a
 * FrontpagePresenter that reloads data. Each branch switches on the property name and casts the
 * new value to the type that event carries, and names not listed are ignored. The target is cast
 * before the name is read, so a select that does not match the target fails with
 * ClassCastException on any event.
 */
package app.main.listeners;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.ressort.FrontpagePresenter;
import app.ressort.RessortType;

import audio.AudioPlayerManager;

import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;

import de.dk.newsapp.R;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Objects;

import subscription.SubscriptionPresenter;

import app.tracking.ui.BaseTrackingFragment;

import article.ArticlePagerFragment2;

public final class PropertyChangeHandler implements PropertyChangeListener {

    public final int select;
    public final Object target;

    public PropertyChangeHandler(Object target, int select) {
        this.select = select;
        this.target = target;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        switch (select)
        {
            case 0: MainActivity mainActivity = (MainActivity) target;
                switch (event.getPropertyName())
                {
                    case "pcsToastAction":
                        final String action = (String) event.getNewValue();
                        // The Toast is posted through runOnUiThread, so an event fired on a
                        // background thread still shows it on the main thread.
                        mainActivity.runOnUiThread(new ToastRunnable(mainActivity, action));
                        break;
                    case "pcsOpenUrlFragmentAction":
                        final Bundle oUrl_args = (Bundle) event.getNewValue();
                        // getBoolean returns false for a missing key, so bundles without the flag
                        // are added here; bundles with the flag set to true, such as those
                        // ArticleOpenTask builds, are ignored.
                        if (!oUrl_args.getBoolean("open_in_article_container"))
                        {
                            Bundle fragmentArguments = (Bundle) event.getNewValue();
                            FragmentManager fm = mainActivity.getSupportFragmentManager();
                            androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
                            ft.setReorderingAllowed(true);
                            Fragment urlFragment = new ArticlePagerFragment2();
                            urlFragment.setArguments(fragmentArguments);
                            // Adds the pager on top of whatever already sits in
                            // url_fragment_container, tagged "URLFragment"; add does not replace
                            // anything.
                            ft.add(R.id.url_fragment_container, urlFragment, "URLFragment");
                            // commit is asynchronous, and it throws IllegalStateException if
                            // called after the activity has saved its state.
                            ft.commit();
                        }
                        break;
                    case "pcsShowAudioPlayerWidgetDirectAction":
                        final boolean show = (boolean) event.getNewValue();
                        // The widget may not exist yet, in which case the show/hide request is
                        // dropped.
                        if (mainActivity.audioPlayerWidget != null) {
                            mainActivity.audioPlayerWidget.setVisibilityGloballyEnabled(show);
                        }
                        break;
                    case "pcsUpdatePlayerStateAction":
                        // The new value must be a non-null Boolean, since it is unboxed.
                        final boolean playerStateOn = (Boolean) event.getNewValue();
                        AudioPlayerManager.INSTANCE.updatePlayerState(playerStateOn);
                        break;
                    default:
                        break;
                }
                break;
            case 1: final SubscriptionPresenter presenter = (SubscriptionPresenter) target;
                switch (event.getPropertyName())
                {
                    case "pcsSubscriptionPurchasedAction":
                        final String message = (String)event.getNewValue();
                        ((BaseTrackingFragment) presenter.view).showSubscriptionSnackbar();
                        if (presenter.purchaseListener != null)
                            presenter.purchaseListener.onPurchased();
                        if (presenter.view != null)
                            ((BaseTrackingFragment) presenter.view).close();
                        break;
                    case "pcsSubscriptionPurchasingErrorAction":
                        final String errorMsg = (String) event.getNewValue();
                        ((BaseTrackingFragment) presenter.view).showMessageOnMain(errorMsg);
                        break;
                }
                break;
            default:
                FrontpagePresenter frontpagePresenter = (FrontpagePresenter) target;
                switch (event.getPropertyName())
                {
                    case "pcsArticleActivityClosedAction":
                        // After an article screen closes, the front page reloads with
                        // DataSourceStrategy.ANY.
                        frontpagePresenter.loadData(DataSourceStrategy.ANY);
                        break;
                    case "pcsRefreshRessortAction":
                        RessortType refreshRessort = (RessortType) event.getNewValue();
                        // Only the presenter whose ressortType equals the event value (compared
                        // with ==) reloads. For example, an event for its own type forces a
                        // CLOUD_ONLY load, and an event for any other type does nothing.
                        boolean completeRefresh = refreshRessort == frontpagePresenter.ressortType;
                        if (completeRefresh) {
                            Objects.toString(refreshRessort);
                            frontpagePresenter.loadData(DataSourceStrategy.CLOUD_ONLY);
                        }
                        break;
                    default:
                        break;
                }
                break;
        }
    }
}
