/*
 * Drawer fragment that shows a ressort list and a settings list under a tab bar. It also shows a
 * header with login, register and greeting texts, and a search field. onCreateView finds the
 * views, builds one adapter per list and creates the presenter. onStart attaches the presenter and
 * asks it to load the config, whose handler fills both lists, and onStop detaches it. Click, tab
 * and search listeners are added in onResume, and the search ones are removed in onPause. Clicks
 * from both adapters and from the header views reach the presenter as id-and-tag click info.
 */
package app.drawer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuMetaLink;
import com.fenrevia.noz_shz.plenigo.AuthViewModel;
import com.fenrevia.noz_shz.presentation.lib.ui.CustomEditText;
import com.fenrevia.noz_shz.presentation.lib.ui.MenuAdapter;

import de.dk.newsapp.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import disposable.DisposableBag;
import listeners.ConfigChangeListener;
import app.login.SessionManager;
import app.login.ViewUtils;
import app.main.listeners.MainView;
import app.menu.ArticleMenuItem;
import app.menu.DividerMenuItem;
import app.paywall.data.AppConfigFlags;
import app.welrevan.MainViewModel;
import helper.ThreadingHelper;
import click.ViewClickInfo;

public class DrawerFragment extends HiltBaseFragment implements DrawerView, TabLayout.OnTabSelectedListener, View.OnClickListener
{
    public TextView tooltipText;
    public DrawerPresenter presenter;
    public ArrayList ressortItems;
    public MenuAdapter ressortAdapter;
    public ArrayList settingsItems;
    public MenuAdapter settingsAdapter;
    public TabLayout tabLayout;
    /**
     * Kept on the fragment instance, so onCreateView can reselect the last chosen tab when the
     * view is recreated.
     */
    public int selectedTab = 0;
    public MainView host;
    public View tooltipLabel;
    public View rootView;
    public ImageView headerImage;
    public TextView loginText;
    public TextView registerText;
    public TextView userNameText;
    public View closeButton;
    public CustomEditText searchInput;
    public RecyclerView ressortsRecyclerView;
    public RecyclerView settingsRecyclerView;
    public AuthViewModel authViewModel;
    public UrlClosedReceiver urlClosedReceiver;

    /**
     * Appends one article item per meta link, in config order, then a divider when search is
     * shown. A null link list adds no article items.
     */
    public final void addMenuItems(List<MenuAdapter.Item> list, AppConfigFlags config) {
        if (config.config.menuMetaLinks != null) {
            Iterator iterator = config.config.menuMetaLinks.iterator();
            while (iterator.hasNext()) {
                ArticleMenuItem item = new ArticleMenuItem();
                item.config = (ConfigMenuMetaLink)iterator.next();
                list.add(item);
            }
        }
        if (config.showSearch) {
            list.add(new DividerMenuItem());
        }
    }

    /**
     * Each view is looked up and null-checked separately, so a layout that lacks any of them is
     * tolerated. Visibility 8 is View.GONE.
     */
    public final void hideTooltips() {
        View findViewById = rootView.findViewById(R.id.drawer_tooltip_tabs);
        if (findViewById != null) {
            findViewById.setVisibility(8);
        }
        findViewById = rootView.findViewById(R.id.drawer_tooltip_overlay);
        if (findViewById != null) {
            findViewById.setVisibility(8);
        }
        findViewById = rootView.findViewById(R.id.drawer_tooltip_label);
        if (findViewById != null) {
            findViewById.setVisibility(8);
        }
    }

    /**
     * Opens the url through the activity-scoped MainViewModel, the same instance that
     * ViewModelProvider returns for the presenter. The explicit flag marks the page as not to be
     * handed to a browser.
     */
    public final void openWebPage(String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("arg_url", url);
        bundle.putString("arg_title", title);
        bundle.putBoolean("arg_explicit_no_browser", true);
        (new androidx.lifecycle.ViewModelProvider(this.getActivity()).get(MainViewModel.class)).openArticle(bundle);
    }

    /**
     * Position 0 shows the ressorts list, and any other position shows settings. INVISIBLE keeps
     * the hidden list's layout space.
     */
    public final void showTab(int position) {
        if (position == 0) {
            ressortsRecyclerView.setVisibility(View.VISIBLE);
            settingsRecyclerView.setVisibility(View.INVISIBLE);
        } else {
            ressortsRecyclerView.setVisibility(View.INVISIBLE);
            settingsRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        hideKeyboard();
        int position = tab.getPosition();
        this.selectedTab = position;
        this.showTab(position);
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Scoped to this fragment, unlike MainViewModel, which is taken from the activity.
        this.authViewModel = new ViewModelProvider(this).get(AuthViewModel.class);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup group, Bundle bundle) {
        // Inflated without attaching to the container, because the fragment manager adds the
        // returned view.
        View rootView = layoutInflater.inflate(R.layout.fragment_drawer, group, false);
        this.rootView = rootView;
        this.headerImage = rootView.findViewById(R.id.drawer_header_image);
        this.loginText = this.rootView.findViewById(R.id.drawer_login_text);
        this.registerText = this.rootView.findViewById(R.id.drawer_register_text);
        this.userNameText = this.rootView.findViewById(R.id.drawer_user_name);
        this.closeButton = this.rootView.findViewById(R.id.drawer_close);
        this.searchInput = this.rootView.findViewById(R.id.search_input);
        this.ressortsRecyclerView = this.rootView.findViewById(R.id.ressorts_recyclerview);
        this.settingsRecyclerView = this.rootView.findViewById(R.id.settings_recyclerview);
        this.tabLayout = this.rootView.findViewById(R.id.drawer_tablayout);
        this.tooltipLabel = this.rootView.findViewById(R.id.drawer_tooltip_label);
        this.tooltipText = this.rootView.findViewById(R.id.tooltip_infotext);
        this.ressortItems = new ArrayList();
        this.ressortAdapter = new MenuAdapter(this.ressortItems, this.getContext(), this);
        this.ressortsRecyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        this.ressortsRecyclerView.setAdapter(this.ressortAdapter);
        this.settingsItems = new ArrayList();
        this.settingsAdapter = new MenuAdapter(this.settingsItems, this.getContext(), this);
        this.settingsRecyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        this.settingsRecyclerView.setAdapter(this.settingsAdapter);
        // Restores the remembered tab and its matching list. Tooltips always start hidden.
        TabLayout.Tab tab = this.tabLayout.getTabAt(this.selectedTab);
        if (tab != null) {
            tab.select();
        }
        this.showTab(this.selectedTab);
        this.hideTooltips();
        // Created with each new view and handed the activity-scoped MainViewModel. It has to exist
        // before onStart and onResume, which both use it.
        this.presenter = new DrawerPresenter(App.instance.getComponent().getThreadingModule(), ThreadingHelper.getConfigResortUseCase(App.instance), App.instance.getComponent().getSharedPreferencesModule(), new androidx.lifecycle.ViewModelProvider(this.getActivity()).get(MainViewModel.class), this.authViewModel, this.requireActivity());
        return this.rootView;
    }

    public final void hideKeyboard() {
        ViewUtils.hideKeyboard(this.getActivity());
    }

    @Override
    public final void onDrawerHidden() {
    }

    @Override
    public final void onDrawerShown() {
    }

    /**
     * Receives item clicks from both adapters, which were given this fragment as their listener.
     */
    @Override
    public final void onClick(View view) {
        presenter.onMenuClick(new ViewClickInfo(view.getId(), view.getTag()));
    }

    @Override
    public final void onPause() {
        // The search listeners are removed here because onResume adds them again on every resume.
        rootView.setOnClickListener(null);
        searchInput.removeTextChangedListener(presenter);
        searchInput.setOnEditorActionListener(null);
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Action 0 forwards the click to the presenter as a menu click. Action 1, on the tooltip
        // label, hides the tooltip overlay and unlocks the drawer.
        this.loginText.setOnClickListener(new DrawerClickHandler(this, 0));
        this.registerText.setOnClickListener(new DrawerClickHandler(this, 0));
        this.closeButton.setOnClickListener(new DrawerClickHandler(this, 0));
        this.tooltipLabel.setOnClickListener(new DrawerClickHandler(this, 1));
        this.tabLayout.addOnTabSelectedListener(this);
        this.searchInput.addTextChangedListener(presenter);
        this.searchInput.setOnEditorActionListener(presenter);
    }

    @Override
    public final void onStart() {
        super.onStart();
        DrawerPresenter drawerPresenter = presenter;
        // The presenter gets its view, a fresh disposable bag and the config change listener
        // before loadConfig runs.
        drawerPresenter.view = this;
        drawerPresenter.disposables = new DisposableBag();
        new SessionManager(drawerPresenter.preferences, this);
        drawerPresenter.navigator.propertyChangeSupport.addPropertyChangeListener(drawerPresenter.configListener = new ConfigChangeListener(drawerPresenter, 1));
        drawerPresenter.drawer.attach(this);
        drawerPresenter.loadConfig();
    }

    @Override
    public final void onStop() {
        // Detaches the presenter before the fragment stops. onStart attaches it again.
        presenter.detach();
        super.onStop();
    }
}
