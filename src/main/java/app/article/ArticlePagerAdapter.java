/*
 * Supplies a pager with one fragment per entry in pageKeys and builds each page on demand in
 * getItem. It also tracks which page the pager makes primary. A key of "empty" yields a blank
 * page. Otherwise the factory may supply a fragment; if it returns null, an ArticleFragment is
 * built from the key, the source data and the three flags. When the primary page changes,
 * setPrimaryItem sets the listener's floating button from the paid state stored for that position
 * and tells the host when the first paywall screen is shown.
 */
package app.article;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fenrevia.noz_shz.presentation.lib.ui.ArticleFabFeature;
import com.fenrevia.noz_shz.presentation.page.articlepager.ArticlePagerFragment;
import com.fenrevia.noz_shz.presentation.page.paywall.purchase.PurchaseFragment;
import com.fenrevia.noz_shz.presentation.page.paywall.screen1.Screen1Fragment;

import java.util.List;

import article.ArticleFragment;
import articles.EmptyPageFragment;

import pager.PageListener;
import pager.PagerContract;
import pager.PagerHost;

import menu.DrawerMenu;

import app.paywall.data.ResortPageData;

import util.UrlUtils;

public final class ArticlePagerAdapter extends FragmentStatePagerAdapter implements PagerContract {
    public final PagerHost pagerHost;
    public final ResortPageData articleSource;

    public final DrawerMenu fragmentFactory;

    public Fragment currentFragment;
    /**
     * Starts at -1 so that the first primary page, even position 0, counts as a change in
     * setPrimaryItem.
     */
    public int currentPosition = -1;

    public final PageListener pageListener;
    public List<String> pageKeys;
    /**
     * This is read in getItem each time a page is built, so changing it affects only pages created
     * afterwards.
     */
    public boolean isAdFree;
    public final boolean isPreview, isSharing;

    public ArticlePagerAdapter(FragmentManager fm, PagerHost pagerHost, ResortPageData articleSource,
                               DrawerMenu fragmentFactory, boolean isAdFree, boolean isPreview, boolean isSharing,
                               PageListener pageListener) {
        super(fm);
        this.pagerHost = pagerHost;
        this.articleSource = articleSource;
        this.fragmentFactory = fragmentFactory;
        this.isAdFree = isAdFree;
        this.isPreview = isPreview;
        this.isSharing = isSharing;
        this.pageListener = pageListener;
    }

    @Override
    public int getCount() {
        List<String> list = this.pageKeys;
        // Until pageKeys is assigned the pager sees zero pages, so it never calls getItem or
        // setPrimaryItem with a null list.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (currentFragment != object) {
            currentFragment = (Fragment) object;
        }

        // The pager calls this on every layout pass, so comparing against the stored position runs
        // the button and paywall work only once per page change.
        if (position != currentPosition) {
            currentPosition = position;
            // Blank pages leave the button state and the paywall report untouched.
            if (!pageKeys.get(currentPosition).contentEquals("empty")) {
                PageListener pageListener = this.pageListener;

                if (pageListener != null) {
                    boolean showFrontpage = false;
                    Fragment fragment = currentFragment;
                    if ((fragment instanceof Screen1Fragment) || (fragment instanceof PurchaseFragment)) {
                        showFrontpage = true;
                    }

                    ArticlePagerFragment fragment1 = (ArticlePagerFragment) pageListener;
                    boolean isSpecialScreen = showFrontpage;

                    if (isSpecialScreen) {
                        fragment1.fabFeature.setVisibility(View.GONE);
                    } else {
                        ArticleFabFeature fabFeature = fragment1.fabFeature;
                        fabFeature.setVisibility(fabFeature.savedVisibility);
                        // Boolean.TRUE.equals treats a missing entry like false, so a page with no
                        // recorded paid state collapses the button.
                        if (Boolean.TRUE.equals(fragment1.presenter.articlePaidMap.get(position))) {
                            fragment1.fabFeature.expand(true, true);
                        } else {
                            fragment1.fabFeature.collapse();
                        }
                    }
                }

                // Unlike the button update, this runs even when no listener was given.
                if (currentFragment instanceof Screen1Fragment) {
                    pagerHost.onPaywallShown();
                }
            }
        }

        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        String pageKey = pageKeys.get(position);
        if (pageKey.contentEquals("empty")) {
            return new EmptyPageFragment();
        }

        // The factory receives the position minus one; a null result falls through to a plain
        // article page.
        Fragment n = fragmentFactory
                .createFragment(pageKey, position - 1, articleSource);

        if (n != null) {
            return n;
        }

        ResortPageData resortPageData = articleSource;
        // pageCount is read as bit flags, and a query is appended only when the source url equals
        // this key, with bit 1 taking precedence. For example, 3 appends "r=android-widget", 2
        // appends "r=android-watch", and 4 appends nothing.
        boolean hasUtmSource = resortPageData.pageCount != 0;
        String pointsTo = resortPageData.url;
        if (hasUtmSource && pointsTo != null && pointsTo.contentEquals(pageKey)) {
            int i = resortPageData.pageCount;
            if ((i & 1) != 0) {
                pageKey = UrlUtils.appendQuery(pageKey, "r=android-widget");
            } else if ((i & 2) != 0) {
                pageKey = UrlUtils.appendQuery(pageKey, "r=android-watch");
            }
        }

        Bundle extras = ArticleFragment.buildArgs(pageKey,
                articleSource, isAdFree, isPreview, isSharing);

        ArticleFragment articleFragment = new ArticleFragment();
        articleFragment.setArguments(extras);
        return articleFragment;
    }

    /** The page shown now. */
    public Fragment getPage() {
        return currentFragment;
    }

    // -2: the page position is never kept
    @Override
    public int getItemPosition(Object object) {
        return -2;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        // The title is the position as text, for example "3".
        return String.valueOf(i);
    }
}
