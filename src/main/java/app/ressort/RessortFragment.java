/*
 * Shows one ressort as a scrolling teaser list with pull-to-refresh and hands loading and
 * navigation to a FrontpagePresenter. newInstance stores the ressort type, id, title, tracking id,
 * url and local-scroll flag as arguments. onCreate reads some of them, and onCreateView inflates
 * the layout and builds a new presenter from the rest. onViewCreated binds the presenter to this
 * view, registers its observers and local broadcast receivers and starts the first load, and
 * applyRessortData replaces the list with a PagerItemList. Taps come back through onClick,
 * pull-to-refresh through onRefresh, and onDestroyView detaches the presenter.
 */
package app.ressort;

import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;


import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.api.model.story.StoryTeaser;
import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy;
import com.fenrevia.noz_shz.presentation.lib.ui.ItemAdapter;

import de.dk.newsapp.R;

import java.util.ArrayList;
import java.util.Objects;

import app.article.UiUpdateObserver;
import app.article.ViewUpdateObserver;
import click.ViewClickInfo;
import app.dispatch3.DispatchListener;
import app.login.SpacingDecoration;
import app.login.ViewUtils;
import app.main.listeners.PropertyChangeHandler;
import app.paywall.data.PagerItemList;
import app.welrevan.MainViewModel;
import app.welrevan.WelreVanViewModel;
import items.AdItem;
import app.teasers.ArticleItem;
import app.teasers.CarouselItem;
import items.IframeItem;
import app.teasers.RessortSwitch;
import helper.ThreadingHelper;
import app.tracking.ui.BaseTrackingFragment;

/**
 * Ressort screen
 */
public class RessortFragment extends BaseTrackingFragment implements FrontpageView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Backing list handed to the current adapter; it is replaced on every applyRessortData call
     * and is also read by the tablet span lookup.
     */
    public ArrayList<ItemAdapter.Item> items;
    public ItemAdapter ressortAdapter;
    /**
     * Feature button and its overlay; ResultObserver fades the overlay in and out according to the
     * FAB menu state.
     */
    public View fabFeature;
    public View fabFeatureOverlay;
    /**
     * Also stopped by RefreshStopper through the presenter's view, so it has to be assigned in
     * onCreateView before any load started in onViewCreated can finish.
     */
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    /**
     * Created anew in each onCreateView and detached in onDestroyView, so it lives as long as the
     * view rather than the fragment.
     */
    public FrontpagePresenter presenter;
    public String ressortId;
    public String ressortTitle;

    public String trackingScreenId;

    /**
     * The argument keys written here are the ones onCreate and onCreateView read back; without
     * them those methods find no arguments to read.
     */
    public static RessortFragment newInstance(RessortType type, String id, String title, boolean shouldScrollLocal, String trackingScreenId, String url) {
        RessortFragment fragment = new RessortFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("RESSORT_TYPE", type);
        bundle.putString("RESSORT_ID_BUNDLE_ID", id);
        bundle.putString("RESSORT_TITLE", title);
        bundle.putString("RESSORT_TRACKING_SCREEN_BUNDLE_ID", trackingScreenId);
        bundle.putString("RESSORT_URL", url);
        bundle.putBoolean("RESSORT_SCROLL_LOCALBOX_BUNDLE_ID", shouldScrollLocal);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Rebuilds the adapter and layout manager from scratch on each call, then fills the list and
     * restores a scroll position.
     */
    public final void applyRessortData(PagerItemList data) {
        final ArrayList<ItemAdapter.Item> list = (this.items = new ArrayList<>());

        this.ressortAdapter = new ItemAdapter(list, getContext(), this);

        // The two-column grid is used only on tablets whose image size setting allows it; phones
        // and other settings get a single vertical list.
        if (ViewUtils.isTablet() && this.usesGridLayout()) {
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(requireContext(), 2);
            try {
                ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Spans are out of 2, so 2 fills the row and 1 takes half of it; a null or
                        // empty list answers 1.
                        if (items != null && !items.isEmpty()) {
                            String size = items.get(position).teaserSize;
                            String name = items.get(position)
                                    .getClass()
                                    .getSimpleName();
                            // Classes are matched by simple name, so a subclass with a different
                            // name falls through to the later rules.
                            if (name.equals(ArticleItem.class.getSimpleName()) ||
                                    name.equals(RessortSwitch.class.getSimpleName()) ||
                                    name.equals(AdItem.class.getSimpleName())) {
                                // For these three types a "small" teaser takes the whole row and
                                // any other or missing size takes half, so two "large"
                                // ArticleItems sit side by side.
                                if (size != null && size.equals("small")) {
                                    return 2;
                                }
                                return 1;
                            }
                            // An IframeItem takes half a row only when its size is set and not
                            // "small"; with no size it takes the whole row, like every other type.
                            if (name.equals(IframeItem.class.getSimpleName()) && (size != null && !size.equals("small"))) {
                                return 1;
                            }
                            return 2;
                        }
                        return 1;
                    }
                });
            } catch (Exception e) {
                // A failure here is only printed, and the grid manager is still installed below.
                e.printStackTrace();
            }
            recyclerView.setLayoutManager(layoutManager);
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }


        recyclerView.setAdapter(this.ressortAdapter);


        // The span lookup reads this same list through the items field, so its positions line up
        // with what is added here.
        list.addAll(data.items);


        this.ressortAdapter.refresh();


        // initialIndex wins: 0 or more scrolls to that adapter position. Otherwise a positive
        // selectedIndex scrolls vertically by that many pixels, and anything else leaves the new
        // layout manager where it starts.
        if (data.initialIndex >= 0) {
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            manager.scrollToPosition(data.initialIndex);
        } else if (data.selectedIndex > 0) {
            recyclerView.scrollBy(0, data.selectedIndex);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The 5 dp spacing uses the same tablet-and-grid test as applyRessortData; the setting is
        // read again here, so both places must agree for the spacing to match the grid.
        if (ViewUtils.isTablet() && this.usesGridLayout()) {
            this.recyclerView.addItemDecoration(new SpacingDecoration(ViewUtils.dpToPx(5.0f)));
        }

        // Runs after the first layout pass: for a HOME ressort it posts an empty string to the
        // tooltip LiveData of the activity-scoped MainViewModel.
        this.recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                RessortType type = (RessortType) getArguments().get("RESSORT_TYPE");

                if (type == RessortType.HOME) {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        (new androidx.lifecycle.ViewModelProvider(activity).get(MainViewModel.class)).tooltipLiveData.setValue("");
                    }
                }

                // Removing the listener makes it one-shot; without this the tooltip value would be
                // set again on every layout pass.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void onClick(View view) {
        FrontpagePresenter presenter = this.presenter;
        ViewClickInfo info = new ViewClickInfo(view.getId(), view.getTag());
        Objects.requireNonNull(presenter);

        // Clicks are debounced through the presenter's lastRefreshTime. A click less than 1000 ms
        // after the last accepted one is dropped without moving the timestamp, so taps at 0, 600
        // and 1100 ms are accepted, dropped, accepted.
        boolean isDoubleClick = SystemClock.elapsedRealtime() - presenter.lastRefreshTime < 1000;
        if (!isDoubleClick) {
            presenter.lastRefreshTime = SystemClock.elapsedRealtime();
        }

        if (isDoubleClick) {
            return;
        }

        // The view tag picks the action; a tag of any other type does nothing but still counts as
        // an accepted click for the debounce.
        Object tag = info.tag;
        if (tag instanceof ArticleItem) {
            ArticleItem articleItem = (ArticleItem) tag;
            // Caller flag 0 is passed for list taps, while ResultObserver passes 1 for the widget
            // article URL path.
            presenter.subscribePush(
                    articleItem.article.articleId,
                    articleItem.ressortIdentifier,
                    articleItem.ressortId,
                    0,
                    articleItem.article.froomle_request_id,
                    articleItem.article.froomle_user_group,
                    articleItem.article.froomle_version
            );
        } else if (tag instanceof RessortSwitch) {
            RessortSwitch ressortSwitch = (RessortSwitch) tag;
            // Same arguments as for an ArticleItem, taken from the switch's own article and
            // ressort fields.
            presenter.subscribePush(
                    ressortSwitch.article.articleId,
                    ressortSwitch.ressortIdentifier,
                    ressortSwitch.ressortId,
                    0,
                    ressortSwitch.article.froomle_request_id,
                    ressortSwitch.article.froomle_user_group,
                    ressortSwitch.article.froomle_version
            );
        } else if (tag instanceof CarouselItem) {
            CarouselItem item = (CarouselItem) tag;
            // The teaser at the carousel's current position supplies the link for the tracking
            // event, before the config load hands the item on through DispatchListener kind 24.
            StoryTeaser teaser = item.teasers.get(item.position);

            ((BaseTrackingFragment) presenter.view).logTrackingEvent("karussell_klick", "karussell", "klick", teaser.link, "");

            ((BaseTrackingFragment) presenter.view).loadConfigThen(new DispatchListener(presenter, item, 24));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only tablets react here: detaching and reattaching the fragment destroys and recreates
        // its view, so onCreateView builds a new presenter and applyRessortData picks the layout
        // again.
        if (ViewUtils.isTablet()) {
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null) {
                FragmentTransaction detachFragmentTransaction = fragmentManager.beginTransaction();
                detachFragmentTransaction.detach(this);
                detachFragmentTransaction.commit();
            }
            super.onConfigurationChanged(newConfig);
            if (fragmentManager != null) {
                FragmentTransaction attachFragmentTransaction = fragmentManager.beginTransaction();
                attachFragmentTransaction.attach(this);
                attachFragmentTransaction.commit();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is expected to be non-null, as it is for fragments built through
        // newInstance.
        this.ressortId = getArguments().getString("RESSORT_ID_BUNDLE_ID");
        this.ressortTitle = getArguments().getString("RESSORT_TITLE");
        this.trackingScreenId = getArguments().getString("RESSORT_TRACKING_SCREEN_BUNDLE_ID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ressort, container, false);

        this.recyclerView = (RecyclerView) view.findViewById(R.id.ressort_recyclerview);
        this.swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        this.fabFeatureOverlay = view.findViewById(R.id.fab_feature_overlay);
        this.fabFeature = view.findViewById(R.id.fab_feature);

        // The presenter receives this view's RecyclerView and view lifecycle owner, so it is
        // rebuilt with each view; the id and URL default to empty strings when the arguments lack
        // them.
        this.presenter = new FrontpagePresenter(
                this.ressortTitle,
                App.instance.getComponent().getThreadingModule(),
                ThreadingHelper.getConfigResortUseCase(App.instance),
                App.instance.getComponent().getDataModule().getSearchRepository(),
                App.instance.getComponent().getDataModule().getAudioRepository(),
                App.instance.getComponent().getSharedPreferencesModule(),
                App.instance.getComponent().getJsonModule(),
                getArguments().getString("RESSORT_ID_BUNDLE_ID", ""),
                getArguments().getString("RESSORT_URL", ""),
                (RessortType) getArguments().get("RESSORT_TYPE"),
                getArguments().getBoolean("RESSORT_SCROLL_LOCALBOX_BUNDLE_ID"),
                new ViewModelProvider(requireActivity()).get(MainViewModel.class),
                new ViewModelProvider(requireActivity()).get(WelreVanViewModel.class),
                getViewLifecycleOwner(),
                this.recyclerView,
                requireActivity()
        );

        return view;
    }

    @Override
    public void onDestroyView() {
        // Undoes the wiring done in onViewCreated; the next onCreateView builds a fresh presenter.
        this.presenter.detach();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The refresh listener is set only between onResume and onPause, so a swipe while paused
        // starts no load.
        swipeRefreshLayout.setOnRefreshListener(null);
    }

    //  Pull to refresh
    @Override
    public void onRefresh() {
        FrontpagePresenter presenter = this.presenter;
        Objects.requireNonNull(presenter);
        // Pull-to-refresh loads with CLOUD_ONLY, while the first load in onViewCreated uses
        // DEFAULT unless the per-ressort one-hit flag is set.
        presenter.loadData(DataSourceStrategy.CLOUD_ONLY);
    }

    @Override
    public void onResume() {
        super.onResume();
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FrontpagePresenter presenter = this.presenter;

        // The view and a new DisposableBag are set first because the observers and loads below
        // work through the presenter, and ResultObserver reads its view.
        presenter.view = this;
        presenter.disposables = new disposable.DisposableBag();

        // Each listener and observer is stored in a presenter field as it is registered; the
        // LiveData ones are bound to the view lifecycle owner the presenter got in onCreateView.
        presenter.mainViewModel.propertyChangeSupport.addPropertyChangeListener(
                presenter.propertyListener = new PropertyChangeHandler(presenter, 2)
        );

        presenter.mainViewModel.widgetArticleUrl.observe(
                presenter.lifecycleOwner,
                presenter.playerStateObserver = new ResultObserver(presenter, 0)
        );

        presenter.mainViewModel.wearArticleUrl.observe(
                presenter.lifecycleOwner,
                presenter.downloadObserver = new UiUpdateObserver(presenter, 6)
        );

        presenter.welreVanViewModel.ressortFabState.observe(
                presenter.lifecycleOwner,
                presenter.playlistObserver = new ViewUpdateObserver(presenter, 5)
        );

        presenter.welreVanViewModel.fabMenuOpen.observe(
                presenter.lifecycleOwner,
                presenter.audioObserver = new ResultObserver(presenter, 1)
        );

        presenter.drawerMenu.attach(this);
        // Refresh ressort data
        if (presenter.sharedPreferencesModule.useOneHitFeatureSynchronously("RessortPresenter_Reload_Ressort_" + presenter.ressortId)) {
            presenter.loadData(DataSourceStrategy.CLOUD_ONLY);
        } else {
            presenter.loadData(DataSourceStrategy.DEFAULT);
        }

        // Refresh playlist broadcast
        presenter.refreshReceiver = new RefreshReceiver(this);
        // Both receivers are registered through the app for the "playlist_updated" and
        // "remove_ad_and_reload_ressort" actions and are kept on the presenter.
        App.instance.registerLocalReceiver(presenter.refreshReceiver, new IntentFilter("playlist_updated"));
        presenter.ressortChangeReceiver = new RessortChangeReceiver(presenter);
        App.instance.registerLocalReceiver(presenter.ressortChangeReceiver, new IntentFilter("remove_ad_and_reload_ressort"));
    }

    public final boolean usesGridLayout() {
        // imageSize_key values 0 and 1, and an unset key read as 0, give the grid; any other
        // value, such as 2, gives the linear list.
        int i = App.instance.getComponent().getSharedPreferencesModule().getIntSynchronously("imageSize_key", 0);
        return i == 1 || i == 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
