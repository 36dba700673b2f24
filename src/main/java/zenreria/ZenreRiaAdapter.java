/*
 * Feeds the ressort pager one fragment per menu entry and tracks which page is in front. The pager
 * calls setPrimaryItem repeatedly, and the adapter compares the front fragment's tracking id with
 * mLastPageId. As a result, navigation logging, impression flushing, page visit events, tracking
 * config and the presenter's tooltip each run once per page change. items must be set before the
 * pager asks for pages, and getCount treats null as empty.
 */
package zenreria;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProvider;

import app.login.AppUtils;
import app.paywall.data.MenuRessortEntry;
import app.prefs.RessortSelector;
import app.welrevan.MainViewModel;
import app.welrevan.WelreVanViewModel;
import app.ressort.RessortFragment;
import app.ressort.RessortType;
import app.tracking.ui.BaseTrackingFragment;

import com.fenrevia.noz_shz.froomle.FroomePageType;
import com.fenrevia.noz_shz.froomle.FroomleService;
import com.fenrevia.noz_shz.froomle.ImpressionEvent;
import com.fenrevia.noz_shz.presentation.lib.ui.parallax.ImpressionTracker;
import com.fenrevia.noz_shz.presentation.page.zenreria.ZenreRiaFragment;

import drawer.ArticleDrawerHint;

import features.FeatureFlags;

import java.util.List;
import java.util.Objects;

import article.ArticleFragment;
import webview.WebViewFragment;

public final class ZenreRiaAdapter extends FragmentStatePagerAdapter {

    /**
     * Static, so the id is visible outside the instance. It is updated on every setPrimaryItem
     * that shows a RessortFragment, even when the tracking id is unchanged; article pages leave it
     * as it is.
     */
    public static String currentPageId = "";

    public final ZenreRiaPresenter mPresenter;
    public List<MenuRessortEntry> items;
    public Fragment mCurrentFragment;
    /**
     * Tracking id of the page last reported. Null makes the next page count as new; see reset.
     */
    public String mLastPageId;

    public ZenreRiaAdapter(final FragmentManager fm, final ZenreRiaPresenter presenter) {
        super(fm);
        mPresenter = presenter;
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        // The title is the entry's url, not its title field.
        return items.get(position).url;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void setPrimaryItem(final ViewGroup container, final int position, final Object object) {
        if (mCurrentFragment != object) {
            mCurrentFragment = (Fragment) object;
        }

        if (mCurrentFragment instanceof RessortFragment) {
            final RessortFragment ressortFragment = (RessortFragment) mCurrentFragment;
            currentPageId = ressortFragment.ressortId;
            if (ressortFragment.trackingScreenId != null) {
                // The id is stored before trackNavigation and notifyPageChanged because both read
                // mLastPageId. A repeated call for the same page does nothing here.
                if (mLastPageId == null || !mLastPageId.contentEquals(ressortFragment.trackingScreenId)) {
                    mLastPageId = ressortFragment.trackingScreenId;
                    trackNavigation();
                    sendImpressions(ressortFragment.ressortId);
                    if (AppUtils.isFroomleEnabled()) {
                        FroomleService.INSTANCE.sendPageVisitEvent(FroomePageType.HOME);
                    }
                    loadTracking(ressortFragment.ressortId);
                    notifyPageChanged(mLastPageId, ressortFragment.ressortId);
                }
            }
        } else if (mCurrentFragment instanceof ArticleFragment) {
            final ArticleFragment articleFragment = (ArticleFragment) mCurrentFragment;
            // With null this only checks that trackingHelper exists; no config is requested.
            loadTracking(null);
            if (articleFragment.trackingScreenId != null) {
                if (mLastPageId == null || !mLastPageId.contentEquals(articleFragment.trackingScreenId)) {
                    mLastPageId = articleFragment.trackingScreenId;
                    trackNavigation();
                    sendImpressions(articleFragment.ressortId);
                    if (AppUtils.isFroomleEnabled()) {
                        FroomleService.INSTANCE.sendPageVisitEvent(FroomePageType.HOME);
                    }
                    loadTracking(articleFragment.ressortId);
                    notifyPageChanged(mLastPageId, articleFragment.ressortId);
                    // The drawer hint is queued only with all three flags set and variant 2, and
                    // never on the ece_frontpage ressort.
                    if (FeatureFlags.drawerHintEnabled && FeatureFlags.variant == 2 && FeatureFlags.frontpageDrawer && !"ece_frontpage".equals(articleFragment.ressortId)) {
                        this.mPresenter.drawer.execute(new ArticleDrawerHint());
                    }
                }
            }
        }

        // The superclass still updates the pager's own primary fragment state.
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Fragment getItem(final int position) {
        final MenuRessortEntry entry = items.get(position);
        final RessortType type = entry.type;
        // Web ressorts get a WebViewFragment with article arguments built from subtitle, page and
        // the openWeb flag. All other types get a RessortFragment.
        if (type == RessortType.WEBVIEW) {
            final Bundle bundle = ArticleFragment.buildArgs(entry.subtitle, entry.page, entry.menuRessort.openWeb, false, false);
            final Fragment fragment = new WebViewFragment();
            fragment.setArguments(bundle);
            return fragment;
        } else {
            return RessortFragment.newInstance(type, entry.title, entry.url, entry.isHighlighted, entry.tag, entry.subtitle);
        }
    }

    @Override
    public int getItemPosition(final Object object) {
        // -2 is POSITION_NONE, so after notifyDataSetChanged the pager drops and rebuilds every
        // page and a changed items list takes effect.
        return -2;
    }

    public void loadTracking(final String ressortId) {
        final WelreVanViewModel trackingHelper = mPresenter.trackingHelper;
        Objects.requireNonNull(trackingHelper);
        if (ressortId != null) {
            // Requests the ressort config and hands it to a RessortSelector for this ressort id.
            trackingHelper.subscribeComponent.subscribeT(trackingHelper.configResortUseCase.getConfig(), new RessortSelector(ressortId, trackingHelper, false));
        }
    }

    public void sendImpressions(final String pageId) {
        // With no page id, or with Froomle off, queued impressions stay queued for a later call.
        if (pageId != null && !pageId.isEmpty() && AppUtils.isFroomleEnabled()) {
            if (ImpressionTracker.pendingImpressions.containsKey(pageId)) {
                final List<ImpressionEvent> impressions = ImpressionTracker.pendingImpressions.get(pageId);
                if (impressions != null) {
                    for (final ImpressionEvent impressionEvent : impressions) {
                        FroomleService.INSTANCE.sendImpressionEvent(impressionEvent);
                    }
                    // The list is cleared and its key removed after sending, so each impression
                    // goes out once.
                    impressions.clear();
                }
                ImpressionTracker.pendingImpressions.remove(pageId);
            }
        }
    }

    public void notifyPageChanged(final String pageId, final String ressortId) {
        // Until the presenter is ready, page changes neither update currentPageKey nor schedule a
        // tooltip.
        if (mPresenter.isReady) {
            mPresenter.currentPageKey = pageId;
            // For the local ressort the tooltip receives the user's location id instead of
            // "lokales".
            mPresenter.showTooltip(pageId, ressortId.contentEquals("lokales") ? mPresenter.ressourceSource.getLocationId() : ressortId);
        }
    }

    public void trackNavigation() {
        final ZenreRiaPresenter presenter = mPresenter;
        final String lastPageId = mLastPageId;
        // The MainViewModel comes from the activity's store, so other fragments of the activity
        // can observe the current ressort.
        new ViewModelProvider(((ZenreRiaFragment) presenter.view).requireActivity()).get(MainViewModel.class).currentRessort.setValue(lastPageId);
        // The page id appears twice, after navigation_item and after event_label.
        final Bundle bundle = AppUtils.createBundle("navigation_bar", "main_navigation", "navigation_item", lastPageId, "event_category",
                "navigation", "event_action", "main_navigation", "event_label", lastPageId);
        ((BaseTrackingFragment) presenter.view).logFirebaseEvent("navigation", bundle);
    }

    /**
     * Forgets the last tracked page, so the page shown next is tracked again, e.g. after an
     * article pager on top of it closed.
     */
    public void reset() {
        mLastPageId = null;
    }
}
