/*
 * Shows one or more article URLs in a ViewPager under a header with a title, a back button and a
 * share button, inside a layout that can be dragged down from the top. onCreate reads the fragment
 * arguments into a URL list, a start index and flags. It also builds a drawer and an
 * ArticlePagerPresenter that holds those values. onStart ties the presenter to this fragment and
 * gives it fresh subscription and tracking objects, and onStop releases them through detach, so
 * the two must stay paired. Page and click listeners exist only between onResume and onPause. Page
 * selection writes the presenter's currentPosition, which the share button then reads to pick the
 * URL.
 */
package article;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import app.article.ArticlePagerAdapter;
import app.login.SessionManager;
import app.paywall.flow.ReleaseDrawer;
import app.welrevan.MainViewModel;
import app.tracking.ui.BaseTrackingFragment;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.SwitchingCallback;
import com.fenrevia.noz_shz.presentation.lib.base.BaseActivity;
import com.fenrevia.noz_shz.presentation.lib.ui.SwipeBackLayout;
import com.fenrevia.noz_shz.presentation.lib.ui.UiViewModel;

import debug.DebugDrawer;
import disposable.DisposableBag;
import de.dk.newsapp.R;
import helper.ThreadingHelper;
import menu.DrawerMenu;
import features.FeatureFlags;
import timber.log.Timber;

import java.util.List;

import click.ViewClickInfo;

public class ArticlePagerFragment2 extends BaseTrackingFragment implements ArticlePagerView, ViewPager.OnPageChangeListener, View.OnClickListener, SwipeBackLayout.SwipeBackListener {

    /**
     * Created in onCreate, but its view, disposables, pageTracker and subscription are only
     * assigned in onStart.
     */
    public ArticlePagerPresenter presenter;
    public ViewPager viewPager;

    public ArticlePagerAdapter pagerAdapter;
    public TextView headerTitle;
    public View headerBackButton;
    public View shareButton;
    public View pagerHeader;
    public SwipeBackLayout swipeBackLayout;
    /**
     * Built in onCreate, attached in onStart and released in onStop.
     */
    public DrawerMenu webView;

    public boolean isPushInboxMessages;
    public boolean ressortOutbrainArticle;
    public boolean ressortOpenWeb;
    public boolean openWeb;
    /**
     * Read from the arguments in onCreate and passed on to the presenter.
     */
    public boolean isPushed = false;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This path calls getArguments without a null check, unlike onCreateView, so the fragment
        // needs an arguments bundle before it is created.
        Bundle args = getArguments();
        List<String> urls;
        int startPos;
        // A single "arg_url" wins over "arg_urls": when both keys are present the list and its
        // position are ignored and paging starts at 0.
        if (args.containsKey("arg_url")) {
            urls = new UrlList(args);
            startPos = 0;
        } else {
            // With neither key, getStringArrayList returns null and the presenter receives a null
            // URL list.
            urls = args.getStringArrayList("arg_urls");
            startPos = args.getInt("arg_urls_position", 0);
        }

        // An absent key gives false in both branches, because the default passed to getBoolean
        // matches the else branch.
        if(args.containsKey("arg_ressort_open_web")){
            ressortOpenWeb = args.getBoolean("arg_ressort_open_web", false);
        } else {
            ressortOpenWeb = false;
        }

        if(args.containsKey("arg_ressort_outbrain_article")){
            ressortOutbrainArticle = args.getBoolean("arg_ressort_outbrain_article", false);
        } else {
            ressortOutbrainArticle = false;
        }

        isPushInboxMessages = getArguments().getBoolean("arg_is_push_inbox_messages", false);

        this.isPushed = getArguments().getBoolean("arg_is_pushed", false);

        // These collaborators go to the drawer; the presenter below fetches its own through the
        // same calls.
        ConfigResortUseCase configResortUseCase = ThreadingHelper.getConfigResortUseCase(App.instance);
        SharedPreferencesModule sharedPreferencesModule = App.instance.getComponent().getSharedPreferencesModule();
        FragmentActivity activity = requireActivity();

        boolean isAmpStory = getArguments().getBoolean("arg_is_amp_story", false);

        // A variant of 1 selects DebugDrawer; every other value selects ReleaseDrawer. Both get
        // the same tag and dependencies.
        webView = FeatureFlags.variant == 1 ? new DebugDrawer("URLFragment", configResortUseCase, sharedPreferencesModule, activity) : new ReleaseDrawer("URLFragment", configResortUseCase, sharedPreferencesModule, activity);

        this.openWeb = getArguments().getBoolean("arg_open_web", false);
        new ViewModelProvider(this).get(UiViewModel.class);
        // The MainViewModel comes from the activity scope, so the presenter shares it with the
        // activity's other fragments; currentPosition still starts at 0 whatever startPos is.
        this.presenter = new ArticlePagerPresenter(
                new ViewModelProvider(requireActivity()).get(MainViewModel.class),
                getArguments().getString("arg_title"),
                urls,
                startPos,
                getArguments().getBoolean("arg_explicit_no_browser", false),
                isAmpStory,
                isPushed,
                getArguments().getBoolean("arg_audio_widget_possible", false), ThreadingHelper.getConfigResortUseCase(App.instance),
                App.instance.getComponent().getSharedPreferencesModule(),
                isPushInboxMessages,
                openWeb,
                ressortOpenWeb
        );
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_article_pager, container, false);

        viewPager = (ViewPager) v.findViewById(R.id.article_viewpager);
        pagerHeader = v.findViewById(R.id.pager_header);
        headerTitle = (TextView) v.findViewById(R.id.header_title);
        headerBackButton = v.findViewById(R.id.header_button_left);

        shareButton = v.findViewById(R.id.header_button_share);
        // Sharing is shown by default and hidden only when "arg_is_sharing_allowed" is explicitly
        // false.
        shareButton.setVisibility(View.VISIBLE);

        swipeBackLayout = v.findViewById(R.id.swipeBackLayout);
        // Dragging starts from the top edge; drag progress reaches onSwipeProgress through this
        // listener.
        swipeBackLayout.setDragEdge(SwipeBackLayout.DragEdge.TOP);
        swipeBackLayout.setOnSwipeBackListener(this);
        swipeBackLayout.setShouldEndActivity(false);

        Bundle args = getArguments();
        // A null bundle or a missing key keeps the share button visible, because the default is
        // true.
        if (args != null && !args.getBoolean("arg_is_sharing_allowed", true)) {
            shareButton.setVisibility(View.GONE);
        }

        String title = args == null ? null : args.getString("arg_title", null);
        // Without a title the whole pager header is hidden, not just the text.
        if (title != null) { headerTitle.setText(title); } else { pagerHeader.setVisibility(View.GONE); }



        // presenter is already set here because onCreate always runs before onCreateView.
        if (presenter.isAmpStory) {
            View baseLayout = v.findViewById(R.id.article_viewpager_and_header_container);
            baseLayout.setBackgroundColor(getResources().getColor(R.color.black));

            if (viewPager.getLayoutParams() instanceof ViewGroup.LayoutParams) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) viewPager.getLayoutParams();
                // "H,9:16" makes the height follow the width at a 9:16 ratio; for example, a width
                // of 360 px gives a height of 640 px.
                params.dimensionRatio = "H,9:16";
                viewPager.setLayoutParams(params);
            }
        }

        return v;
    }

    @Override
    public void onDestroyView() {
        // The broadcast goes out before super tears down the view, so receivers learn that the
        // pager is closing.
        App.instance.sendLocalBroadcast(new Intent("URLActivity_is_closed"));
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Removal here and registration in onResume keep one listener of each kind; page and click
        // events arrive only while the fragment is resumed.
        viewPager.removeOnPageChangeListener(this);
        shareButton.setOnClickListener(null);
        headerBackButton.setOnClickListener(null);

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        viewPager.addOnPageChangeListener(this);
        shareButton.setOnClickListener(this);
        headerBackButton.setOnClickListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public void onPageScrollStateChanged(int state) { }

    @Override
    public void onPageSelected(int position) {
        ArticlePagerPresenter presenter = this.presenter;
        presenter.currentPosition = position;
        Timber.Forest.i("currentPagerPosition: %s", position);
        // The header becomes a counter only for inbox messages with more than one URL: position 2
        // of 5 URLs shows "3 von 5".
        if (presenter.isPushInboxMessages && presenter.urls.size() > 1) {
            ((ArticlePagerFragment2) presenter.view).headerTitle.setText((presenter.currentPosition + 1) + " von " + presenter.urls.size());
        }
        // Clears the swipe layout's stored scroll child and target whenever a new page is
        // selected.
        swipeBackLayout.scrollChild = null;
        swipeBackLayout.target = null;
        if (isPushInboxMessages) {
            // Publishes the inbox position to the activity-scoped MainViewModel, so observers
            // there follow the visible page.
            new ViewModelProvider(requireActivity()).get(MainViewModel.class).pushInboxPosition.setValue(position);
        }
    }

    /**
     * Shows the header text and reports the inbox position of a page as its selection would; the
     * pager reports no selection for the page it starts on.
     */
    public void showPage(int position) {
        onPageSelected(position);
    }

    @Override
    public void onClick(View v) {
        ArticlePagerPresenter presenter = this.presenter;
        // Only the id is compared below; the tag is carried along unused here.
        ViewClickInfo clickInfo = new ViewClickInfo(v.getId(), v.getTag());
        if (clickInfo.id == R.id.header_button_left) {
            ((BaseTrackingFragment) presenter.view).close();
        } else if (clickInfo.id == R.id.header_button_share) {
            // currentPosition starts at 0 and changes only on page selection, so the URL it
            // indexes is the visible one.
            if (presenter.currentPosition >= 0) {
                Timber.Forest.i("share title:%s, url:%s", presenter.title, presenter.urls.get(presenter.currentPosition));

                // getActivity returns null once the fragment is detached, and sharing is then
                // skipped.
                BaseActivity activity = (BaseActivity) ((ArticlePagerFragment2) presenter.view).getActivity();
                if (activity != null) {
                    activity.shareArticle(presenter.title, presenter.urls.get(presenter.currentPosition));
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        webView.attach(this);

        ArticlePagerPresenter presenter = this.presenter;
        // A new DisposableBag, SessionManager and SubscribeComponent are made on every start,
        // replacing those disposed in the previous onStop.
        presenter.view = this;
        presenter.disposables = new DisposableBag();
        presenter.pageTracker = new SessionManager(presenter.sharedPreferencesModule, this);
        presenter.subscription = new SubscribeComponent();

        // The audio widget flag is set true here and reset to false in detach.
        if (presenter.audioWidgetPossible) {
            presenter.viewModel.setAudioWidgetPossible(Boolean.TRUE);
        }

        // The config result is handed to a SwitchingCallback built from the presenter and 18.
        presenter.subscription.subscribeT(presenter.configResortUseCase.getConfig(), new SwitchingCallback(presenter, 18));
    }

    @Override
    public void onStop() {
        // The presenter is detached before the drawer is released and before super.onStop.
        presenter.detach();

        webView.release();
        super.onStop();
    }

    @Override
    public void onSwipeProgress(float fractionAnchor) {
        // Fades the layout linearly as it is dragged: a fraction of 0.25 gives an alpha of 0.75.
        swipeBackLayout.setAlpha(1 - fractionAnchor);
    }

}
