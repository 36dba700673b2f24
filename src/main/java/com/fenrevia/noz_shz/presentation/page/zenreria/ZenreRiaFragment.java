/*
 * Hosts the ressort ViewPager with its tab strip, the tooltip views and the quick menu button, and
 * passes its logic to a ZenreRiaPresenter. The presenter is built in onCreateView from
 * activity-scoped view models and app modules, and in onViewCreated it gets its view, a disposable
 * bag and three listeners before it loads the config. onResortStateChanged takes a pair of page
 * list and tooltip text and installs a new adapter. loadInterstitialAd lazily creates one ad view
 * and requests an ad targeted by config, local edition and ressort data, retrying on failure while
 * the ressort is still current. hasRessort, selectRessort and removeRessort search the adapter's
 * pages by title.
 */
package com.fenrevia.noz_shz.presentation.page.zenreria;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import click.ViewClickInfo;
import helper.ThreadingHelper;
import app.welrevan.MainViewModel;
import app.welrevan.WelreVanViewModel;
import app.paywall.data.MenuRessortEntry;
import app.article.ArticlePagerListener;
import app.article.UiObserver;
import app.article.UiUpdateObserver;
import app.article.ViewUpdateObserver;
import app.tracking.ui.BaseTrackingFragment;
import app.login.AppUtils;
import app.login.ViewUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.material.appbar.AppBarLayout;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.model.config.Ad;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigLocalEdition;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.presentation.lib.ui.PagerSlidingTabStrip;

import de.dk.newsapp.R;

import zenreria.ZenreRiaAdapter;
import zenreria.ZenreRiaPresenter;
import zenreria.ZenreRiaView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

public class ZenreRiaFragment extends BaseTrackingFragment implements ZenreRiaView, ViewPager.OnPageChangeListener, View.OnClickListener {

    @SuppressWarnings("unused")
    public static final String TAG = ZenreRiaFragment.class.getCanonicalName();

    /**
     * Created in onCreateView, wired and started in onViewCreated, and detached in onDestroyView;
     * the ad listener reads its ad state.
     */
    public ZenreRiaPresenter presenter;

    public ViewPager viewPager;

    // the tab strip
    public PagerSlidingTabStrip tabStrip;

    // the pager adapter
    public ZenreRiaAdapter adapter;

    public RelativeLayout progressLayout;
    public ProgressBar progressBar;
    public FrameLayout articlePagerContainer;

    public View tooltipCircle;
    public View tooltipOverlay;
    public View tooltipLabel;
    public TextView tooltipInfoText;

    public View quickMenuButton;

    /**
     * Created on the first loadInterstitialAd call that finds a context, then reused for every
     * later request.
     */
    public AdManagerAdView adView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_resort_pager, container,
                false);
        this.viewPager = (ViewPager) view.findViewById(R.id.resort_viewpager);
        this.tabStrip = (PagerSlidingTabStrip) view
                .findViewById(R.id.pager_tab_strip);
        this.progressLayout = (RelativeLayout) view
                .findViewById(R.id.progress_layout);
        this.progressBar = (ProgressBar) view
                .findViewById(R.id.progressbar);
        RelativeLayout mainContainer = (RelativeLayout) view
                .findViewById(R.id.main_container);
        this.articlePagerContainer = view.findViewById(R.id.article_pager_container);

        // The spinner color comes from the hh_gray resource.
        ViewUtils.tintProgressBar(progressBar, R.color.hh_gray);

        this.tooltipCircle = view.findViewById(R.id.pager_tooltip_circle);
        this.tooltipOverlay = view.findViewById(R.id.pager_tooltip_overlay);
        this.tooltipLabel = view.findViewById(R.id.pager_tooltip_label);
        this.tooltipInfoText = (TextView) view.findViewById(R.id.tooltip_infotext);
        AppBarLayout appBarLayout = (AppBarLayout) getActivity().findViewById(R.id.app_bar);
        this.quickMenuButton = view.findViewById(R.id.circle_quickmenu);

        // ViewModelProvider creates the activity-scoped MainViewModel if it does not exist yet;
        // the presenter below gets that same instance.
        new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        App.instance.getComponent().getDataModule().getNexxPlayService(getActivity());

        //presenter setup
        this.presenter = new ZenreRiaPresenter(
                getViewLifecycleOwner(),
                App.instance.getComponent().getThreadingModule(),
                ThreadingHelper.getConfigResortUseCase(App.instance),
                App.instance.getComponent().getDataModule().getAudioRepository(),
                App.instance.getComponent().getSharedPreferencesModule(),
                new ViewModelProvider(requireActivity()).get(MainViewModel.class),
                new ViewModelProvider(requireActivity()).get(WelreVanViewModel.class),
                requireActivity()
                );

        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // attach the view to the presenter and start observing
        ZenreRiaPresenter presenter = this.presenter;
        // The view is attached before any observer is registered, so early callbacks can already
        // reach it. loadConfig runs last, once the observers are in place.
        presenter.view = this;
        // A new bag is made for every view, so subscriptions belong to the current view hierarchy
        // only.
        presenter.disposables = new disposable.DisposableBag();
        // The PropertyChangeSupport listener stays registered until it is removed explicitly,
        // unlike the two LiveData observers below, which end with the lifecycle they observe.
        presenter.activityPresenter.propertyChangeSupport.addPropertyChangeListener(
                presenter.featureListener = new ArticlePagerListener(presenter, 1));
        presenter.activityPresenter.uiUpdates.observe(presenter.lifecycle,
                presenter.ressortListener = new UiObserver(presenter, 6));
        presenter.activityPresenter.viewUpdates.observe(presenter.lifecycle,
                presenter.featureListenerCallback = new ViewUpdateObserver(presenter, 4));
        presenter.loadConfig(true);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The page listener and click listeners exist only while the fragment is resumed; onPause
        // removes them again.
        this.viewPager.addOnPageChangeListener(this);
        this.tooltipLabel.setOnClickListener(this);
        this.quickMenuButton.setOnClickListener(this);
    }

    @Override
    public final void onPause() {
        // This undoes exactly what onResume set up, before super.onPause runs.
        this.viewPager.removeOnPageChangeListener(this);
        this.tooltipLabel.setOnClickListener(null);
        this.quickMenuButton.setOnClickListener(null);

        super.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }


    @Override
    public final void onDestroyView() {
        // The presenter is detached while the view still exists, before super.onDestroyView runs.
        this.presenter.detach();

        super.onDestroyView();
    }

    @Override
    public final void onClick(View v) {
        ZenreRiaPresenter presenter = this.presenter;
        ViewClickInfo clickInfo = new ViewClickInfo(v.getId(), v.getTag());
        int id = clickInfo.id;
        // A tap on the tooltip label only sets the activity's drawer LiveData, and that value
        // reaches whatever observes it.
        if (id == R.id.pager_tooltip_label) {
            presenter.activityPresenter.drawerLiveData.setValue("");
        } else if (id == R.id.circle_quickmenu) {
            ((BaseTrackingFragment) presenter.view).logTrackingEvent("menue_schnellnavigation", "menue", "schnellnavigation", "klick", "");
            ZenreRiaFragment fragment = (ZenreRiaFragment) presenter.view;
            Bundle bundle = new Bundle();
            bundle.putBoolean("arg_opened_from_main", true);
            // The quick menu screen opens with "arg_opened_from_main" set to true.
            fragment.navigateWithArgs(R.id.QuickmenuCustomizeFragment, bundle);
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * The pair's first value is the page list and its second value is the tooltip text. The text
     * is always set, but the pager work runs only while the fragment is added, because
     * getResources and getContext need it attached. For example, 4 dip on a screen of density 2.0
     * gives a page margin of 8 px.
     */
    public final void onResortStateChanged(Pair state) {

        this.tooltipInfoText.setText((String) state.getSecond());

        if (isAdded()) {

            Resources res = getResources();

            int pageMargin = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 4, res.getDisplayMetrics());

            // With an unlimited offscreen limit, every page created stays alive instead of being
            // destroyed when it moves out of view.
            viewPager.setOffscreenPageLimit(Integer.MAX_VALUE);
            viewPager.setPageMargin(pageMargin);

            // apply the style to the pager tab strip
            tabStrip.setSelectionToCenter(true);
            // The strip's fields are set directly, so invalidate is called to redraw with the new
            // values.
            tabStrip.shouldExpand = false;
            tabStrip.invalidate();
            tabStrip.textAllCaps = false;
            tabStrip.invalidate();
            tabStrip.setIndicatorHeight(4);
            tabStrip.setTabPaddingLeftRight(12);
            // The indicator color is resolved with the current theme, so themed color attributes
            // apply.
            tabStrip.setIndicatorColor(getContext().getResources().getColor(R.color.psTabStrip_indicator_color, getContext().getTheme()));
            tabStrip.setTextColor(res
                    .getColorStateList(R.color.selector_main_tabs));
            tabStrip.setTextSize(12);

            // create the view pager adapter
            this.adapter = new ZenreRiaAdapter(getChildFragmentManager(), this.presenter);

            // The unchecked cast trusts that the first value of the pair is a list of
            // MenuRessortEntry.
            adapter.items = (List) state.getFirst();
            adapter.notifyDataSetChanged();
            // the pages are set: from now on a page change may show that page's tooltip
            this.presenter.isReady = true;

            // apply the adapter to view pager and tabstrip
            viewPager.setAdapter(adapter);
            // The tab strip is linked only after the pager has its adapter, because it builds its
            // tabs from that adapter.
            tabStrip.setViewPager(viewPager);

            tabStrip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the first entry of config.ads is used. Without a context the method returns before
     * creating the ad view and requests nothing.
     */
    public final void loadInterstitialAd(final Config config, String topPageViewUrl) {

        Ad ad = config.ads.get(0);

        if (this.adView == null) {

            Context ct = getContext();
            if (ct == null) {
                return;
            }
            this.adView = new AdManagerAdView(ct);
            this.adView.setAdUnitId(ad.interstitialContainer);
            this.adView.setAdSizes(new AdSize(300, 250));
            this.adView.setAdListener(new AdListener () {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    ZenreRiaPresenter presenter = ZenreRiaFragment.this.presenter;
                    loadAdError.getMessage();
                    // retry a few times while the ressort is still the current one
                    if (presenter.adRetryCount++ <= 3 && presenter.currentRessortId.contentEquals(presenter.adRessortId)) {
                        ((ZenreRiaFragment) presenter.view).loadInterstitialAd(presenter.adConfig, presenter.adTopPageViewUrl);
                    }
                }

                // onAdOpened and all callbacks after onAdLoaded only call the AdListener defaults.
                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    ZenreRiaPresenter presenter = ZenreRiaFragment.this.presenter;
                    // Only an ad for the current ressort is recorded. A ressort already in
                    // shownInterstitials is logged as an error and is still added again.
                    if (presenter.currentRessortId.contentEquals(presenter.adRessortId)) {
                        if (presenter.activityPresenter.shownInterstitials.contains(presenter.adRessortId)) {
                            logging.Logger.tree.e("Interstitial for this screen is not allowed to be shown more than once", new Object[0]);
                        }
                        presenter.activityPresenter.shownInterstitials.add(presenter.adRessortId);
                    }
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdSwipeGestureClicked() {
                    super.onAdSwipeGestureClicked();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }
            });
        }

        try {
            // A request is skipped while the ad view is still loading, so calls that overlap a
            // load do not start a second one.
            if (!adView.isLoading()) {
                // If the lookup returns null, the dereferences below throw; the catch turns any
                // exception into a printed stack trace, and no request is sent.
                ConfigMenuRessort ressortData = AppUtils.findRessortById(topPageViewUrl, config.menuRessorts);

                // custom targeting from the ad config, the local edition and the ressort

                AdManagerAdRequest.Builder adRequestBuilder = new AdManagerAdRequest.Builder()
                        .addCustomTargeting("zone", ad.zone);

                // The same local edition lookup also runs for "nozmhn_publication" below, so both
                // keys get the edition's pva, or null when no edition matches the location.
                ConfigLocalEdition localEdition = AppUtils.findLocalEdition(presenter.ressourceSource.getLocationId(), config);

                adRequestBuilder = adRequestBuilder.addCustomTargeting("issue", localEdition != null ? localEdition.pva : null);

                adRequestBuilder.addCustomTargeting("department", ressortData.department)
                        .addCustomTargeting("topic_id", ressortData.topicId)
                        .addCustomTargeting("topic", ressortData.topic)
                        .addCustomTargeting("oms", ressortData.oms)
                        .addCustomTargeting("type", ressortData.type);

                ConfigLocalEdition publicationEdition = AppUtils.findLocalEdition(presenter.ressourceSource.getLocationId(), config);

                adRequestBuilder = adRequestBuilder.addCustomTargeting("nozmhn_publication", publicationEdition != null ? publicationEdition.pva : null);

                adRequestBuilder = adRequestBuilder.addCustomTargeting("nozmhn_zone", ad.nozmhn_zone);


                // Each entry of each map in the list becomes one targeting key and value, added in
                // list order.
                if (ressortData.adTargeting != null) {
                    for (Map<String, String> triplet : ressortData.adTargeting) {
                        for (String key : triplet.keySet()) {
                            adRequestBuilder = adRequestBuilder.addCustomTargeting(key, triplet.get(key));
                        }
                    }
                }

                AdManagerAdRequest adRequest = adRequestBuilder
                        .build();

                // The outcome of the load arrives through the AdListener set up when the view was
                // created.
                this.adView.loadAd(adRequest);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * The adapter must already be set by onResortStateChanged, and a page matches only when its
     * title has exactly the given characters.
     */
    public final boolean hasRessort(String resortId) {
        List<MenuRessortEntry> pageList = Collections.unmodifiableList(adapter.items);
        for (MenuRessortEntry item : pageList) {
            if (item.title.contentEquals(resortId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Every matching index calls setCurrentItem with smooth scrolling, so with duplicate titles
     * the last match is the page that ends up selected. With no match, nothing changes.
     */
    public final void selectRessort(String resortId) {
        List<MenuRessortEntry> pageList = Collections.unmodifiableList(adapter.items);
        for (int i = 0; i < pageList.size(); i++) {
            MenuRessortEntry item = pageList.get(i);
            if (item.title.contentEquals(resortId)) {
                viewPager.setCurrentItem(i, true);
            }
        }
    }

    /** Takes the page with this ressort id out of the pager, e.g. the front page once the paywall was cancelled. */
    public final void removeRessort(String resortId) {
        // Before the first onResortStateChanged there are no pages, so there is nothing to remove.
        if (adapter == null || adapter.items == null) {
            return;
        }
        // The list is copied and then swapped in whole. Walking backwards keeps the indices still
        // to be visited valid: for titles [A, B, A], removing A drops index 2, keeps B, drops
        // index 0, and leaves [B].
        List<MenuRessortEntry> pages = new ArrayList<>(adapter.items);
        for (int i = pages.size() - 1; i >= 0; i--) {
            if (pages.get(i).title.contentEquals(resortId)) {
                pages.remove(i);
            }
        }
        adapter.items = pages;
        adapter.notifyDataSetChanged();
        // The tab strip is refreshed after the adapter, so its tabs are rebuilt from the shortened
        // page list.
        tabStrip.notifyDataSetChanged();
    }

}
