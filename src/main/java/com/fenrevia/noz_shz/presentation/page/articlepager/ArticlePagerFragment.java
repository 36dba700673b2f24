/*
 * Shows a horizontally swipeable pager of articles with a header, share button, tooltip and
 * floating action feature, and closes itself when the user swipes back to the page in front of the
 * first article. onCreateView builds the drawer tracker and the presenter, points the presenter
 * back at this fragment, and registers the LiveData observers. bindArticles then installs an
 * adapter from page data. onPageSelected keeps the presenter's index in step and fires read,
 * analytics and recommendation events. Click and page listeners are attached only between onResume
 * and onPause. onDestroyView detaches and releases what onCreateView set up.
 */
package com.fenrevia.noz_shz.presentation.page.articlepager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import app.article.ArticlePagerAdapter;
import app.article.ArticlePagerPresenter;
import app.article.ArticlePagerView;
import app.article.ConfigConsumer;
import app.article.ArticlePagerListener;
import app.article.UiObserver;
import app.article.UiUpdateObserver;
import app.article.ViewUpdateObserver;
import app.connection.ConnectionLiveData;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.model.config.SnowPlow;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.froomle.FroomePageType;
import com.fenrevia.noz_shz.froomle.FroomleService;
import com.fenrevia.noz_shz.presentation.lib.base.BaseActivity;
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleFabFeature;
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleViewModel;
import com.fenrevia.noz_shz.presentation.lib.ui.SwipeBackLayout;
import com.fenrevia.noz_shz.presentation.lib.web.NestedWebView;

import de.dk.newsapp.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import app.login.AppUtils;
import app.login.ViewUtils;
import app.login.SessionManager;

import app.tracking.ui.BaseTrackingFragment;

import app.dispatch3.SwitchingTaskDispatcher;

import app.paywall.data.ResortPageData;

import debug.DebugDrawer;

import app.paywall.flow.ReleaseDrawer;

import menu.DrawerMenu;

import click.ViewClickInfo;

import helper.ThreadingHelper;

import app.viewmodel.ActivityViewModel;

import app.welrevan.MainViewModel;
import app.welrevan.WelreVanViewModel;

import disposable.DisposableBag;

import features.FeatureFlags;

import article.ArticleFragment;

import article.ArticleListener;

public class ArticlePagerFragment extends BaseTrackingFragment
	implements ArticlePagerView, ViewPager.OnPageChangeListener, View.OnClickListener, SwipeBackLayout.SwipeBackListener, NestedWebView.ScrollListener, ArticleListener {
    public ConstraintLayout pagerHeader;
    /**
     * Always 0; it is assigned in the static initializer at the bottom of the class.
     */
    public static final int DEFAULT_ID;
    public ArticleFabFeature fabFeature;
    public View headerButtonLeft;
    public View headerButtonShare;
    public View tooltipLabel;
    public View tooltipOverlay;
    public CustomViewPager viewPager;
    public DrawerMenu tracker;
    public ArticlePagerAdapter adapter;
    public ArticlePagerPresenter presenter;
    public SwipeBackLayout swipeBackLayout;
    public TextView headerTitle, tooltipInfoText;
    public UiObserver stickyButtonStateObserver;
    public UiUpdateObserver quickMenuRefreshObserver;
    /**
     * Read from the "arg_is_deeplink" argument in onCreateView; when true, sharing uses the
     * article's AMP link instead of its share link.
     */
    public boolean useAmpLink;
    /**
     * Screen width in pixels, taken in onCreateView and used by onPageScrolled to slide the
     * header.
     */
    public int pageWidth;

	/**
	 * Needs presenter and tracker from onCreateView, because the new adapter is built with both.
	 * The adapter is replaced on every call.
	 */
	public final void bindArticles(final ResortPageData pageData) {
	if (pageData.title != null) {
	    this.tooltipInfoText.setText((CharSequence) pageData.title);
	}
	// Position serves as both the shown number and the pager index. With position 3 and 10
	// articles the header reads "3 von 10" and item 3 is article index 2, which matches the label
	// onPageSelected writes (currentIndex + 1).
	this.headerTitle.setText((CharSequence) String.format(Locale.GERMANY, "%d von %d", pageData.position, pageData.articles.size()));
	// Keeps two pages on each side of the current one alive in the pager.
	this.viewPager.setOffscreenPageLimit(2);
	final ArticlePagerAdapter pagerAdapter = new ArticlePagerAdapter(this.getChildFragmentManager(), this.presenter, pageData, this.tracker, false, false, false, (ArticleListener) this);
	this.adapter = pagerAdapter;
	// Keys are set before notifyDataSetChanged so the adapter reports the new pages on that
	// notification.
	pagerAdapter.pageKeys = pageData.ids;
	pagerAdapter.notifyDataSetChanged();
	// Stops the pager from restoring its own saved state through the parent's hierarchy, so the
	// current item comes from pageData instead.
	this.viewPager.setSaveFromParentEnabled(false);
	this.viewPager.setAdapter(this.adapter);
	this.viewPager.setCurrentItem(pageData.position);
	// Lets the swipe-back layout ask the adapter for the current page.
	this.swipeBackLayout.setCurrentPageListener(this.adapter);
    }

    @Override
    public final void onClick(final View view) {
	// Click handling reads the presenter's state and reaches back into this fragment through
	// presenter.view, so it needs the view set in onCreateView.
	ArticlePagerPresenter presenter = this.presenter;
	ViewClickInfo viewClickInfo = new ViewClickInfo(view.getId(), view.getTag());
	Objects.requireNonNull(presenter);
	int id = viewClickInfo.id;
	if (id == R.id.header_button_left) {
		((BaseTrackingFragment) presenter.view).close();
	} else if (id == R.id.header_button_share) {
	    int currentIndex = presenter.currentIndex;
	    // currentIndex is only set by onPageSelected for pages after the front page. This check
	    // keeps a negative value from indexing the article list.
	    if (currentIndex >= 0) {
		ArticlePagerView view2 = presenter.view;
		Article article = presenter.articles.get(currentIndex);
		ArticlePagerFragment articlePagerFragment = (ArticlePagerFragment) view2;
		Objects.requireNonNull(articlePagerFragment);
		String shareLink = article.shareLink;
		// Articles opened from a deeplink are shared with their AMP link. The tracking event and
		// the share sheet both get the chosen link.
		if (articlePagerFragment.useAmpLink) {
		    shareLink = article.ampLink;
		}
		articlePagerFragment.trackArticleEvent("artikel_teilen", "teilen", shareLink, String.valueOf(article.articleId));
		((BaseActivity) articlePagerFragment.getActivity()).shareArticle(article.title, shareLink);
	    }
	} else if (id == R.id.article_pager_tooltip_label) {
		// Tapping the tooltip label hides both the dimming overlay and the label itself.
		ArticlePagerFragment articlePagerFragment = (ArticlePagerFragment) presenter.view;
		articlePagerFragment.tooltipOverlay.setVisibility(View.GONE);
		articlePagerFragment.tooltipLabel.setVisibility(View.GONE);
	}
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
	final View inflate = layoutInflater.inflate(R.layout.fragment_article_pager, viewGroup, false);
	this.pagerHeader = (ConstraintLayout) inflate.findViewById(R.id.pager_header);
	this.headerTitle = (TextView) inflate.findViewById(R.id.header_title);
	this.headerButtonLeft = inflate.findViewById(R.id.header_button_left);
	(this.headerButtonShare = inflate.findViewById(R.id.header_button_share)).setVisibility(View.VISIBLE);
	this.viewPager = (CustomViewPager) inflate.findViewById(R.id.article_viewpager);
	this.fabFeature = (ArticleFabFeature) inflate.findViewById(R.id.fabView);
	this.tooltipOverlay = inflate.findViewById(R.id.article_pager_tooltip_overlay);
	this.tooltipLabel = inflate.findViewById(R.id.article_pager_tooltip_label);
	this.tooltipInfoText = (TextView) inflate.findViewById(R.id.tooltip_infotext);
	this.pageWidth = ViewUtils.getScreenWidth(layoutInflater.getContext());
	(this.swipeBackLayout = (SwipeBackLayout) inflate.findViewById(R.id.swipeBackLayout)).setDragEdge(SwipeBackLayout.DragEdge.TOP);
	this.swipeBackLayout.setOnSwipeBackListener((SwipeBackLayout.SwipeBackListener) this);
	this.swipeBackLayout.setShouldEndActivity(false);
	final Bundle arguments = this.getArguments();
	// Missing arguments fall back to article id 0, null strings and lists, false flags and caller
	// flags 0.
	final int article_ID = (arguments != null) ? arguments.getInt("arg_article_id", 0) : 0;
	final String string = (arguments != null) ? arguments.getString("arg_ressort_identifier", null) : null;
	final String string2 = (arguments != null) ? arguments.getString("arg_ressort_id", null) : null;
	final String string3 = (arguments != null) ? arguments.getString("arg_article_url", null) : null;
	final ArrayList stringArrayList = (arguments != null) ? arguments.getStringArrayList("arg_article_urls") : null;
	final boolean is_PUSHED = arguments != null && arguments.getBoolean("arg_is_pushed", false);
	this.useAmpLink = (arguments != null && arguments.getBoolean("arg_is_deeplink", false));
	// Uses -1 as the "not opened from a recommendation ressort" value, and only when the key is
	// absent, since getInt with no default would return 0.
	final int article_ID_OPENED_FROM_FROOMLE_RESSORT = (arguments != null && arguments.containsKey("arg_article_id_opened_from_froomle_ressort")) ? arguments.getInt("arg_article_id_opened_from_froomle_ressort") : -1;
	final int arg_ARTICLE_CALLER_FLAGS = (arguments != null) ? arguments.getInt("arg_article_caller_flags", 0) : 0;
	final ConfigResortUseCase configResortUseCase = ThreadingHelper.getConfigResortUseCase(App.instance);
	final SharedPreferencesModule sharedPreferencesModule = App.instance.getComponent().getSharedPreferencesModule();
	final FragmentActivity activity = this.requireActivity();
	DrawerMenu drawerMenu;
	// Variant 1 gets the debug drawer. Every other value gets the release drawer. Both are
	// attached here and released in onDestroyView.
	if (FeatureFlags.variant == 1) {
	    drawerMenu = new DebugDrawer("ArticlePagerFragment", configResortUseCase, sharedPreferencesModule, activity);
	} else {
	    drawerMenu = new ReleaseDrawer("ArticlePagerFragment", configResortUseCase, sharedPreferencesModule, activity);
	}
	this.tracker = drawerMenu;
	drawerMenu.attach(this);
	// Activity-scoped view models are shared with other screens of the same activity.
	// ArticleViewModel is scoped to this fragment. Passing the view lifecycle owner makes the
	// presenter's observers stop when this view is destroyed.
	final ArticlePagerPresenter pagerPresenter = new ArticlePagerPresenter(App.instance.getComponent().getThreadingModule(), ThreadingHelper.getConfigResortUseCase(App.instance), App.instance.getComponent().getDataModule().getSearchRepository(), App.instance.getComponent().getSharedPreferencesModule(), article_ID, string, string2, string3, stringArrayList, is_PUSHED, arg_ARTICLE_CALLER_FLAGS, this.getViewLifecycleOwner(), new ViewModelProvider(this.requireActivity()).get(ActivityViewModel.class), new ViewModelProvider(this.requireActivity()).get(MainViewModel.class), new ViewModelProvider(this).get(ArticleViewModel.class), new ViewModelProvider(this.requireActivity()).get(WelreVanViewModel.class), article_ID_OPENED_FROM_FROOMLE_RESSORT);
	this.presenter = pagerPresenter;
	// The view must be set before the observers below are created, because ViewUpdateObserver is built
	// from pagerPresenter.view.
	pagerPresenter.view = this;
	pagerPresenter.loginSession = new SessionManager(pagerPresenter.preferences, this);
	pagerPresenter.disposables = new DisposableBag();
	// The listener is kept in the presenter so detach can unregister it from the same change
	// support.
	pagerPresenter.notifier.propertyChangeSupport.addPropertyChangeListener(pagerPresenter.propertyListener = new ArticlePagerListener(pagerPresenter, 0));
	final LiveData contentState = pagerPresenter.eventBus.fabExpanded;
	final LifecycleOwner lifecycleOwner = pagerPresenter.lifecycle;
	final ArticlePagerView pagerView = pagerPresenter.view;
	contentState.observe(lifecycleOwner, new ViewUpdateObserver(pagerView, 0));
	// Listener instances are stored on the presenter, which lets them be removed later from the
	// same LiveData.
	pagerPresenter.schedulers.pageChangeData.observe(pagerPresenter.lifecycle, pagerPresenter.pageChangeListener = new UiObserver(pagerPresenter, 1));
	pagerPresenter.schedulers.configData.observe(pagerPresenter.lifecycle, pagerPresenter.configListener = new UiUpdateObserver(pagerPresenter, 1));
	// The connection state the pager follows: offline shows the header and stops swiping.
	new ConnectionLiveData(this.requireContext()).observe(this.getViewLifecycleOwner(), connection -> pagerPresenter.schedulers.configData.setValue(connection.getIsConnected()));
	// Loads the config asynchronously. onPageSelected posts ressort events only once
	// presenter.config is non-null.
	pagerPresenter.subscribeAndTrack(pagerPresenter.configUseCase.getConfig(), new ConfigConsumer(pagerPresenter));
	if (this.presenter.showAll) {
	    this.headerButtonShare.setVisibility(View.VISIBLE);
	}
	// Both observers are kept in fields so onDestroyView can remove exactly these instances.
	this.fabFeature.getStickyButtonState().observe(this.getViewLifecycleOwner(), this.stickyButtonStateObserver = new UiObserver(this, 0));
	this.fabFeature.getStickyQuickMenuRefresh().observe(this.getViewLifecycleOwner(), this.quickMenuRefreshObserver = new UiUpdateObserver(this, 0));
	return inflate;
    }

    @Override
    public final void onDestroyView() {
	// Presenter teardown comes first, before the fab, tracker and child fragments it may still
	// reference.
	this.presenter.detach();
	final ArticleFabFeature fabFeature = this.fabFeature;
	final DisposableBag stickyDisposables = fabFeature.stickyDisposables;
	// Sticky disposables may never have been created, hence the null check.
	if (stickyDisposables != null) {
		stickyDisposables.dispose();
	}
	this.tracker.release();
	if (this.stickyButtonStateObserver != null) {
	    this.fabFeature.getStickyButtonState().removeObserver(this.stickyButtonStateObserver);
	}
	if (this.quickMenuRefreshObserver != null) {
	    this.fabFeature.getStickyQuickMenuRefresh().removeObserver(this.quickMenuRefreshObserver);
	}
	// Removes every article fragment left in the child manager, so none of them outlives this
	// pager's view.
	for (final Fragment fragment : this.getChildFragmentManager().getFragments()) {
	    if (fragment instanceof ArticleFragment) {
		FragmentManager parentFragmentManager = this.getChildFragmentManager();
		androidx.fragment.app.FragmentTransaction transaction = parentFragmentManager.beginTransaction();
		transaction.remove(fragment);
		// Allows the removal even after state has been saved, which a plain commit would reject
		// with an exception.
		transaction.commitAllowingStateLoss();
	    }
	}
	super.onDestroyView();
    }

    @Override
    public final void onPause() {
	// Undoes exactly what onResume adds. Page changes and clicks are therefore not handled while
	// the fragment is paused.
	this.viewPager.removeOnPageChangeListener((ViewPager.OnPageChangeListener) this);
	this.headerButtonLeft.setOnClickListener(null);
	this.headerButtonShare.setOnClickListener(null);
	this.tooltipLabel.setOnClickListener(null);
	super.onPause();
    }

    @Override
    public final void onResume() {
	super.onResume();
	this.viewPager.addOnPageChangeListener((ViewPager.OnPageChangeListener) this);
	this.headerButtonLeft.setOnClickListener((View.OnClickListener) this);
	this.headerButtonShare.setOnClickListener((View.OnClickListener) this);
	this.tooltipLabel.setOnClickListener((View.OnClickListener) this);
    }

    @Override
    public final void onPageSelected(final int i) {
	// Index 0 is the front page, so reaching it closes the pager. The method then still records
	// selectedIndex 0 and clears the swipe layout's references, skipping the article branch.
	if (i == 0) {
	    this.close();
	}
	final ArticlePagerPresenter presenter = this.presenter;
	presenter.selectedIndex = i;
	if (i > 0) {
	    // Maps pager index to article index by subtracting the front page. For example, pager item
	    // 4 gives article 3 and the label "4 von N", where N is the adapter count minus one.
	    presenter.currentIndex = i - 1;
	    final ArticlePagerView v1 = presenter.view;
	    // the adapter holds one extra page in front of the articles
	    final String pageLabel = presenter.currentIndex + 1 + " von " + (((ArticlePagerFragment) presenter.view).adapter.getCount() - 1);
	    ((ArticlePagerFragment) v1).headerTitle.setText(pageLabel);
	    final Article article = presenter.articles.get(presenter.currentIndex);
	    final String[] categoryAsArray = article.getCategoryAsArray();
	    // Only the first category is matched to a menu ressort by title, and the event is posted
	    // only once the config has loaded.
	    if (categoryAsArray.length > 0) {
		final Config config = presenter.config;
		if (config != null) {
		    final ConfigMenuRessort findRessortByTitle = AppUtils.findRessortByTitle(categoryAsArray[0], config.menuRessorts);
		    presenter.pagerFeature.bus.setValue(new ArticleViewModel.ArticleEvent(article, findRessortByTitle));
		}
	    }
	    // Every non-front page selection marks its article as read, including the page shown first
	    // by bindArticles.
	    presenter.tracker.markArticleRead(article.articleId);
	    if (FeatureFlags.snowPlowEnabled) {
		SnowPlow.trackScreenViewEvent(presenter.disposables, article, presenter.tracker, presenter.loginSession);
	    }
	    if (AppUtils.isFroomleEnabled()) {
		FroomleService.INSTANCE.sendDetailPageVisitEvent(FroomePageType.ARTICLE_DETAIL, String.valueOf(article.articleId));
		// The extra recommendation dispatch runs only for the article whose id equals
		// presenter.sourceType, and only when all its recommendation fields and the ressort title
		// are present.
		if (article.articleId == presenter.sourceType && article.froomle_request_id != null && article.froomle_user_group != null && article.froomle_version != null && presenter.ressortTitle != null) {
		    presenter.subscribeAndTrack(presenter.configUseCase.getConfig(), new SwitchingTaskDispatcher(presenter, article, 24));
		}
	    }
	    final ArticlePagerView v2 = presenter.view;
	    // The swipe and view events carry the same bundle except for event_action ("swipe" versus
	    // "view").
	    final Bundle bundle = AppUtils.createBundle("article_name", article.title, "article_id", String.valueOf(article.articleId), "article_author", null, "article_length", null, "article_keywords", null, "article_type", article.type, "article_date", article.lastModifiedDate, "event_category", "article", "event_action", "swipe", "event_label", String.valueOf(article.articleId));
	    ((BaseTrackingFragment) v2).logFirebaseEvent("article_swipe", bundle);
	    final ArticlePagerView v3 = presenter.view;
	    final Bundle bundle2 = AppUtils.createBundle("article_name", article.title, "article_id", String.valueOf(article.articleId), "article_author", null, "article_length", null, "article_keywords", null, "article_type", article.type, "article_date", article.lastModifiedDate, "event_category", "article", "event_action", "view", "event_label", String.valueOf(article.articleId));
	    ((BaseTrackingFragment) v3).logFirebaseEvent("article_view", bundle2);
	}
	final SwipeBackLayout swipeBackLayout = this.swipeBackLayout;
	// Clears the swipe layout's target and scroll child after each selection, so it does not keep
	// references from the page that was left.
	swipeBackLayout.target = null;
	swipeBackLayout.scrollChild = null;
    }


    @Override
    public final ArticlePagerAdapter getOwner() {
	// Null until bindArticles has run.
	return this.adapter;
    }

    @Override
    public final void onPageScrolled(final int n, final float n2, final int i) {
        // Position 0 means the scroll is between the front page and the first article. The header
        // slides by screen width minus offset: with width 1080, offset 0 puts it 1080 px right
        // (off screen) and offset 1080 puts it in place.
        if (n == 0) {
            this.pagerHeader.setTranslationX(this.pageWidth - i);
        }
    }

    @Override
    public final void onPageScrollStateChanged(final int n) {
	final ArticlePagerPresenter presenter = this.presenter;
	// Only asserts that the presenter exists, so a scroll state change before onCreateView throws
	// a NullPointerException.
	Objects.requireNonNull(presenter);
    }

    @Override
    public final void onSwipeProgress(final float alpha) {
        // Fades the pager as the swipe-back drag progresses; progress 0.25 gives alpha 0.75.
        this.swipeBackLayout.setAlpha(1.0f - alpha);
    }

	static {
		DEFAULT_ID = 0;
	}
}
