/*
 * Runs the app's main screen: a side drawer, the ressort tabs, article and web pagers stacked as
 * child fragments, a floating button menu and the inbox bell, and it routes what arrives with the
 * activity's intent (deeplinks, push payloads, widget and wear article links). onCreate builds the
 * presenter first. onCreateView binds the views, observes the activity-scoped WelreVanViewModel
 * and builds the drawer menu that also serves as the dispatch loader. onViewCreated wires the
 * presenter to the view models, attaches the loader, installs the tab fragment and then consumes
 * the intent extras. Navigation requests run as DispatchTask objects through that loader, with the
 * debug or release form chosen by FeatureFlags.variant.
 */
package com.fenrevia.noz_shz.presentation.page.main;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.model.config.SnowPlow;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.presentation.page.articlepager.ArticlePagerFragment;
import com.fenrevia.noz_shz.presentation.page.zenreria.ZenreRiaFragment;
import com.fenrevia.noz_shz.presentation.page.singleressort.SingleRessortFragment;
import com.pushwoosh.inbox.PushwooshInbox;
import com.pushwoosh.inbox.data.InboxMessage;
import com.pushwoosh.inbox.event.InboxMessagesUpdatedEvent;
import com.pushwoosh.inbox.ui.PushwooshInboxUi;
import com.pushwoosh.internal.event.EventBus;
import com.pushwoosh.internal.event.Subscription;

import de.dk.newsapp.R;

import deeplink.DeeplinkFailureAction;
import deeplink.DeeplinkSuccessAction;

import playlist.FabTouchListener;
import app.playlist.RessortLinkAction;

import app.main.listeners.ArticleOpenTask;
import app.main.listeners.ConstantSupplier;
import app.main.listeners.DrawerTooltipRunnable;
import app.main.listeners.InboxCountCallback;
import app.main.listeners.InboxMessageClickListener;
import app.main.listeners.LayoutObserver;
import app.main.listeners.MainActionObserver;
import app.main.listeners.MainFragmentObserver;
import app.main.listeners.MainNavigationObserver;
import app.main.listeners.MainPresenter;
import app.main.listeners.MainView;
import app.main.listeners.MessagesUpdatedListener;
import app.main.listeners.PropertyChangeForwarder;
import app.main.listeners.StringSupplier;
import app.main.listeners.TextObserver;
import app.main.listeners.UrlOpenTask;
import app.main.listeners.ViewFadeInListener;
import app.main.listeners.ViewFadeOutListener;
import app.main.listeners.VisibilityObserver;

import app.welrevan.MainViewModel;
import app.welrevan.WelreVanViewModel;

import app.login.AppPreferences;
import app.login.ChannelSubscriptionManager;
import app.login.AppUtils;
import app.login.ViewUtils;

import app.tracking.ui.BaseTrackingFragment;

import app.paywall.flow.ReleaseDrawer;

import article.ArticlePagerFragment2;

import debug.DebugDrawer;

import com.fenrevia.noz_shz.presentation.page.inbox.InboxExtensionFragment;

import logging.Logger;

import org.json.JSONObject;

import helper.ThreadingHelper;

import app.callback.DispatchCallback;

import errors.ErrorHandler;

import click.ViewClickInfo;

import util.StringUtils;

import dispatch.DebugDispatchTask;
import dispatch.DispatchTask;
import menu.DrawerMenu;
import dispatch.IsPushedFlag;
import dispatch.ReleaseDispatchTask;

import features.FeatureFlags;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MainFragment extends BaseTrackingFragment implements MainView, View.OnClickListener, DrawerLayout.DrawerListener {

    public static final int DEFAULT_INDEX = 0;

    /**
     * The view fields below are bound in onCreateView and stay valid only while the fragment's
     * view exists; the click and drawer listeners on them are added in onResume and removed in
     * onPause.
     */
    public View actionBarLogo;
    public DrawerLayout drawerLayout;
    public FrameLayout drawerContainer;
    /**
     * Shared preference holder; openRessort reads the user's location id from it to redirect the
     * matching ressort to the local tab.
     */
    public AppPreferences viewState = AppPreferences.INSTANCE;
    public View hhIcon;
    public View bellLayout;
    public ImageView bellIcon;
    public TextView bellBadge;
    public View actionBarOverlay;
    public View overlay;
    /**
     * Created anew in onViewCreated each time the view is built; openRessort, the logo click and
     * refreshContent depend on it, so they must not run before that.
     */
    public ZenreRiaFragment zenreRiaFragment;
    public RelativeLayout progressLayout;
    /**
     * Remembers, when setDrawerVisible(false) hides the drawer, whether it was open, so
     * setDrawerVisible(true) can reopen it without animation.
     */
    public boolean drawerWasOpen;
    public Fragment currentFragment;
    public Subscription<InboxMessagesUpdatedEvent> inboxSubscription = null;
    /**
     * This file only reads this list, in the pushInboxPosition observer, to map a pager position
     * back to an inbox message.
     */
    public ArrayList<InboxMessage> inboxMessages = new ArrayList<>();

    public ExtendedFloatingActionButton baseFab;
    public ExtendedFloatingActionButton welreVan;
    public ExtendedFloatingActionButton quickMenuFab;

    public ViewGroup menuContainer;

    public ConstraintLayout fabContainer;
    public MainViewModel mainViewModel;
    public FrameLayout ressortFabContainer;
    /**
     * True while the FAB menu is expanded; starts false in onCreateView together with an invisible
     * menuContainer, and toggleFabMenu flips it on every call.
     */
    public boolean menuOpen;
    /**
     * Drawer menu that also executes every DispatchTask built in this class; set in onCreateView,
     * attached in onViewCreated and released in onDestroyView.
     */
    public DrawerMenu loader;

    public WelreVanViewModel configViewModel;


    /**
     * Built in onCreate, which runs before onCreateView, so onCreateView can already hand it the
     * drawer menu.
     */
    public MainPresenter presenter;


    public final void closeDrawer() {
        drawerLayout.closeDrawers();
    }

    public final String extractUrl(String jsonStr) {
        Pattern pattern = Pattern.compile("\\{\\s*\"url\"\\s*:\\s*\"([^\"]*)\"\\s*\\}");

        jsonStr = jsonStr.replace("\\", "");

        Matcher matcher = pattern.matcher(jsonStr);
        if (matcher.find()) {
            String url = matcher.group(1);
            return url;
        } else {
            return null;
        }
    }


    /**
     * Consumes deeplink and push data from the activity's intent. Each extra or data URI is
     * removed and the intent written back before it is acted on, so the next call, which
     * onViewCreated makes each time the view is rebuilt, does not handle the same link again. The
     * deeplink part and the push part are independent: both run on every call.
     */
    public final void handleIntentExtras() {
        //handling intent deeplink
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                if (intent.hasExtra("deeplink_data")) {
                    String deeplinkUrl = intent.getStringExtra("deeplink_data");
                    if(!TextUtils.isEmpty(deeplinkUrl)){
                        if(FeatureFlags.trackDeepLinks) {
                            SnowPlow.trackDeepLink(intent, deeplinkUrl);
                        }
                        try {
                            intent.removeExtra("deeplink_data");
                            activity.setIntent(intent);
                            // Both actions and the task only wrap the link; loader, which
                            // onViewCreated attaches just before calling this method, decides when
                            // and how they run.
                            DeeplinkSuccessAction onSuccess = new DeeplinkSuccessAction(this, deeplinkUrl, 1);
                            DeeplinkFailureAction onFailure = new DeeplinkFailureAction(deeplinkUrl, 1);
                            DispatchTask task = FeatureFlags.variant == 1
                                    ? new DebugDispatchTask(onSuccess, onFailure, IsPushedFlag.INSTANCE)
                                    : new ReleaseDispatchTask(onSuccess, onFailure, IsPushedFlag.INSTANCE);
                            loader.execute(task);
                        } catch (Exception e) {
                            Logger.log(e);
                        }
                    }
                } else {
                    // Without a deeplink_data extra, the intent's data URI is checked instead; it
                    // is cleared at once so it is not read a second time.
                    if (intent.getData() != null) {
                        Uri deepLink = intent.getData();
                        intent.setData(null);

                        String scheme = resolveString(R.string.pw_inappmessage_scheme);
                        if (deepLink.getScheme().equals(scheme)) {
                            String url = deepLink.toString().substring((scheme + "://").length()).trim();
                            if(FeatureFlags.trackDeepLinks) {
                                SnowPlow.trackDeepLink(intent, deepLink.toString());
                            }
                            // Web links are dispatched, anything else goes to the view model
                            if (url.startsWith("http")) {
                                UrlOpenTask onSuccess = new UrlOpenTask(this, url, 0);
                                StringSupplier supplier = new StringSupplier(url, 0);
                                DispatchTask task = FeatureFlags.variant == 1
                                        ? new DebugDispatchTask(onSuccess, supplier, IsPushedFlag.INSTANCE)
                                        : new ReleaseDispatchTask(onSuccess, supplier, IsPushedFlag.INSTANCE);
                                loader.execute(task);
                            } else {
                                MainViewModel viewModel = new androidx.lifecycle.ViewModelProvider(getActivity()).get(MainViewModel.class);
                                // The presenter observes ressortIdToMain on this same
                                // activity-scoped MainViewModel from onViewCreated, so the id
                                // reaches it through that observer.
                                viewModel.ressortIdToMain.setValue(url);
                            }
                        }
                    }
                }
            }
        }


        // handling intent push payload
        activity = getActivity();
        if (activity != null) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                if (intent.hasExtra("push_message_data")) {
                    String pushMessageData = intent.getStringExtra("push_message_data");
                    // The payload may arrive as the literal text "null", which is treated like a
                    // missing one.
                    if (pushMessageData != null && !pushMessageData.isEmpty() && !pushMessageData.contentEquals("null")) {
                        try {
                            // The payload needs an object "userdata" with a string "url"; if
                            // either is missing the JSON call throws, the catch logs it, and the
                            // extra stays in the intent because its removal comes after parsing.
                            JSONObject jsonObject = new JSONObject(pushMessageData);
                            JSONObject userDataObject = jsonObject.getJSONObject("userdata");
                            String url = userDataObject.getString("url");

                            intent.removeExtra("push_message_data");
                            activity.setIntent(intent);

                            // A push payload carries no article list, so null and position -1 are
                            // passed.
                            openArticle(url, null, -1);
                        } catch (Exception e) {
                            Logger.log(e);
                        }
                    }
                }
            }
        }
    }


    /**
     * Opens a ressort chosen in the drawer in one of three ways: as a tab of the tab fragment when
     * it has one, as a web page through MainViewModel, or as a SingleRessortFragment stacked over
     * the tabs.
     */
    public final void openRessort(ConfigMenuRessort ressort) {
        String ressortId;
        String locationId = viewState.getLocationId();
        // The ressort matching the saved location id is shown as the "lokales" tab: with location
        // id 123 and ressort.id 123 the lookup uses "lokales"; a null or empty location id never
        // matches.
        if (locationId != null && !locationId.isEmpty() && locationId.equals(ressort.id)) {
            ressortId = "lokales";
        } else {
            ressortId = ressort.id;
        }
        if (zenreRiaFragment.hasRessort(ressortId)) {
            // Pops the topmost child back stack entry, such as a single ressort added by the
            // branch below, so the selected tab is not left hidden behind it.
            if (isVisible()) {
                // remove resort fragment
                getChildFragmentManager().popBackStackImmediate();
            }
            zenreRiaFragment.selectRessort(ressortId);
        } else {
            if (ressort.openWeb) {
                // start web url
                String url = ressort.url;
                String title = ressort.title;
                boolean shareable = ressort.share;

                Bundle bundle = new Bundle();
                // Inside this branch openWeb is always true, so both flags carry true.
                bundle.putBoolean("arg_open_web", ressort.openWeb);
                bundle.putBoolean("arg_ressort_open_web", ressort.openWeb);
                bundle.putString("arg_url", url);
                bundle.putString("arg_title", title);
                bundle.putBoolean("arg_explicit_no_browser", true);
                bundle.putBoolean("arg_is_sharing_allowed", shareable);
                MainViewModel viewModel = new androidx.lifecycle.ViewModelProvider(getActivity()).get(MainViewModel.class);
                viewModel.openArticle(bundle);
            } else {
                // open single ressort
                FragmentManager fm = getChildFragmentManager();
                androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
                Fragment singleRessort = SingleRessortFragment.newInstance(ressort);
                // Added rather than replaced and put on the back stack, so the tab fragment stays
                // beneath and Back removes the ressort again.
                ft.add(R.id.main_container, singleRessort, null);
                ft.addToBackStack(null);
                ft.commit();
            }
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // resetFontScale is inherited and runs before inflation, so the layout is measured with
        // the font scale it sets.
        resetFontScale(getActivity());

        View root = inflater.inflate(R.layout.fragment_main, container, false);

        actionBarOverlay = root.findViewById(R.id.actionbar_overlay);
        overlay = root.findViewById(R.id.overlay);
        bellLayout = root.findViewById(R.id.layout_bell);
        bellIcon = root.findViewById(R.id.bell_icon);
        bellBadge = root.findViewById(R.id.bell_badge);
        actionBarLogo = root.findViewById(R.id.actionbar_logo);
        hhIcon = root.findViewById(R.id.hh_icon);
        drawerLayout = root.findViewById(R.id.drawer_layout);
        drawerContainer = root.findViewById(R.id.drawer_container);
        // ARGB color: black at alpha 0x99, about 60 percent opaque, dims the content behind the
        // open drawer.
        drawerLayout.setScrimColor(0x99000000);
        AppBarLayout appBarLayout = (AppBarLayout) root.findViewById(R.id.app_bar);

        ressortFabContainer = root.findViewById(R.id.ressortFabFeature);

        fabContainer = root.findViewById(R.id.floatingActionButtons);
        baseFab = root.findViewById(R.id.floatingActionButton_base);
        menuContainer = root.findViewById(R.id.floatingActionButtons_menu); // Das ist nornal ein ViewGroup

        welreVan = root.findViewById(R.id.floatingActionButton_push);
        quickMenuFab = root.findViewById(R.id.floatingActionButton_quickmenu);

        menuOpen = false;
        // Kept invisible and closed here to match menuOpen being false; toggleFabMenu's first call
        // then takes the opening branch.
        menuContainer.setVisibility(View.INVISIBLE); // Klappt Menu zu initial


        mainViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);

        configViewModel = new ViewModelProvider(requireActivity()).get(WelreVanViewModel.class);

        // Every observer here is bound to the view lifecycle owner, so it stops with the view and
        // a rebuilt view does not stack a second copy.
        configViewModel.welreVanState.observe(getViewLifecycleOwner(), new LayoutObserver(this, 0));

        this.configViewModel.quickMenuFabState.observe(getViewLifecycleOwner(), new TextObserver(this, 0));

        this.configViewModel.fabEnabled.observe(getViewLifecycleOwner(), new VisibilityObserver(this, 0));

        this.configViewModel.fabExpanded.observe(getViewLifecycleOwner(), new LayoutObserver(this, 1));

        this.configViewModel.ressortFabState.observe(getViewLifecycleOwner(), new TextObserver(this, 1));




        progressLayout = (RelativeLayout) root.findViewById(R.id.progress_layout);
        ViewUtils.tintProgressBar((ProgressBar) root.findViewById(R.id.progressbar), R.color.hh_gray);
        configViewModel.fabLoading.observe(getViewLifecycleOwner(), new VisibilityObserver(this, 1));


        // The FAB container gets a touch listener and each FAB a click handler; onFabClick only
        // toggles the menu.
        fabContainer.setOnTouchListener(new FabTouchListener(this, 1));
        baseFab.setOnClickListener(one -> onFabClick());
        welreVan.setOnClickListener(v -> onWelreVanClick());
        quickMenuFab.setOnClickListener(v -> onQuickMenuFabClick());


        ConfigResortUseCase configResortUseCase = ThreadingHelper.getConfigResortUseCase(App.instance);
        SharedPreferencesModule sharedPreferencesModule = App.instance.getComponent().getSharedPreferencesModule();
        FragmentActivity mainActivity = requireActivity();
        DrawerMenu drawerMenu;
        // Variant 1 selects the debug drawer, any other value the release drawer; both take the
        // same arguments.
        if (FeatureFlags.variant == 1) {
            drawerMenu = new DebugDrawer("MainFragment", configResortUseCase, sharedPreferencesModule, mainActivity);
        } else {
            drawerMenu = new ReleaseDrawer("MainFragment", configResortUseCase, sharedPreferencesModule, mainActivity);
        }
        loader = drawerMenu;
        // The same object becomes both this fragment's dispatch loader and the presenter's feature
        // registry.
        presenter.featureRegistry = drawerMenu;

        return root;
    }

    @Override
    public final void onPause() {
        // Clearing the click listeners and the drawer listener while paused undoes exactly what
        // onResume adds, so listeners are never registered twice across resume cycles.
        actionBarLogo.setOnClickListener(null);
        hhIcon.setOnClickListener(null);
        bellLayout.setOnClickListener(null);

        DrawerLayout drawerLayout = this.drawerLayout;
        if (drawerLayout != null) {
            // The null check is needed here because onPause can follow a view that never bound the
            // drawer.
            drawerLayout.removeDrawerListener(this);
        }

        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();

        actionBarLogo.setOnClickListener(this);
        hhIcon.setOnClickListener(this);
        bellLayout.setOnClickListener(this);

        DrawerLayout drawerLayout = this.drawerLayout;
        DrawerLayout.DrawerListener listener = this;
        // Registered only while resumed, so drawer opened and closed callbacks reach this fragment
        // only in that state.
        drawerLayout.addDrawerListener(listener);
    }

    @Override
    public final void onDestroyView() {
        // The subscription exists only when the push inbox flag was on in onViewCreated.
        if (inboxSubscription != null) {
            inboxSubscription.unsubscribe();
        }
        // Presenter and loader are torn down with the view because onViewCreated wires both to the
        // view and its lifecycle owner.
        presenter.detach();
        loader.release();
        super.onDestroyView();
    }

    /**
     * drawerContainer is the drawer child of drawerLayout; opening animates, closing goes through
     * closeDrawer.
     */
    public final void toggleDrawer() {
        View drawerView = drawerContainer;
        if (drawerLayout.isDrawerOpen(drawerView)) {
            closeDrawer();
        } else {
            drawerLayout.openDrawer(drawerView, true);
        }
    }

    /**
     * A null URL is ignored. Otherwise the URL, the optional sibling URLs and the position are
     * wrapped into a task that loader runs; this path passes a constant true supplier where the
     * deeplink paths pass IsPushedFlag.
     */
    public final void openArticle(String articleUrl, ArrayList<String> articles, int position) {
        if (articleUrl != null) {
            ArticleOpenTask onSuccess = new ArticleOpenTask(this, articleUrl, articles, position);
            RessortLinkAction onFailure = new RessortLinkAction(articleUrl, 2);
            DispatchTask task = FeatureFlags.variant == 1
                    ? new DebugDispatchTask(onSuccess, onFailure, ConstantSupplier.BOOLEAN_TRUE)
                    : new ReleaseDispatchTask(onSuccess, onFailure, ConstantSupplier.BOOLEAN_TRUE);
            loader.execute(task);
        }
    }

    public final void toggleFabMenu() {
        // Pushes the subscribed channels to be refetched on every toggle, opening or closing.
        configViewModel.fetchSubscribedPushChannels();
        if (!this.menuOpen) {

            this.baseFab.setIconResource(R.drawable.ic_baseline_close);

            final Animation animation_clockwise = AnimationUtils.loadAnimation(this.requireContext(), R.anim.rotate_forward);
            this.baseFab.startAnimation(animation_clockwise);

            final ViewGroup menu = this.menuContainer;
            // Negative, so the menu slides up by the dimension above its resting position.
            final float translationY = -getResources().getDimension(R.dimen.fab_translation_menu);
            final ArrayList<Animator> items = new ArrayList<>();

            ObjectAnimator oa1 = ObjectAnimator.ofFloat(menu, "translationY", translationY);
            oa1.setInterpolator(new OvershootInterpolator());
            oa1.setDuration(350);
            items.add(oa1);

            // Opening plays four animations together for 350 ms: slide up, scale in x and y from 0
            // to 1 with overshoot, and fade from 0 to 1; ViewFadeInListener gets the menu view
            // when they run.
            Animator scaleX = createScaleXAnimator(menu, 0.0f, 1.0f, 350L);
            scaleX.setInterpolator(new OvershootInterpolator());
            items.add(scaleX);

            Animator scaleY = createScaleYAnimator(menu, 0.0f, 1.0f, 350L);
            scaleY.setInterpolator(new OvershootInterpolator());
            items.add(scaleY);

            ObjectAnimator oa2 = ObjectAnimator.ofFloat(menu, "alpha", 0, 1);
            oa2.setDuration(350);
            items.add(oa2);

            AnimatorSet set = new AnimatorSet();
            set.playTogether(items);
            set.addListener(new ViewFadeInListener(this, menu));
            set.start();
        } else {

            this.baseFab.setIconResource(R.drawable.ic_baseline_more_vert);
            final Animation animation_counter_clockwise = AnimationUtils.loadAnimation(this.requireContext(), R.anim.rotate_backward);
            this.baseFab.startAnimation(animation_counter_clockwise);

            final ViewGroup menu = this.menuContainer;
            final ArrayList<Animator> items = new ArrayList<>();

            // Closing reverses the opening in 400 ms without overshoot: back to translation 0,
            // scale to 0 and fade to 0, with ViewFadeOutListener on the set.
            ObjectAnimator oa1 = ObjectAnimator.ofFloat(menu, "translationY", 0);
            oa1.setDuration(400);
            items.add(oa1);

            Animator scaleX = createScaleXAnimator(menu, 1.0f, 0.0f, 400L);
            items.add(scaleX);

            Animator scaleY = createScaleYAnimator(menu, 1.0f, 0.0f, 400L);
            items.add(scaleY);

            ObjectAnimator oa2 = ObjectAnimator.ofFloat(menu, "alpha", 1, 0);
            oa2.setDuration(400);
            items.add(oa2);

            AnimatorSet set = new AnimatorSet();
            set.playTogether(items);
            set.addListener(new ViewFadeOutListener(this, menu));
            set.start();
        }
        // Flipped as soon as the animation starts, not when it ends, so a second tap during the
        // animation already takes the other branch.
        this.menuOpen = !this.menuOpen;
    }

    private void onFabClick() {
        this.toggleFabMenu();
    }

    /**
     * Does not open the pager itself: it packs the arguments into a bundle and fires
     * "pcsOpenArticlePagerAction" on the activity-scoped MainViewModel, whose property change
     * listeners include the forwarder the presenter registers in onViewCreated. Returns without
     * effect when the fragment has no activity.
     */
    public final void openArticlePager(String articleUrl, ArrayList<String> articleUrls, boolean isPushed, boolean isDeeplink) {
        if (getActivity() == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("arg_article_url", articleUrl);
        bundle.putStringArrayList("arg_article_urls", articleUrls);
        bundle.putBoolean("arg_is_pushed", isPushed);
        bundle.putBoolean("arg_is_deeplink", isDeeplink);
        new ViewModelProvider(getActivity()).get(MainViewModel.class).propertyChangeSupport
                .firePropertyChange("pcsOpenArticlePagerAction", null, bundle);
    }

    /**
     * Replaces whatever is in article_container with a new ArticlePagerFragment; the back stack
     * entry lets Back restore the previous content.
     */
    public final void showArticlePager(Bundle data) {
        FragmentManager fm = getChildFragmentManager();
        androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
        ft.setReorderingAllowed(true);
        Fragment articlePager = new ArticlePagerFragment();
        articlePager.setArguments(data);
        ft.replace(R.id.article_container, articlePager, null);
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Adds, rather than replaces, a web view fragment in article_container; its tag doubles as the
     * back stack name, so it can be found or popped by that name.
     */
    public final void showUrlFragment(Bundle data) {
        FragmentManager fm = getChildFragmentManager();
        androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
        String fragmentTag = "URLFragment";
        ft.setReorderingAllowed(true);
        Fragment webViewFragment = new ArticlePagerFragment2();
        webViewFragment.setArguments(data);
        ft.add(R.id.article_container, webViewFragment, fragmentTag);
        ft.addToBackStack(fragmentTag);
        ft.commit();
    }

    /**
     * Pivot x sits half the view's height in from its right edge, the center of a square of side
     * height at the right end: width 200 and height 56 give pivot 172, so the menu grows from and
     * shrinks to its right side. It uses the current size; an unmeasured view has 0 width and
     * height, giving pivot 0.
     */
    public final Animator createScaleXAnimator(View view, float from, float to, long duration) {
        float x = view.getWidth() - (view.getHeight() / 2.0f);
        view.setPivotX(x);
        Animator anim = ObjectAnimator.ofFloat(view, "scaleX", from, to);
        anim.setDuration(duration);
        return anim;
    }

    public final Animator createScaleYAnimator(View view, float from, float to, long duration) {
        // Vertical center as pivot: height 56 gives 28.
        view.setPivotY(view.getHeight() / 2.0f);
        Animator anim = ObjectAnimator.ofFloat(view, "scaleY", from, to);
        anim.setDuration(duration);
        return anim;
    }

    /**
     * Shows or hides the drawer entirely, for screens that must not offer it. Each branch returns
     * early if the container is already in the target state, so repeated calls keep drawerWasOpen
     * from being overwritten.
     */
    public final void setDrawerVisible(boolean visible) {
        if (visible) {
            if (drawerContainer.getVisibility() == View.VISIBLE) {
                return;
            }
            drawerContainer.setVisibility(View.VISIBLE);
            if (drawerWasOpen) {
                DrawerLayout drawerLayout = this.drawerLayout;
                int gravity = 5;
                View drawerView = drawerContainer;
                if (drawerView == null) {
                    throw new IllegalArgumentException(StringUtils.newBuilder("No drawer view found with gravity ").append(gravity).toString());
                }
                drawerLayout.openDrawer(drawerView, false);
            }
            // Lock mode 0 is DrawerLayout's unlocked mode, so the user can swipe the drawer again.
            drawerLayout.setDrawerLockMode(0);
        } else {
            if (drawerContainer.getVisibility() == View.GONE) {
                return;
            }
            // Read before hiding, because closing the drawer below would make it report closed.
            drawerWasOpen = drawerLayout.isDrawerOpen(drawerContainer);
            drawerContainer.setVisibility(View.GONE);
            DrawerLayout drawerLayout = this.drawerLayout;
            int gravity = 5;
            View drawerView = drawerContainer;
            if (drawerView == null) {
                throw new IllegalArgumentException(StringUtils.newBuilder("No drawer view found with gravity ").append(gravity).toString());
            }
            drawerLayout.closeDrawer(drawerView, false);
            // Lock mode 1 is DrawerLayout's locked closed mode, so swipes cannot open the hidden
            // drawer.
            this.drawerLayout.setDrawerLockMode(1);
        }
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            MainViewModel viewModel = new androidx.lifecycle.ViewModelProvider(activity).get(MainViewModel.class);
            // Clears the section value with an empty string on each opening, then hides the
            // keyboard that may still be up over the drawer.
            viewModel.sectionLiveData.setValue("");

            ViewUtils.hideKeyboard(activity, drawerLayout);
            viewModel.setDrawerOpen(Boolean.TRUE);
        }
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        MainPresenter presenter = this.presenter;
        // The preference call runs only when the inbox flag is on; when it returns true the
        // tooltip runnable is posted 800 ms later on a Handler of the calling thread, here the
        // main thread.
        if (FeatureFlags.pushInboxEnabled && presenter.sharedPreferences.useOneHitFeatureSynchronously("Drawer.Tooltip")) {
            Handler handler = new Handler();
            handler.postDelayed(new DrawerTooltipRunnable(presenter.view, 0), 800L);
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            MainViewModel viewModel = new androidx.lifecycle.ViewModelProvider(activity).get(MainViewModel.class);
            viewModel.setDrawerOpen(Boolean.FALSE);
        }
    }

    @Override
    public final void onClick(View view) {
        MainPresenter presenter = this.presenter;
        // presenter.view is set to this fragment in onViewCreated, so the casts to MainFragment
        // below hold as long as clicks arrive after that, which onResume ensures.
        ViewClickInfo clickInfo = new ViewClickInfo(view.getId(), view.getTag());
        int viewId = clickInfo.id;
        if (viewId == R.id.hh_icon) {
            ((MainFragment) presenter.view).toggleDrawer();
        } else if (viewId == R.id.layout_bell) {
            MainFragment fragment = (MainFragment) presenter.view;
            FragmentManager fm = fragment.getChildFragmentManager();
            androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
            // The inbox screen covers main_fullscreen and sits on the back stack, so Back closes
            // it; the click is logged as a Firebase event and a screen view.
            ft.add(R.id.main_fullscreen, new InboxExtensionFragment(), null);
            ft.addToBackStack(null);
            ft.commit();
            fragment.logFirebaseEvent("push_inbox",
                    AppUtils.createBundle("event_category", "push_notifications", "event_action", "header", "event_label", "click"));
            fragment.trackScreenView("newsapp/push-inbox", null);
        } else if (viewId == R.id.actionbar_logo) {
            MainView mainView = presenter.view;
            Bundle bundle = AppUtils.createBundle("event_category", "logo", "event_action", "header", "event_label", "click");
            ((BaseTrackingFragment) mainView).logFirebaseEvent("logo", bundle);
            MainFragment fragment = (MainFragment) presenter.view;
            try {
                // The logo returns to the front page tab when it exists, popping the top child
                // entry first as openRessort does; any exception is logged instead of crashing the
                // click.
                if (fragment.zenreRiaFragment.hasRessort("ece_frontpage")) {
                    if (fragment.isVisible()) {
                        fragment.getChildFragmentManager().popBackStackImmediate();
                    }
                    fragment.zenreRiaFragment.selectRessort("ece_frontpage");
                }
            } catch (Exception e) {
                Logger.log(e);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view models come from the activity's ViewModelProvider, so the presenter shares the
        // very instances that this fragment and its observers use.
        presenter = new MainPresenter(App.instance.getComponent().getThreadingModule(),
                ThreadingHelper.getConfigResortUseCase(App.instance),
                App.instance.getComponent().getSharedPreferencesModule(),
                new ViewModelProvider(requireActivity()).get(MainViewModel.class),
                new ViewModelProvider(requireActivity()).get(WelreVanViewModel.class));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (FeatureFlags.pushInboxEnabled) {
            // The subscription is kept so onDestroyView can unsubscribe it.
            inboxSubscription = EventBus.subscribe(InboxMessagesUpdatedEvent.class, new MessagesUpdatedListener(this));
        }

        // Initiales Laden der ungelesenen Artikel
        if (FeatureFlags.pushInboxEnabled) {

            // Requests the initial unread count; refreshToolbar repeats this request later.
            PushwooshInbox.messagesWithNoActionPerformedCount(new InboxCountCallback(this));
            PushwooshInboxUi.INSTANCE.setOnMessageClickListener(new InboxMessageClickListener(this));
        }


        // The presenter needs the view lifecycle owner before the observers below are registered,
        // since all of them observe with it.
        this.presenter.lifecycleRegistry = getViewLifecycleOwner();
        MainPresenter presenter = this.presenter;
        presenter.view = this;
        LifecycleOwner owner = presenter.lifecycleRegistry;
        // Each listener and observer is also stored in a presenter field, so the presenter keeps a
        // reference to every one it registered.
        presenter.dataViewModel.changeSupport.addPropertyChangeListener(
                presenter.sessionPropertyListener = new PropertyChangeForwarder(presenter, 0));
        presenter.mainViewModel.propertyChangeSupport.addPropertyChangeListener(
                presenter.eventPropertyListener = new PropertyChangeForwarder(presenter, 1));
        presenter.dataViewModel.pushAllowedAlias.observe(owner, presenter.subscriptionObserver = new MainActionObserver(presenter, 2));
        presenter.mainViewModel.ressortIdToMain.observe(owner, presenter.navigationObserver = new MainNavigationObserver(presenter, 1));
        presenter.mainViewModel.deviceLimitLiveData.observe(owner, presenter.deviceLimitObserver = new MainFragmentObserver(presenter, 0));
        presenter.mainViewModel.articleLiveData.observe(owner, presenter.articleObserver = new MainActionObserver(presenter, 1));
        presenter.mainViewModel.purchaseLiveData.observe(owner, presenter.purchaseObserver = new MainNavigationObserver(presenter, 0));
        presenter.mainViewModel.tooltipLiveData.observe(owner, presenter.tooltipObserver = new MainFragmentObserver(presenter, 2));
        presenter.mainViewModel.sectionLiveData.observe(owner, presenter.sectionObserver = new MainActionObserver(presenter, 3));
        presenter.mainViewModel.sendUrlToPaywall.observe(owner, presenter.screenObserver = new MainNavigationObserver(presenter, 4));
        presenter.mainViewModel.errorMessage.observe(owner, presenter.pagerObserver = new MainActionObserver(presenter, 4));
        presenter.mainViewModel.drawerLiveData.observe(owner, presenter.drawerObserver = new MainNavigationObserver(presenter, 3));
        presenter.mainViewModel.onboardingLiveData.observe(owner, presenter.onboardingObserver = new MainFragmentObserver(presenter, 1));
        presenter.mainViewModel.loginLiveData.observe(owner, presenter.loginObserver = new MainActionObserver(presenter, 0));
        presenter.mainViewModel.paywallLiveData.observe(owner, presenter.paywallObserver = new MainNavigationObserver(presenter, 2));
        // Loads the config on the io scheduler and delivers it on the main scheduler; the
        // disposable goes into the presenter's collection and errors go to the default handler.
        presenter.disposables.add(presenter.configResortUseCase.getConfig()
                .subscribeOn(presenter.threadingModule.getIoScheduler())
                .observeOn(presenter.threadingModule.getMainScheduler())
                .subscribe(new DispatchCallback(presenter, 18), ErrorHandler.DEFAULT));
        // Attached before handleIntentExtras, whose dispatch tasks run through this loader.
        loader.attach(this);

        zenreRiaFragment = new ZenreRiaFragment();

        FragmentManager fm = getChildFragmentManager();
        androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
        // The tab fragment replaces main_container without a back stack entry, so it is the base
        // that ressorts added by openRessort sit on. commit is asynchronous, so its view is not
        // ready right after this line.
        ft.replace(R.id.main_container, zenreRiaFragment, ZenreRiaFragment.TAG);
        ft.commit();

        handleIntentExtras();

        if (getActivity() != null) {

            Intent intent = getActivity().getIntent();

            // A home screen widget's article link is removed from the intent, for the same reason
            // as in handleIntentExtras, and handed to the view model; failures are logged.
            if (intent != null && intent.hasExtra("widget_article_data")) {
                String articleUrl = intent.getStringExtra("widget_article_data");
                intent.removeExtra("widget_article_data");
                getActivity().setIntent(intent);

                try {
                    MainViewModel viewModel = new ViewModelProvider(getActivity()).get(MainViewModel.class);
                    viewModel.widgetArticleUrl.setValue(articleUrl);
                } catch (Exception e) {
                    Logger.log(e);
                }
            }
        }

        if (getActivity() != null) {

            Intent intent = getActivity().getIntent();

            // Same handling for an article link sent from a wearable.
            if (intent != null && intent.hasExtra("wear_article_data")) {
                String articleUrl = intent.getStringExtra("wear_article_data");
                intent.removeExtra("wear_article_data");
                getActivity().setIntent(intent);

                try {
                    MainViewModel viewModel = new ViewModelProvider(getActivity()).get(MainViewModel.class);
                    viewModel.wearArticleUrl.setValue(articleUrl);
                } catch (Exception e) {
                    Logger.log(e);
                }
            }
        }


        MainViewModel mainViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);

        // The pager's position counts only inbox messages whose JSON holds a url object, so the
        // same filter is applied here: with messages A (url), B (none), C (url), position 1
        // selects C. Positions at or past the filtered count are ignored. The chosen message's URL
        // is tracked as a swipe and the message marked as acted upon.
        mainViewModel.pushInboxPosition.observe(getViewLifecycleOwner(), opened -> {
            Integer position = (Integer) opened;
            // The position counts only the messages with a URL, as the pager's URL list does.
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            ArrayList<InboxMessage> messagesWithUrl = new ArrayList<>();
            for (InboxMessage inboxMessage : inboxMessages) {
                if (extractUrl(gson.toJson(inboxMessage)) != null) {
                    messagesWithUrl.add(inboxMessage);
                }
            }
            if (position.intValue() < messagesWithUrl.size()) {
                InboxMessage message = messagesWithUrl.get(position);
                trackArticleEvent("artikel_wischen", "wischen", "", extractUrl(new GsonBuilder()
                        .disableHtmlEscaping()
                        .create()
                        .toJson(message)));

                PushwooshInbox.performAction(message.getCode());
            }
        });
    }

    @Override
    public final void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public final void onDrawerStateChanged(int newState) {

    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    /** The login page shown over the main screen (see MainActionObserver kind 0); null when none. */
    public Fragment loginPageFragment;

    /**
     * The main screen's bar at the bottom, the FAB buttons with the audio mini player; screens
     * that cover the main screen (login, paywall, purchase) hide it.
     */
    public final void setBottomBarVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden bar leaves no space in the layout.
        fabContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        mainViewModel.setVisibleFromMain(visible);
    }

    /** Brings the toolbar up to date: the unread count on the inbox bell. */
    public final void refreshToolbar() {
        if (FeatureFlags.pushInboxEnabled) {
            PushwooshInbox.messagesWithNoActionPerformedCount(new InboxCountCallback(this));
        }
    }

    /** Loads the ressorts anew, e.g. after a login or purchase changed what the user may see. */
    public final void refreshContent() {
        mainViewModel.refresh();
        // Both checks are needed because the tab fragment exists only after onViewCreated and its
        // presenter may not be set yet.
        if (zenreRiaFragment != null && zenreRiaFragment.presenter != null) {
            zenreRiaFragment.presenter.loadConfig(false);
        }
    }

    /** Shows a message at the bottom of the main screen, with an optional action. */
    public final void showSnackbar(String message, View.OnClickListener action) {
        View root = getView();
        // No view exists before onCreateView or after onDestroyView, so the call is dropped then,
        // as it is for a null message.
        if (root == null || message == null) {
            return;
        }
        Snackbar snackbar = Snackbar.make(root, message, Snackbar.LENGTH_LONG);
        if (action != null) {
            // The action's label is the platform's OK string; without an action the snackbar only
            // shows text.
            snackbar.setAction(android.R.string.ok, action);
        }
        snackbar.show();
    }

    /**
     * The push FAB: asks whether to turn the push channel of the shown ressort on or off
     * (configViewModel.pushMessage); yes subscribes or unsubscribes it. With push off, the push
     * screen opens first.
     */
    private void onWelreVanClick() {
        final ConfigMenuRessort ressort = configViewModel.selectedRessort.getValue();
        // Without a selected ressort or with a blank push channel the button does nothing.
        if (ressort == null || ressort.pushChannel == null || ressort.pushChannel.isEmpty()) {
            return;
        }
        showYesNoDialog(configViewModel.pushMessage, () -> {
            if (!configViewModel.isPushEnabled()) {
                Bundle args = new Bundle();
                args.putBoolean("arg_opened_from_main", true);
                navigateWithArgs(R.id.action_main_to_push, args);
                return;
            }
            // The channel list is copied so the toggle below edits a new list: with subscribed [a,
            // b] and ressort channel b, b is removed, [a] is sent and the event logs "off"; with
            // channel c it sends [a, b, c] and logs "on".
            ArrayList<String> channels = new ArrayList<>(ChannelSubscriptionManager.readSubscribedChannels(presenter.sharedPreferences));
            boolean subscribe = !channels.contains(ressort.pushChannel);
            if (subscribe) {
                channels.add(ressort.pushChannel);
            } else {
                channels.remove(ressort.pushChannel);
            }
            configViewModel.logPushEvent(subscribe ? "on" : "off", ressort.title);
            // Loading is set before the request and cleared in both callbacks; only success
            // refetches the subscribed channels.
            configViewModel.fabLoading.setValue(true);
            configViewModel.pushSubscription.subscribeChannels(channels, subscribed -> {
                configViewModel.fabLoading.setValue(false);
                configViewModel.fetchSubscribedPushChannels();
            }, error -> {
                configViewModel.fabLoading.setValue(false);
                Logger.log(error);
            });
        }, () -> {
        });
    }

    /** The quick menu FAB: adds the shown ressort to the quick menu or removes it. */
    private void onQuickMenuFabClick() {
        ConfigMenuRessort ressort = configViewModel.selectedRessort.getValue();
        // Without a selected ressort the click is ignored.
        if (ressort != null) {
            configViewModel.onFabQuickmenuClicked(ressort.id, ressort.title, true);
        }
    }
}
