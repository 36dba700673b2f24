/*
 * Implements a large set of callback interfaces from media3, the billing client, RxJava, the
 * transport runtime and app modules in one listener class, and routes each callback by the integer
 * kind fixed at construction. target and payload are also fixed at construction and are cast on
 * every call to whatever types the chosen branch expects, so whoever creates an instance must pair
 * a kind with matching argument types or the casts throw ClassCastException. Several interfaces
 * ignore kind and have a single path. Most branches hand the work to a method of target or to a
 * static helper. The kind 23 branch creates a second instance with kind 16, chaining a config load
 * into an entitlement check.
 */
package app.dispatch3

import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.os.RemoteException
import android.view.View
import androidx.fragment.app.Fragment
import androidx.media3.common.AudioAttributes
import androidx.media3.common.FlagSet
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import features.FeatureFlags
import articles.ArticleAccessConsumer
import debug.DebugDrawer
import app.callbacks.ResultSource
import com.google.firebase.inject.Provider as ResultValue
import app.teasers.CarouselItem
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener
import com.celeraone.connector.sdk.datamodel.Entitlement
import com.fenrevia.noz_shz.component.module.BillingHelper
import com.fenrevia.noz_shz.data.api.model.story.ApiRootStories
import com.fenrevia.noz_shz.data.app.model.config.Config
import com.fenrevia.noz_shz.data.app.model.config.Paywall
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigCache
import com.fenrevia.noz_shz.data.app.repository.config_ressort.StoryCache
import com.fenrevia.noz_shz.plenigo.AuthViewModel
import com.fenrevia.noz_shz.presentation.lib.ui.PlaylistItemMapper
import com.fenrevia.noz_shz.presentation.page.main.MainActivity
import com.fenrevia.noz_shz.presentation.page.main.MainFragment
import com.fenrevia.noz_shz.presentation.page.paywall.login.LoginFragment
import com.fenrevia.noz_shz.presentation.page.paywall.purchase.PurchaseFragment
import components.DeferredComponent
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.session.MediaController
import androidx.media3.session.SessionCommands
import androidx.media3.common.TrackSelectionParameters
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.launchIn
import cursor.ErrorHandler
import androidx.media3.exoplayer.DecoderCounters
import entitlements.CheckEntitlementsHandler
import persistence.EventDatabase as EventStore
import flows.ResponseFlowMapper
import app.ressort.FrontpagePresenter
import app.ressort.RessortFragment
import rx.ActionTask
import functions.Consumer2
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped as DroppedEvent
import java.util.stream.Collectors
import logging.Logger
import login.LoginPresenter
import app.main.listeners.MainPresenter
import app.main.listeners.WebArticleCallback
import androidx.media3.common.util.ListenerSet
import androidx.media3.common.util.Consumer as PlayerCallback
import app.welrevan.MainViewModel
import menu.DrawerMenu
import paywall.PaywalledArticle
import app.paywall.flow.BaseLoadStep
import app.paywall.flow.PairLoadStep
import app.paywall.flow.SimpleLoadStep
import io.reactivex.functions.Action as RxAction
import io.reactivex.functions.Consumer as RxConsumer
import app.login.AppUtils
import app.login.SessionManager
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard as SyncGuard
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import com.google.android.datatransport.runtime.TransportContext as AudioCallback
import tv.calbeto.android.play.apiv3.APIManager
import tv.calbeto.android.play.apiv3.transactions.TransactionHandler
import tv.calbeto.android.play.control.NextItemAdapter
import tv.calbeto.android.play.control.NexxLayout
import tv.calbeto.android.play.control.VideoControllerView
import tv.calbeto.android.play.control.tv.NexxTVView
import tv.calbeto.android.play.logic.logic_helper.language_selection.RackAlternativeSelectionTvBuilder
import scheduling.EventUploader as CacheWorker

/**
 * Shared callback object; [kind] selects which behaviour runs and how [target] and [payload] are read.
 */
class DispatchListener(val target: Any?, val payload: Any?, val kind: Int) : ListenerSet.Event<Any?>,
    ListenerSet.IterationFinishedEvent<Any?>,
    PlayerCallback<Any?>,
    SyncGuard.CriticalSection<Any?>,
    EventStore.Function<Any?, Any?>,
    ResultSource.ResultListener<Any?>,
    SkuDetailsResponseListener, ObservableOnSubscribe<Any?>, Consumer2<Any>,
    SessionManager.EntitlementsCallback,
    SessionManager.CompletionCallback, ActionTask,
    RxAction,
    RxConsumer<Any>,
    NextItemAdapter.ItemClickListener,
    NexxLayout.OnClickListener {

    /**
     * Swaps the argument order so target holds the BillingHelper and payload the product id, with
     * kind 13; onSkuDetailsResponse reads the two fields in exactly this order.
     */
    constructor(productId: String, billingHelper: BillingHelper) : this(billingHelper, productId, 13)

    override fun onResult(entitlements: Array<Entitlement>?) {
        // Kind 19 expects a BaseLoadStep target, and every other kind casts target to
        // PairLoadStep. Both branches pass the possibly null entitlements array to the drawer
        // unchanged.
        when (kind) {
            19 -> {
                val step = target as BaseLoadStep
                val drawer = payload as DrawerMenu
                drawer.handleEntitlements(entitlements, step)
            }

            else -> {
                val step = target as PairLoadStep
                val drawer = payload as DrawerMenu
                drawer.handleEntitlements(entitlements, step)
            }
        }
    }

    override fun accept(p1: Any) {
        when (kind) {
            // In kinds 8 and 9, p1 is the media3 controller listener being notified, while target
            // and payload supply the controller and the changed value.
            8 -> {
                (p1 as MediaController.Listener).onAvailableSessionCommandsChanged(target as MediaController, payload as SessionCommands)
            }

            9 -> {
                (p1 as MediaController.Listener).onExtrasChanged(target as MediaController, payload as Bundle)
            }

            16 -> {
                val vm = target as AuthViewModel
                val targetConsumer = payload as Consumer2<Any?>
                val config = p1 as Config
                // Only the first paywall entry is read, so an empty paywall list throws
                // IndexOutOfBoundsException here.
                val paywall: Paywall = config.paywall[0]
                val source = ResponseFlowMapper(
                    vm.entitlementRepository.checkEntitlements(paywall),
                    CheckEntitlementsHandler(vm, targetConsumer, null)
                )
                // Launching in viewModelScope ties the entitlement flow to the view model, so
                // collection is cancelled when that view model is cleared; results reach
                // targetConsumer through CheckEntitlementsHandler.
                source.launchIn(vm.viewModelScope)
            }

            17 -> {
                val pres = target as MainPresenter
                val ressortId = payload as String
                val cfg = p1 as Config
                // Searches only the menu ressorts of the loaded config; when no ressort has this
                // id, nothing is opened and no error is shown.
                val rr = AppUtils.findRessortById(ressortId, cfg.menuRessorts)
                if (rr != null) {
                    (pres.view as MainFragment).openRessort(rr)
                }
            }

            18 -> {
                val presenterLogin = target as LoginPresenter
                val code = payload as Int
                val config = p1 as Config
                // Takes the first element at three nested list levels, so an empty list at any
                // level throws before an error message can be shown.
                val androidItem =
                    config.paywall[0].screenLogin[0].android[0]

                // A code of 403 shows the incorrect-credentials text, and any other code shows the
                // not-activated text; both texts come from the loaded config.
                if (code == 403) {
                    (presenterLogin.view as LoginFragment).showError(androidItem.loginErrorCredentialsIncorrect)
                } else {
                    (presenterLogin.view as LoginFragment).showError(androidItem.loginErrorNotActivated)
                }
            }

            23 -> {
                val losArticle = target as DebugDrawer
                val loResult = payload as PaywalledArticle
                val loConfig = p1 as Config
                Logger.tree.d("tryOpenArticle - " + loResult.url)

                // A free article outside BASE_URL opens directly, as does every article when the
                // paywall is off or the user is logged out. For a logged-in user, a nonzero
                // subscription status goes straight to ArticleAccessConsumer. A status of 0 first
                // loads the config, and a kind 16 instance then checks the entitlements and passes
                // the result to that same consumer.
                if (loResult.isFree() && !loResult.url.startsWith(FeatureFlags.BASE_URL, false)) {
                    losArticle.openArticle(loResult)
                } else {
                    if (!FeatureFlags.PAYWALL_ENABLED) {
                        losArticle.openArticle(loResult)
                    } else {
                        // The cast requires the drawer's activity to be a MainActivity; any other
                        // host throws ClassCastException.
                        val activity = losArticle.activity
                        val authVM = (activity as MainActivity).authViewModel
                        if (authVM.entitlementRepository.isLoggedIn()) {
                            val subscribedConsumer = ArticleAccessConsumer(losArticle, loResult)
                            if (authVM.entitlementRepository.getSubscriptionStatus() != 0) {
                                subscribedConsumer.accept(authVM.entitlementRepository.getSubscriptionStatus())
                            } else {
                                // no known subscription yet: load the config and check the entitlements
                                authVM.subscribeComponent.subscribeT(authVM.configRepository.getConfig(),
                                    DispatchListener(authVM, subscribedConsumer, 16)
                                )
                            }
                        } else {
                            losArticle.openArticle(loResult)
                        }
                    }
                }
            }

            else -> {
                // Any other kind treats p1 as a Throwable and passes it, together with target and
                // payload, to a static APIManager helper.
                APIManager.p(target as APIManager, payload as TransactionHandler, p1 as Throwable)
            }
        }
    }

    override fun apply() {
        when (kind) {
            // Kind 20 reports an entitlement error to the drawer and passes no error details on.
            20 -> {
                val step = target as SimpleLoadStep
                val drawer = payload as DrawerMenu
                drawer.onEntitlementsError()
            }

            else -> {
                // Every other kind logs the failure and shows a purchase screen for the product id
                // held in payload, through the web article callback.
                val step = target as WebArticleCallback
                val productId = payload as String
                Logger.tree.e("Error in c1GetCachedEntitlementsForUser")
                val fragment: Fragment = PurchaseFragment.newInstance(productId)
                (step as WebArticleCallback).showArticleFragment(fragment)
            }
        }
    }

    /**
     * Each entry of the map is recorded as dropped log events with reason INVALID_PAYLOD, and its
     * Int count is widened to Long. For example, an entry "x" mapped to 3 records 3 dropped events
     * for "x". An empty map records nothing, and the result is null in every case.
     */
    override fun execute(): Any? {
        val worker = target as CacheWorker
        val droppedCounts = payload as Map<*, *>
        for (entry in droppedCounts.entries) {
            worker.healthMetricsStore.recordLogEventDropped(
                (entry.value as Int).toLong(),
                DroppedEvent.Reason.INVALID_PAYLOD,
                entry.key as String
            )
        }
        return null
    }

    /**
     * kind is not consulted here: the provider is resolved and the DeferredComponent it returns is
     * started.
     */
    override fun onResult(b: ResultValue<Any?>) {
        (b.get() as DeferredComponent).start()
    }

    override fun invoke(listener: Any) {
        // Each listed kind maps to one AnalyticsListener callback, with target as the event time.
        // Any kind other than 0, 1, 2, 4 and 5 falls through to the audio-attributes branch.
        when (kind) {
            0 -> {
                val eventTime = target as AnalyticsListener.EventTime
                val decoderName = payload as String
                (listener as AnalyticsListener).onAudioDecoderReleased(eventTime, decoderName)
            }

            1 -> {
                val eventTime = target as AnalyticsListener.EventTime
                val error = payload as Exception
                (listener as AnalyticsListener).onVideoCodecError(eventTime, error)
            }

            2 -> {
                val eventTime = target as AnalyticsListener.EventTime
                val tracks = payload as Tracks
                (listener as AnalyticsListener).onTracksChanged(eventTime, tracks)
            }

            4 -> {
                val eventTime = target as AnalyticsListener.EventTime
                // Only this branch accepts a null payload, which means the player error was
                // cleared.
                val error = payload as PlaybackException?
                (listener as AnalyticsListener).onPlayerErrorChanged(eventTime, error)
            }

            5 -> {
                val eventTime = target as AnalyticsListener.EventTime
                val counters = payload as DecoderCounters
                val analyticsListener = listener as AnalyticsListener
                // The generic decoder-disabled callback is gone from the served media3, so only the
                // audio one fires.
                analyticsListener.onAudioDisabled(eventTime, counters)
            }

            else -> {
                val eventTime = target as AnalyticsListener.EventTime
                val attributes = payload as AudioAttributes
                (listener as AnalyticsListener).onAudioAttributesChanged(eventTime, attributes)
            }
        }
    }

    override fun run() {
        when (kind) {
            // Kind 24 builds the arguments for an article view from a carousel click and hands
            // them to MainViewModel, scoped to the activity, so the activity-level view model
            // opens the article rather than this fragment.
            24 -> {
                val p = target as FrontpagePresenter
                val clickedDto = payload as CarouselItem

                val proxy: Fragment = p.view as RessortFragment
                val args = Bundle()

                // Maps each teaser to a URL in stream order, and the clicked item's position is
                // stored beside the list unchanged.
                val clickedList: List<String> = clickedDto.teasers
                    .stream()
                    .map(PlaylistItemMapper.toUrl)
                    .collect(Collectors.toList())

                args.putStringArrayList("arg_urls", ArrayList(clickedList))
                args.putInt("arg_urls_position", clickedDto.position)
                args.putString("arg_title", null)
                args.putBoolean("arg_is_amp_story", true)

                val mainViewModel =
                    androidx.lifecycle.ViewModelProvider(proxy.requireActivity()).get(MainViewModel::class.java)
                mainViewModel.openArticle(args)
            }

            else -> {
                // Every other kind passes target and payload to a static APIManager helper.
                APIManager.i(target as APIManager, payload as String)
            }
        }
    }

    /**
     * Returns whether any event row exists for the transport context. When no id is known for the
     * context, it returns false without querying. Otherwise a LIMIT 1 query is checked for a row,
     * and the Boolean is returned boxed as Any?.
     */
    override fun apply(p1: Any?): Any? {
        val eventStore = target as EventStore
        val transportContext = payload as AudioCallback
        val dbC = p1 as SQLiteDatabase

        val id = eventStore.getTransportContextId(dbC, transportContext) ?: return false
        return EventStore.tryWithCursor(
            eventStore.getDb()
                .rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", arrayOf(id.toString())),
            ErrorHandler.hasRow
        ) as Boolean
    }

    // The session binder is private in media3, so the parameters go through the controller's
    // public setter, which sends the same call.
    @Throws(RemoteException::class)
    fun d(session: MediaController, seq: Int) {
        val controller = target as MediaController
        val parameters = payload as TrackSelectionParameters
        controller.trackSelectionParameters = parameters
    }

    // The collector's event times are private in media3, so they are captured directly.
    override fun invoke(listener: Any, flags: FlagSet) {
        // kind is not consulted; each call wraps the flags and the event-time array from target in
        // a new Events object for the listener.
        val collector = target as android.util.SparseArray<AnalyticsListener.EventTime>
        val player = payload as Player
        (listener as AnalyticsListener).onEvents(player, AnalyticsListener.Events(flags, collector))
    }

    override fun subscribe(callback: ObservableEmitter<Any?>) {
        // Kind 14 saves the config and every other kind saves the stories; in both branches the
        // emitter is handed on unchanged to the static save helper.
        when (kind) {
            14 -> {
                ConfigCache.saveConfig(target as ConfigCache, payload as Config, callback)
            }

            else -> {
                StoryCache.saveStories(target as StoryCache, payload as ApiRootStories, callback)
            }
        }
    }

    override fun onClick() {
        // Kind 28 passes target and payload to a static NexxTVView helper, and every other kind
        // passes them to a static RackAlternativeSelectionTvBuilder helper.
        when (kind) {
            28 -> {
                NexxTVView.h(target as NexxTVView, payload as NexxLayout.OnClickListener)
            }

            else -> {
                RackAlternativeSelectionTvBuilder.a(target as RackAlternativeSelectionTvBuilder, payload as String)
            }
        }
    }

    override fun onItemClick(view: View, position: Int) {
        // kind is ignored here: the clicked view and position are forwarded, together with target
        // and payload, to a static VideoControllerView helper.
        VideoControllerView.P(
            target as VideoControllerView,
            payload as NexxLayout.ChangePositionOnClickListener,
            view,
            position
        )
    }

    /**
     * Forwards the billing result and the possibly null SKU list to a static BillingHelper method,
     * with the product id set by the secondary constructor passed first.
     */
    override fun onSkuDetailsResponse(result: BillingResult, list: MutableList<SkuDetails>?) {
        val productId = payload as String
        val billingHelper = target as BillingHelper
        BillingHelper.onSkuDetailsLoaded(productId, billingHelper, result, list)
    }
}
