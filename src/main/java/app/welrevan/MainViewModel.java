package app.welrevan;

import android.os.Bundle;

import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository;

import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The activity's shared view model: every fragment of MainActivity gets the same instance. Screens
 * talk to the main screen and the activity through it, either as "pcs..." property changes on
 * propertyChangeSupport (PropertyChangeHandler and MainPresenter handle them) or as LiveData
 * values that the screens observe.
 */
public final class MainViewModel extends ViewModel {

    public final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    // The main screen's routing events, observed by MainPresenter's observers. An event that its
    // posters and MainPresenter name differently is one LiveData under both names. Each is a
    // SingleLiveEvent: the main screen's view made anew doesn't act on an event again.
    /** "push" or the id of a ressort to show on the main screen: an in-app message's target, a paywall page's ressort link. */
    public final MutableLiveData<String> ressortIdToMain = new SingleLiveEvent<>();
    public final MutableLiveData<String> navigationLiveData = ressortIdToMain;
    public final MutableLiveData<String> deviceLimitLiveData = new SingleLiveEvent<>();
    public final MutableLiveData<Object> articleLiveData = new SingleLiveEvent<>();
    public final MutableLiveData<Object> purchaseLiveData = new SingleLiveEvent<>();
    /** The home ressort is laid out: the pager tooltip shows (once). */
    public final MutableLiveData<Object> tooltipLiveData = new SingleLiveEvent<>();
    public final MutableLiveData<Object> sectionLiveData = new MutableLiveData<>();
    /** The URL or article the first paywall screen opens for: the drawer's paywall step, a paywall page's link. */
    public final MutableLiveData<String> sendUrlToPaywall = new SingleLiveEvent<>();
    public final MutableLiveData<String> screenLiveData = sendUrlToPaywall;
    /** A message for the main screen's snackbar. */
    public final MutableLiveData<String> errorMessage = new SingleLiveEvent<>();
    public final MutableLiveData<String> pagerLiveData = errorMessage;
    /** The pager tooltip's label was tapped: the tooltip hides and is stored as done. */
    public final MutableLiveData<Object> drawerLiveData = new SingleLiveEvent<>();
    public final MutableLiveData<Object> onboardingLiveData = new SingleLiveEvent<>();
    /** Opens the login page: the paywall's and the drawer's login, a register page that closed. */
    public final MutableLiveData<Object> loginLiveData = new SingleLiveEvent<>();
    public final MutableLiveData<Object> paywallLiveData = new SingleLiveEvent<>();

    /** The ressort pager's events, observed by ZenreRiaPresenter. */
    public final MutableLiveData<Object> uiUpdates = new MutableLiveData<>();
    /** A local edition picked in the front page's local box, as "<id>___<title>". */
    public final MutableLiveData<Object> viewUpdates = new SingleLiveEvent<>();

    /** Posted when a login should be retried, e.g. after a device was ended on the device limit screen. */
    public final MutableLiveData<String> loginEvent = new SingleLiveEvent<>();

    public final MutableLiveData<String> pendingUrl = new MutableLiveData<>();
    public final MutableLiveData<String> noticeMessage = new MutableLiveData<>();
    /** The user id of a login refused at the device limit: the same value the device limit screen opens with. */
    public final MutableLiveData<String> tempUserId = deviceLimitLiveData;
    public final MutableLiveData<String> currentRessort = new MutableLiveData<>();
    public final MutableLiveData<String> selectedRessort = new MutableLiveData<>();
    public final MutableLiveData<String> widgetArticleUrl = new MutableLiveData<>();
    public final MutableLiveData<String> wearArticleUrl = new MutableLiveData<>();
    /** Position in the push inbox list of the message whose article is shown. */
    public final MutableLiveData<Integer> pushInboxPosition = new MutableLiveData<>();
    public final MutableLiveData<Boolean> pushState = new MutableLiveData<>();
    public final MutableLiveData<Boolean> quickMenuState = new MutableLiveData<>();

    /** Audio: the article id of the item the mini player should show. */
    public final MutableLiveData<String> audioItemLiveData = new MutableLiveData<>();
    public final MutableLiveData<PlaylistItem> playingItem = new MutableLiveData<>();
    /** Media ids of offline downloads as they start, finish or fail. */
    public final MutableLiveData<String> downloadStarted = new MutableLiveData<>();
    public final MutableLiveData<String> downloadDone = new MutableLiveData<>();
    public final MutableLiveData<String> downloadFailed = new MutableLiveData<>();
    /** Storage used by offline downloads, as text such as "12.5 MB". */
    public final MutableLiveData<String> usedStorage = new MutableLiveData<>();
    private final Map<Integer, MutableLiveData<AudioRepository.ItemPlaylistState>> itemPlaylistStates = new HashMap<>();

    /** The drawer's search text. */
    public final ObservableField<String> searchState = new ObservableField<>("");

    /** Ressort ids whose interstitial or tooltip was shown in this activity. */
    public final Set<String> shownInterstitials = new HashSet<>();
    public final Set<String> shownTooltips = new HashSet<>();

    public Config config;
    public DataSourceStrategy dataSourceStrategy = DataSourceStrategy.ANY;
    /** Set when the ressorts must be reloaded; the next config pass uses it once and clears it. */
    public boolean reloadPending;

    /**
     * Opens a URL screen with the given arguments (arg_url or arg_urls, arg_title, ...). Bundles
     * flagged open_in_article_container open inside the main screen, others over the activity.
     */
    public final void openArticle(Bundle args) {
        propertyChangeSupport.firePropertyChange("pcsOpenUrlFragmentAction", null, args);
    }

    /** Opens the audio player for the mini player's item. */
    public final void onArticleOpen() {
        propertyChangeSupport.firePropertyChange("pcsOpenAudioPlayerAction", null, new Bundle());
    }

    /** Marks the ressorts for a reload, e.g. before the user leaves for a register or purchase page. */
    public final void refresh() {
        reloadPending = true;
    }

    /** The playlist state of one article, one LiveData per article id. */
    public final MutableLiveData<AudioRepository.ItemPlaylistState> getItemPlaylistState(int articleId) {
        MutableLiveData<AudioRepository.ItemPlaylistState> state = itemPlaylistStates.get(articleId);
        if (state == null) {
            state = new MutableLiveData<>();
            itemPlaylistStates.put(articleId, state);
        }
        return state;
    }

    /** An open drawer hides the mini player; closing it shows the player again. */
    public final void setDrawerOpen(Boolean open) {
        propertyChangeSupport.firePropertyChange("pcsShowAudioPlayerWidgetAction", null, !Boolean.TRUE.equals(open));
    }

    /** Set by article pagers: while one is shown, the mini player may appear over it. */
    public final void setAudioWidgetPossible(Boolean possible) {
        propertyChangeSupport.firePropertyChange("pcsShowAudioPlayerWidgetAction", null, Boolean.TRUE.equals(possible));
    }

    /** Shows or hides the mini player of the main screen. */
    public final void setVisibleFromMain(boolean visible) {
        propertyChangeSupport.firePropertyChange("pcsShowAudioPlayerWidgetAction", null, visible);
    }

    /** Shows or hides the activity's mini player directly, for screens outside the main screen. */
    public final void setVisible(boolean visible) {
        propertyChangeSupport.firePropertyChange("pcsShowAudioPlayerWidgetDirectAction", null, visible);
    }
}
