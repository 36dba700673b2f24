/*
 * Bundles many small single-method callbacks into one class: each instance pairs an int kind with
 * one captured object, and whichever interface method the caller invokes casts captured to the
 * type that kind expects. accept, invoke(Object) and run switch on kind, and then splits kind 11
 * from all other kinds; the other methods ignore kind and assume one fixed captured type.
 * onComplete(File) is the longest path: it parses a downloaded binary file into named float
 * tables, renames them through Tables.aliases, and then loads or downloads one rule file per
 * captured entry, handing each file to a DispatchingCallback. A kind that does not match the
 * captured object fails with a ClassCastException at the cast.
 */
package app.callback;

import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.media3.session.MediaController;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.FlagSet;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigLocalEdition;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuSetting;
import com.fenrevia.noz_shz.data.app.model.config.ConfigOnboarding;
import com.fenrevia.noz_shz.data.app.model.config.Layout;
import com.fenrevia.noz_shz.data.app.model.config.PaywallScreenOS;
import com.fenrevia.noz_shz.data.app.model.config.SnowPlow;
import com.fenrevia.noz_shz.data.app.model.config.TrackingScreen;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.model.resort.Ressort;
import com.fenrevia.noz_shz.data.app.model.search.Search;
import com.fenrevia.noz_shz.data.app.repository.audio.PlaylistCache;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigMapper;
import com.fenrevia.noz_shz.froomle.FroomePageType;
import com.fenrevia.noz_shz.froomle.FroomleService;
import com.fenrevia.noz_shz.presentation.lib.ui.ItemAdapter;
import com.fenrevia.noz_shz.presentation.page.articlepager.ArticlePagerFragment;
import com.fenrevia.noz_shz.presentation.page.main.MainFragment;
import com.fenrevia.noz_shz.presentation.page.onboarding.localarea.LocalFragment;
import com.fenrevia.noz_shz.presentation.page.onboarding.push.PushFragment;
import com.fenrevia.noz_shz.presentation.page.optout.OptOutFragment;
import com.fenrevia.noz_shz.presentation.page.paywall.purchase.PurchaseFragment;
import com.fenrevia.noz_shz.presentation.page.paywall.screen1.Screen1Fragment;

import de.dk.newsapp.R;

import analytics.AnalyticsListenerRegistry;
import analytics.ListenerData;
import com.google.firebase.analytics.connector.AnalyticsConnector;
import article.ArticlePagerPresenter;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.analytics.CrashlyticsOriginAnalyticsEventLogger;
import app.login.AppPreferences;
import app.login.AppUtils;
import app.login.ChannelSubscriptionManager;
import config.ConfigListener;
import config.ConfigListenerHolder;
import features.FeatureFlags;
import core.Table;
import core.TableSpec;
import core.TableStorage;
import core.Tables;
import app.callbacks.ResultSource;
import com.google.firebase.inject.Provider;
import diagnostics.ErrorClassifier;
import app.dispatch2.CallbackDispatcher;
import com.facebook.appevents.internal.FileDownloadTask;
import app.drawer.DrawerFragment;
import io.reactivex.exceptions.CompositeException;
import com.google.firebase.crashlytics.internal.analytics.BreadcrumbAnalyticsEventReceiver;
import com.google.firebase.crashlytics.internal.analytics.BlockingAnalyticsEventLogger;
import guard.ClassGuard;
import app.dispatch3.DispatchingCallback;
import imagesize.ImageSizePresenter;
import app.teasers.RessortTeaser;
import playlist.PlaylistFragment;
import items.EmptyItem;
import items.RessortTitleItem;
import items.RessortTitleItemV2;
import loader.ItemLoader;
import logging.Logger;
import app.main.listeners.MainPresenter;
import androidx.media3.common.util.ListenerSet;
import io.reactivex.CompletableOnSubscribe;
import messaging.MessagingRegistrar;
import onboarding.LocalPresenter;
import onboarding.LocalView;
import optout.OptOutPresenter;
import app.paywall.data.PagerItemList;
import app.paywall.data.ResortPageData;
import app.article.ArticlePagerView;
import paywall.Screen1Presenter;
import purchase.PurchasePresenter;
import push.PushPresenter;
import push.PushStateSubscriber;
import app.welrevan.WelreVanViewModel;
import io.reactivex.CompletableEmitter;
import reporting.UrlParts;
import requests.LoadRequest;
import zenreria.ZenreRiaPresenter;
import app.ressort.FrontpagePresenter;
import app.ressort.FrontpageView;
import app.ressort.ItemMapper;
import app.ressort.RessortFragment;
import rx.ActionTask;
import functions.Consumer2;
import io.reactivex.functions.Function;
import sdk.SdkInfo;
import storage.ReportStore;
import util.StringUtils;
import tasks.ExecutorHolder;
import text.Encodings;
import app.tracking.ui.BaseTrackingFragment;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shared callback implementation; {@link #kind} selects which body runs for the captured object.
 */
public final class DispatchCallback implements ListenerSet.IterationFinishedEvent, ListenerSet.Event,
        CompletableOnSubscribe, ResultCallback, ErrorClassifier.Listener, FileDownloadTask.Callback, ResultSource.ResultListener,
        Continuation, OnCompleteListener, Consumer2, ChannelSubscriptionManager.ChannelsListener, ActionTask {

    /**
     * Selects the body in accept, invoke(Object) and run, and picks between the two paths of then;
     * onComplete(File), onChannels, onEnabledChanged, onResult, apply, subscribe, invoke(Object,
     * FlagSet) and onComplete(Task) never read it.
     */
    public final int kind;

    /**
     * The single object the chosen body works on, cast on each call to the type that body needs;
     * for example a List of TableSpec.Entry for onComplete(File), or a PlaylistFragment for accept
     * with kind 16.
     */
    public final Object captured;

    @Override
    public final void onComplete(File file) {
        // Entries whose rule files are fetched once the tables load; the list is only read at the
        // end, so a parse failure leaves it untouched and requests nothing.
        List slaves = (List) this.captured;
        Tables.Companion companion = Tables.Companion;
        Map map = null;
        // ClassGuard can switch this parsing off, in which case map stays null and none of the
        // later stages run.
        if (!ClassGuard.isDisabled(TableStorage.class)) {
            try {
                // Layout: 4-byte little-endian header length, a JSON header mapping names to shapes, then float32 data.
                InputStream inputStream = new FileInputStream(file);
                // available() is taken as the whole file length, and the entire file is read into
                // memory in one go.
                int available = inputStream.available();
                DataInputStream dataInputStream = new DataInputStream(inputStream);
                byte[] bytes = new byte[available];
                dataInputStream.readFully(bytes);
                dataInputStream.close();
                // A file shorter than the 4-byte length prefix yields no map.
                if (available >= 4) {
                    ByteBuffer wrap = ByteBuffer.wrap(bytes, 0, 4);
                    wrap.order(ByteOrder.LITTLE_ENDIAN);
                    int i = wrap.getInt();
                    // i2 is the running read offset, starting at the first byte after the header;
                    // for example a header length of 10 puts the JSON in bytes 4 to 13, and the
                    // first table starts at byte 14.
                    int i2 = i + 4;
                    if (available >= i2) {
                        String json = new String(bytes, 4, i, Encodings.UTF_8);
                        JSONObject jSONObject = new JSONObject(json);
                        JSONArray names = jSONObject.names();
                        int length = names.length();
                        String[] strArr = new String[length];
                        for (int i3 = 0; i3 < length; i3++) {
                            strArr[i3] = names.getString(i3);
                        }
                        // Names are sorted so the tables are read in alphabetical order; because
                        // offsets advance block by block, this order has to match the order in
                        // which the data blocks sit in the file.
                        if (strArr.length > 1) {
                            Arrays.sort(strArr);
                        }
                        HashMap hashMap = new HashMap();
                        for (String str : strArr) {
                            if (str != null) {
                                JSONArray jSONArray = jSONObject.getJSONArray(str);
                                int length2 = jSONArray.length();
                                int[] iArr = new int[length2];
                                // i4 becomes the element count, the product of the shape; for
                                // example shape [2,3] gives 6 floats and i6 = 24 bytes, so the
                                // next table starts 24 bytes later. An empty shape counts as one
                                // element.
                                int i4 = 1;
                                for (int i5 = 0; i5 < length2; i5++) {
                                    iArr[i5] = jSONArray.getInt(i5);
                                    i4 *= iArr[i5];
                                }
                                int i6 = i4 * 4;
                                if (i2 + i6 > available) {
                                    // data runs past the end of the file: discard everything
                                    hashMap = null;
                                    break;
                                }
                                // Reads exactly i4 little-endian floats at the current offset into
                                // the new Table's values array.
                                ByteBuffer wrap2 = ByteBuffer.wrap(bytes, i2, i6);
                                wrap2.order(ByteOrder.LITTLE_ENDIAN);
                                Table table = new Table(iArr);
                                wrap2.asFloatBuffer().get(table.values, 0, i4);
                                hashMap.put(str, table);
                                i2 += i6;
                            }
                        }
                        // map is set only when the header fits and every table block fits; a block
                        // that runs past the end leaves hashMap null here.
                        map = hashMap;
                    }
                }
            } catch (Exception unused) {
            } catch (Throwable th2) {
                // Throwables that are not Exceptions are reported to ClassGuard; ordinary
                // exceptions, such as malformed JSON, just leave map null.
                ClassGuard.report(th2, TableStorage.class);
            }
        }
        HashMap hashMap2 = null;
        // Second stage: tables whose name appears in Tables.aliases are renamed to the alias, and
        // names without an alias keep their own key.
        if (map != null) {
            HashMap hashMap3 = new HashMap();
            Map map2 = null;
            if (!ClassGuard.isDisabled(Tables.class)) {
                try {
                    map2 = Tables.aliases;
                } catch (Throwable th) {
                    ClassGuard.report(th, Tables.class);
                }
            }
            hashMap2 = hashMap3;
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                String str2 = (String) entry.getKey();
                if (map2.containsKey(entry.getKey())) {
                    String str3 = (String) map2.get(entry.getKey());
                    // An alias key that maps to null aborts the renaming and drops every table, so
                    // no rule files are loaded.
                    if (str3 == null) {
                        hashMap2 = null;
                        break;
                    }
                    str2 = str3;
                }
                // If two names map to the same alias, the one visited later in HashMap order
                // overwrites the earlier one.
                hashMap3.put(str2, entry.getValue());
            }
        }
        Tables tables = null;
        if (hashMap2 != null) {
            // A failure while building Tables is swallowed; tables stays null and no rule files
            // are requested.
            try {
                tables = new Tables(hashMap2, null);
            } catch (Exception unused) {
            }
        }
        if (tables != null) {
            Iterator it = slaves.iterator();
            while (it.hasNext()) {
                TableSpec.Entry entry2 = (TableSpec.Entry) it.next();
                // The rule file name is prefix_suffix_rule; for example prefix "a" and suffix "b"
                // give "a_b_rule", stored under TableStorage.dir().
                String join = new StringBuilder().append(entry2.prefix).append('_').append(entry2.suffix).append("_rule").toString();
                String str4 = entry2.url;
                // Each entry gets its own kind-13 DispatchingCallback carrying the entry and the
                // shared loaded tables.
                DispatchingCallback fileCallback = new DispatchingCallback(entry2, tables, 13);
                File file2 = new File(TableStorage.dir(), join);
                // A file that already exists, or an entry with no url, goes straight to the
                // callback; with no url and no file, the callback is given a path that does not
                // exist. Otherwise FileDownloadTask receives the url, the target file and the same
                // callback.
                if (str4 == null || file2.exists()) {
                    fileCallback.onComplete(file2);
                } else {
                    new FileDownloadTask(str4, file2, fileCallback).execute(new String[0]);
                }
            }
        }
    }

    @Override
    public final void accept(Object obj) {
        // Every branch runs inside a try so that checked exceptions, such as those a mapper
        // Function may throw in kind 27, can leave a method that declares none.
        try {
            switch (this.kind) {
                case 4:
                    // Kind 4 tells a MediaController.Listener that the captured controller has
                    // disconnected.
                    MediaController sessionOwner = (MediaController) this.captured;
                    MediaController.Listener sessionListener = (MediaController.Listener) obj;
                    Objects.requireNonNull(sessionOwner);
                    sessionListener.onDisconnected(sessionOwner);
                    return;
                // Kind 15 passes loaded page data to the captured article pager view, which must
                // be an ArticlePagerFragment.
                case 15:
                    ((ArticlePagerFragment) ((ArticlePagerView) this.captured)).bindArticles((ResortPageData) obj);
                    return;
                case 16:
                    // Kind 16 logs the playlist error and shows its text in the fragment's error
                    // view.
                    PlaylistFragment playlistFragment = (PlaylistFragment) this.captured;
                    Throwable th = (Throwable) obj;
                    Objects.requireNonNull(playlistFragment);
                    Logger.log(th);
                    if (th instanceof CompositeException) {
                        CompositeException multiCauseException = (CompositeException) th;
                        List<Throwable> list = multiCauseException.getExceptions();
                        // A CompositeException shows every cause, each followed by a space; for
                        // example causes A and B give "A B ". One with a null or empty cause list
                        // shows nothing at all.
                        if (list != null && !list.isEmpty()) {
                            String str = "";
                            Iterator<Throwable> it = multiCauseException.getExceptions().iterator();
                            while (it.hasNext()) {
                                Throwable next = it.next();
                                StringBuilder append = StringUtils.newBuilder(str);
                                append.append(next.toString());
                                append.append(" ");
                                str = append.toString();
                            }
                            playlistFragment.errorView.showMessage(str);
                            return;
                        }
                        return;
                    }
                    playlistFragment.errorView.showMessage(th.toString());
                    return;
                case 17:
                    // Kind 17 ignores the config value; the holder's listener is told the config
                    // is ready if listener.get() still returns one.
                    ConfigListenerHolder<?> configListenerHolder = (ConfigListenerHolder<?>) this.captured;
                    Config config = (Config) obj;
                    ConfigListener configListener = configListenerHolder.listener.get();
                    if (configListener != null) {
                        configListener.onConfigReady();
                        return;
                    }
                    return;
                case 18:
                    // Kind 18 stores the config on the main view model, then sets up the drawer
                    // and decides whether to show the push prompt.
                    MainPresenter mainPresenter = (MainPresenter) this.captured;
                    Config config2 = (Config) obj;
                    mainPresenter.mainViewModel.config = config2;
                    Boolean showActionButtonOnRessort = config2.showActionButtonOnRessort;
                    // A missing showActionButtonOnRessort counts as false.
                    mainPresenter.dataViewModel.showActionButton.setValue(showActionButtonOnRessort != null && showActionButtonOnRessort);
                    MainFragment mainFragment = (MainFragment) mainPresenter.view;
                    FragmentManager childFragmentManager = mainFragment.getChildFragmentManager();
                    Fragment findFragmentById = childFragmentManager.findFragmentById(R.id.drawer_container);
                    // A DrawerFragment is added only when the container is empty; on later configs
                    // the existing drawer just has its host pointed at this MainFragment again, so
                    // no second drawer is stacked.
                    if (!(findFragmentById != null)) {
                        FragmentTransaction frgTransaction = childFragmentManager.beginTransaction();
                        DrawerFragment drawerFragment = new DrawerFragment();
                        drawerFragment.host = mainFragment;
                        frgTransaction.replace(R.id.drawer_container, drawerFragment, null);
                        frgTransaction.commit();
                    } else {
                        ((DrawerFragment) findFragmentById).host = mainFragment;
                    }
                    boolean booleanSynchronously = mainPresenter.sharedPreferences.getBooleanSynchronously("pushEnabled_key", Boolean.FALSE);
                    // The push prompt opens only when the flag is on, push is not yet enabled,
                    // this is exactly the third app start and the user was not asked before; the
                    // question is recorded in preferences and in the presenter before navigating,
                    // so it does not repeat.
                    if (FeatureFlags.pushPromptEnabled && !booleanSynchronously && mainPresenter.appStartCount == 3 && !mainPresenter.askedForPushEnabling) {
                        mainPresenter.sharedPreferences.putBooleanSynchronously("hasAskedForPushEnabling_key", true);
                        mainPresenter.askedForPushEnabling = true;
                        mainFragment.getClass();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("arg_should_redirect_to_notification_fragment", true);
                        mainFragment.navigateWithArgs(R.id.action_main_to_push, bundle);
                        return;
                    }
                    return;
                case 20:
                    // Kind 20 fills the local-edition onboarding screen from the onboarding entry
                    // at index 1, so the config needs at least two onboarding entries.
                    LocalPresenter localPresenter = (LocalPresenter) this.captured;
                    Config config3 = (Config) obj;
                    Objects.requireNonNull(localPresenter);
                    ConfigOnboarding configOnboarding = config3.onboarding.get(1);
                    localPresenter.error = configOnboarding.error;
                    localPresenter.editions = config3.localEditions;
                    String locationId = localPresenter.preferences.getLocationId();
                    ConfigMenuSetting findMenuSetting = AppUtils.findMenuSetting("localEdition", config3);
                    String str2 = findMenuSetting != null ? findMenuSetting.headline : null;
                    String str3 = findMenuSetting != null ? findMenuSetting.txt : null;
                    LocalView localView = localPresenter.view;
                    List<ConfigLocalEdition> list2 = localPresenter.editions;
                    LocalFragment localFragment = (LocalFragment) localView;
                    boolean isLocalAreaSet = localFragment.isLocalAreaSet();
                    localFragment.dropdownText = configOnboarding.dropdown;
                    // With a saved local area the dropdown is shown and the menu-setting texts
                    // replace the onboarding title and text where they exist; without one the
                    // dropdown is hidden (8 is View.GONE) and a screen view is tracked.
                    if (isLocalAreaSet) {
                        localFragment.dropdownView.setVisibility(0);
                    } else {
                        localFragment.dropdownView.setVisibility(8);
                        localFragment.trackScreenView("newsapp/einfuehrung/2", "LocalFragment");
                    }
                    localFragment.titleView.setText(!isLocalAreaSet || str2 == null ? configOnboarding.title : str2);
                    localFragment.textView.setText(!isLocalAreaSet || str3 == null ? configOnboarding.text : str3);
                    localFragment.buttonNext.setText(configOnboarding.button);
                    localFragment.editionTitles = new ArrayList<>();
                    // i2 ends as the index of the saved location among the editions; for example
                    // editions A, B, C with a saved id equal to B's give i2 = 1, so B's title
                    // replaces the placeholder. If several ids match, the last one wins.
                    int i = 0;
                    int i2 = -1;
                    for (ConfigLocalEdition configLocalEdition : list2) {
                        localFragment.editionTitles.add(configLocalEdition.title);
                        if (locationId != null && configLocalEdition.id.contentEquals(locationId)) {
                            i2 = i;
                        }
                        i++;
                    }
                    localFragment.selectedEdition.setText(localFragment.dropdownText);
                    if (i2 > -1) {
                        localFragment.selectedEdition.setText(localFragment.editionTitles.get(i2));
                        return;
                    }
                    return;
                case 22:
                    // Kind 22 copies the texts of the first screen of the first tracking entry
                    // into the opt-out view, so both lists must have at least one entry.
                    OptOutPresenter optOutPresenter = (OptOutPresenter) this.captured;
                    Config config4 = (Config) obj;
                    optOutPresenter.config = config4;
                    OptOutFragment optOutFragment = (OptOutFragment) optOutPresenter.view;
                    optOutFragment.getClass();
                    TrackingScreen trackingScreen = config4.tracking.get(0).screen1.get(0);
                    optOutFragment.titleView.setText(trackingScreen.h1);
                    optOutFragment.textView.setText(trackingScreen.txt1);
                    optOutFragment.toggleText.setText(trackingScreen.txt2);
                    optOutFragment.saveButton.setText(trackingScreen.btn1);
                    optOutFragment.privacyButton.setText(trackingScreen.lnk1);
                    return;
                case 23:
                    // Kind 23 fills the purchase screen from the first Android variant of the
                    // first purchase screen of the first paywall; all three lists must be
                    // non-empty.
                    PurchasePresenter purchasePresenter = (PurchasePresenter) this.captured;
                    Config config5 = (Config) obj;
                    purchasePresenter.config = config5;
                    PaywallScreenOS paywallScreenOS = config5.paywall.get(0).screenKauf.get(0).android.get(0);
                    PurchaseFragment purchaseFragment = (PurchaseFragment) purchasePresenter.view;
                    purchaseFragment.titleView.setText(paywallScreenOS.h1);
                    purchaseFragment.purchaseButton.setText(paywallScreenOS.btn1);
                    purchaseFragment.textView.setText(paywallScreenOS.txt1);
                    purchaseFragment.privacyButton.setText(paywallScreenOS.lnk2);
                    return;
                case 24:
                    // Kind 24 configures the first paywall screen, with the visibility of the
                    // login and register buttons coming from visibilityFor.
                    Screen1Presenter screen1Presenter = (Screen1Presenter) this.captured;
                    Config config6 = (Config) obj;
                    screen1Presenter.config = config6;
                    PaywallScreenOS paywallScreenOS2 = config6.paywall.get(0).screen1.get(0).android.get(0);
                    Screen1Fragment screen1Fragment = (Screen1Fragment) screen1Presenter.view;
                    screen1Fragment.loginButton.setVisibility(screen1Fragment.visibilityFor(paywallScreenOS2.btn1Active));
                    screen1Fragment.registerButton.setVisibility(screen1Fragment.visibilityFor(paywallScreenOS2.btn2Active));
                    Boolean bool = paywallScreenOS2.btn3Active;
                    // The purchase button needs both an active flag and a label; if either is
                    // null, the button is hidden.
                    if (bool != null && paywallScreenOS2.btn3 != null) {
                        screen1Fragment.purchaseButton.setVisibility(screen1Fragment.visibilityFor(bool));
                        screen1Fragment.purchaseButton.setText(paywallScreenOS2.btn3);
                    } else {
                        screen1Fragment.purchaseButton.setVisibility(8);
                    }
                    screen1Fragment.titleView.setText(paywallScreenOS2.h1);
                    screen1Fragment.textView.setText(paywallScreenOS2.txt);
                    screen1Fragment.loginButton.setText(paywallScreenOS2.btn1);
                    screen1Fragment.registerButton.setText(paywallScreenOS2.btn2);
                    return;
                // Kind 25 only logs the error.
                case 25:
                    ZenreRiaPresenter zenreRiaPresenter = (ZenreRiaPresenter) this.captured;
                    Throwable th2 = (Throwable) obj;
                    Objects.requireNonNull(zenreRiaPresenter);
                    Logger.log(th2);
                    return;
                // Kind 26 hands a prepared item list straight to the RessortFragment view.
                case 26:
                    ((RessortFragment) ((FrontpageView) this.captured)).applyRessortData((PagerItemList) obj);
                    return;
                case 27:
                    // Kind 27 turns a search result paired with the config into teaser items for
                    // the ressort list, then shows them.
                    FrontpagePresenter frontpagePresenter = (FrontpagePresenter) this.captured;
                    Pair pair = (Pair) obj;
                    Objects.requireNonNull(frontpagePresenter);
                    List<Ressort> list3 = ((Search) pair.first).ressorts;
                    Config config7 = (Config) pair.second;
                    ArrayList<ItemAdapter.Item> arrayList = new ArrayList<>();
                    Function function2 = ItemMapper.LOCAL_MAPPER;
                    String str4 = "small";
                    // The stored image size picks the mapper and the teaser size: 1 uses
                    // HEADER_MAPPER with "big", 2 uses ConfigMapper.listMapper but keeps "small",
                    // and 0 or any other value uses LOCAL_MAPPER with "small".
                    int intSynchronously = frontpagePresenter.sharedPreferencesModule.getIntSynchronously("imageSize_key", 0);
                    if (intSynchronously == 1) {
                        function2 = ItemMapper.HEADER_MAPPER;
                        str4 = "big";
                    } else if (intSynchronously == 2) {
                        function2 = ConfigMapper.listMapper;
                    }
                    // The headline version defaults to 1 when the config has no layout list; for
                    // example version 1 gives RessortTitleItem, and version 2 or higher gives
                    // RessortTitleItemV2.
                    int i3 = 1;
                    List<Layout> list4 = config7.layout;
                    if (list4 != null) {
                        i3 = list4.get(0).ressortHeadlineVersion;
                    }
                    for (Ressort ressort : list3) {
                        String str5 = ressort.title;
                        // A ressort with a null or empty title gets no title row but still adds
                        // its articles.
                        if (str5 != null && !str5.isEmpty()) {
                            if (i3 < 2) {
                                arrayList.add(new RessortTitleItem(ressort.title, str4));
                            } else {
                                arrayList.add(new RessortTitleItemV2(ressort.title, str4));
                            }
                        }
                        for (Article article : ressort.articles) {
                            // Each article's playlist state is fetched before its teaser is
                            // mapped.
                            frontpagePresenter.fetchPlaylistState(article, frontpagePresenter.mainViewModel.getItemPlaylistState(article.articleId));
                            // Every teaser is tagged with source "suche" and its ressort id; after
                            // mapping, its teaserSize is overwritten with the chosen size.
                            ItemAdapter.Item item = (ItemAdapter.Item) function2.apply(new RessortTeaser(article, "suche", ressort.id, frontpagePresenter.isArticleRead(article), null, frontpagePresenter, config7.readingTimeCharPerMinute, config7.showReadingTime));
                            item.teaserSize = str4;
                            arrayList.add(item);
                        }
                    }
                    // An empty result still gets one EmptyItem, so the view never receives an
                    // empty list.
                    if (arrayList.isEmpty()) {
                        arrayList.add(new EmptyItem());
                    }
                    PagerItemList pagerItemList = new PagerItemList(arrayList);
                    // The scroll offset is applied to the list before it reaches the view.
                    frontpagePresenter.applyScrollOffset(pagerItemList);
                    ((RessortFragment) frontpagePresenter.view).applyRessortData(pagerItemList);
                    return;
                default:
                    // Any other kind tracks an article view through SnowPlow when that flag is on,
                    // logs an article_view event with the article's fields, and sends a
                    // detail-page visit when the AppUtils check allows it.
                    ArticlePagerPresenter articlePagerPresenter = (ArticlePagerPresenter) this.captured;
                    Article article2 = (Article) obj;
                    if (FeatureFlags.snowPlowEnabled) {
                        SnowPlow.trackScreenViewEvent(articlePagerPresenter.disposables, article2, AppPreferences.INSTANCE, articlePagerPresenter.pageTracker);
                    }
                    // createBundle takes alternating keys and values; author, length and keywords
                    // are passed as null.
                    Bundle createBundle = AppUtils.createBundle("article_name", article2.title, "article_id", String.valueOf(article2.articleId), "article_author", null, "article_length", null, "article_keywords", null, "article_type", article2.type, "article_date", article2.lastModifiedDate, "event_category", "article", "event_action", "view", "event_label", String.valueOf(article2.articleId));
                    ((BaseTrackingFragment) articlePagerPresenter.view).logFirebaseEvent("article_view", createBundle);
                    if (AppUtils.isFroomleEnabled()) {
                        FroomleService.INSTANCE.sendDetailPageVisitEvent(FroomePageType.ARTICLE_DETAIL, String.valueOf(article2.articleId));
                        return;
                    }
                    return;
            }
        } catch (Throwable thrown) {
            // sneakyThrow rethrows the original throwable unchanged, so this throw statement
            // itself is never reached.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void onChannels(List list) {
        // Reacts to the channel list after a push subscription: if it contains push_activated,
        // push is marked enabled and the one-hit flag is stored; in every case channels are
        // fetched again and the loading flag is cleared. A null list counts as not containing it.
        WelreVanViewModel welreVanViewModel = (WelreVanViewModel) this.captured;
        Logger.tree.d("fabPushClicked executeSubscription - subscribed channels: %s", list);
        if ((list == null ? false : list.contains("push_activated"))) {
            welreVanViewModel.setPushEnabled(true);
            welreVanViewModel.sharedPreferencesModule.setOneHitFeatureSynchronously("push_was_already_activated_key", true);
        }
        welreVanViewModel.fetchSubscribedPushChannels();
        welreVanViewModel.fabLoading.setValue(Boolean.FALSE);
    }

    @Override
    public final void onEnabledChanged(boolean z) {
        // Records the captured URL in ReportStore only when enabled is true and the URL parses
        // with both a scheme and a host; disabling does nothing, and parse errors are ignored.
        String str = (String) this.captured;
        int i = SdkInfo.version;
        if (z) {
            try {
                UrlParts urlParts = new UrlParts(str);
                boolean z2 = true;
                if (urlParts.scheme == null || urlParts.host == null) {
                    z2 = false;
                }
                if (z2) {
                    ReportStore.record(urlParts.url, urlParts.toString());
                }
            } catch (Exception unused) {
            }
        }
    }

    @Override
    public final void onResult(Provider resultValue) {
        // Attaches Crashlytics breadcrumbs and event forwarding to Firebase Analytics once the
        // provider of its connector resolves.
        AnalyticsListenerRegistry analyticsListenerRegistry = (AnalyticsListenerRegistry) this.captured;
        Objects.requireNonNull(analyticsListenerRegistry);
        Log.isLoggable("FirebaseCrashlytics", 3);
        AnalyticsConnector analyticsHub = (AnalyticsConnector) resultValue.get();
        CrashlyticsOriginAnalyticsEventLogger analyticsBridge = new CrashlyticsOriginAnalyticsEventLogger(analyticsHub);
        ListenerData listenerData = new ListenerData();
        // Registers under "clx" first and falls back to "crash"; a non-null handle from the
        // fallback also logs an SDK update warning.
        AnalyticsConnector.AnalyticsConnectorHandle handle = analyticsHub.registerAnalyticsConnectorListener("clx", listenerData);
        if (handle == null) {
            Log.isLoggable("FirebaseCrashlytics", 3);
            handle = analyticsHub.registerAnalyticsConnectorListener("crash", listenerData);
            if (handle != null) {
                Log.w("FirebaseCrashlytics", "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.", null);
            }
        }
        if (handle != null) {
            Log.isLoggable("FirebaseCrashlytics", 3);
            BreadcrumbAnalyticsEventReceiver eventBuffer = new BreadcrumbAnalyticsEventReceiver();
            TimeUnit timeUnit = TimeUnit.MILLISECONDS;
            // The forwarder wraps the analytics bridge with a 500-millisecond timeout.
            BlockingAnalyticsEventLogger eventForwarder = new BlockingAnalyticsEventLogger(analyticsBridge, 500, timeUnit);
            // Under the registry's lock, every breadcrumb handler registered so far is attached to
            // the new buffer, and the buffer and forwarder are published to both the listener data
            // and the registry.
            synchronized (analyticsListenerRegistry) {
                Iterator<BreadcrumbHandler> it = ((ArrayList<BreadcrumbHandler>) analyticsListenerRegistry.listeners).iterator();
                while (it.hasNext()) {
                    eventBuffer.registerBreadcrumbHandler(it.next());
                }
                listenerData.eventBuffer = eventBuffer;
                listenerData.eventForwarder = eventForwarder;
                analyticsListenerRegistry.eventBuffer = eventBuffer;
                analyticsListenerRegistry.eventForwarder = eventForwarder;
            }
            return;
        }
        // Both registrations returned null, so neither a buffer nor a forwarder is set.
        Log.w("FirebaseCrashlytics", "Could not register Firebase Analytics listener; a listener is already registered.", null);
    }

    @Override
    public final void invoke(Object obj) {
        // Replays one player change to a Player.Listener: kinds 1, 2, 3 and 5 pass metadata,
        // device info, video size and playback parameters, and any other kind passes the captured
        // PlaybackException to onPlayerErrorChanged.
        switch (this.kind) {
            case 1:
                ((Player.Listener) obj).onMetadata((Metadata) this.captured);
                return;
            case 2:
                ((Player.Listener) obj).onDeviceInfoChanged((DeviceInfo) this.captured);
                return;
            case 3:
                ((Player.Listener) obj).onVideoSizeChanged((VideoSize) this.captured);
                return;
            case 5:
                ((Player.Listener) obj).onPlaybackParametersChanged((PlaybackParameters) this.captured);
                return;
            default:
                ((Player.Listener) obj).onPlayerErrorChanged((PlaybackException) this.captured);
                return;
        }
    }

    @Override
    public final void run() {
        // Kind 21 shows progress, turns push on in preferences and subscribes to push state; kind
        // 13 clears pending text; any other kind refreshes an ImageSizePresenter.
        switch (this.kind) {
            case 21:
                PushPresenter pushPresenter = (PushPresenter) this.captured;
                ((PushFragment) pushPresenter.view).progressLayout.setVisibility(0);
                // The enabled flag is written before subscribing, so the stored state is already
                // on by the time the subscription's callbacks run.
                pushPresenter.preferences.putBooleanSynchronously("pushEnabled_key", true);
                pushPresenter.preferences.useOneHitFeatureSynchronously("push_was_already_activated_key");
                pushPresenter.subscription.subscribe(new CallbackDispatcher(pushPresenter, 29), new PushStateSubscriber(pushPresenter));
                return;
            case 13:
                // Screen1's registration page was closed: as after the drawer's registration
                // (DrawerConfigHandler.apply), the login page opens next.
                ((BaseTrackingFragment) ((Screen1Presenter) this.captured).view).clearPendingText();
                return;
            default:
                ((ImageSizePresenter) this.captured).refresh();
                return;
        }
    }

    @Override
    public final Object then(Task task) throws Exception {
        // Kind 11 copies a finished task's result or exception into the captured
        // TaskCompletionSource; any other kind converts a messaging registration Bundle into a
        // token string or an IOException.
        int i = this.kind;
        if (i != 11) {
            Objects.requireNonNull((MessagingRegistrar) this.captured);
            Bundle bundle = (Bundle) ((Task<?>) task).getResult(IOException.class);
            if (bundle == null) {
                throw new IOException("SERVICE_NOT_AVAILABLE");
            }
            // Keys are checked in order: registration_id, then unregistered, then error. For
            // example a bundle with only error=RST throws INSTANCE_ID_RESET, error=X throws
            // IOException(X), and a bundle with none of these keys is logged and reported as
            // SERVICE_NOT_AVAILABLE.
            String string = bundle.getString("registration_id");
            if (string != null) {
                return string;
            }
            String string2 = bundle.getString("unregistered");
            if (string2 != null) {
                return string2;
            }
            String string3 = bundle.getString("error");
            if ("RST".equals(string3)) {
                throw new IOException("INSTANCE_ID_RESET");
            }
            if (string3 != null) {
                throw new IOException(string3);
            }
            Log.w("FirebaseMessaging", "Unexpected response: " + bundle, new Throwable());
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.captured;
        ExecutorService executorService = ExecutorHolder.EXECUTOR;
        if (task.isSuccessful()) {
            // The trySet variants return false instead of throwing when the source has already
            // completed.
            taskCompletionSource.trySetResult(task.getResult());
            return null;
        }
        Exception exception = task.getException();
        // A task that did not succeed is expected to carry an exception.
        Objects.requireNonNull(exception);
        taskCompletionSource.trySetException(exception);
        return null;
    }

    /**
     * kind must match the type of obj expected by whichever interface method the caller will
     * invoke.
     */
    public DispatchCallback(Object obj, int i) {
        this.kind = i;
        this.captured = obj;
    }

    @Override
    public final Object apply(Object obj) {
        // Delegates the load request to the captured ItemLoader through the static
        // ItemLoader.load.
        return ItemLoader.load((ItemLoader) this.captured, (LoadRequest) obj);
    }

    @Override
    public final void subscribe(CompletableEmitter playlist) {
        // The Completable body clears the captured playlist cache and passes along the emitter
        // that PlaylistCache.clearAndNotify uses to signal the subscriber.
        PlaylistCache.clearAndNotify((PlaylistCache) this.captured, playlist);
    }

    @Override
    public final void invoke(Object obj, FlagSet flags) {
        // Wraps the raw flag set in Player.Events and passes it, together with the captured
        // player, to the listener's onEvents.
        Player playerHolder = (Player) this.captured;
        ((Player.Listener) obj).onEvents(playerHolder, new Player.Events(flags));
    }

    /**
     * When the task completes, whether it succeeded or failed, the captured scheduled future is
     * cancelled without interrupting it if it is already running.
     */
    @Override
    public final void onComplete(Task task) {
        ((ScheduledFuture) this.captured).cancel(false);
    }

    // Rethrows a checked exception from a method that cannot declare it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so nothing checked has to be
        // declared; the cast is erased, and the original throwable is thrown as it is.
        throw (T) thrown;
    }
}
