/*
 * Holds the collaborators handed to the player logic state machine, plus the mutable flags it
 * reads and writes between steps. Most properties are plain storage. Assigning isCasting,
 * isPiPMode or playerInForeground also calls out to textTrackHandler or reportingManager, so those
 * assignments have side effects.
 */
package tv.calbeto.android.play.logic.player_logic_state_machine

import android.os.Build
import android.view.accessibility.AccessibilityManager
import android.view.accessibility.CaptioningManager
import disposable.DisposableBag
import tv.calbeto.android.play.control.NexxLayout
import tv.calbeto.android.play.logic.AudioMuteController
import tv.calbeto.android.play.logic.AutoResumeManager
import tv.calbeto.android.play.logic.GlobalPlayerSettings
import tv.calbeto.android.play.logic.IAdvertisingManager
import tv.calbeto.android.play.logic.IHotSpotDisplayingFilter
import tv.calbeto.android.play.logic.MediaManagerInterface
import tv.calbeto.android.play.logic.PlayerLogic
import tv.calbeto.android.play.logic.PlayerViewStyle
import tv.calbeto.android.play.logic.Sequencer
import tv.calbeto.android.play.logic.texttracks.ITextTrackHandler
import tv.calbeto.android.play.media.ThumbUrlBuilder
import tv.calbeto.android.play.persistant.UserData
import tv.calbeto.android.play.player.IPlayer
import tv.calbeto.android.play.reporting.IEpisodeContainerReportingHelper
import tv.calbeto.android.play.reporting.ReportingManager
import tv.calbeto.android.play.screen_on_off.ScreenOnOffReceiver
import tv.calbeto.android.play.use_cases.IAddToWatchedUseCase
import tv.calbeto.android.play.use_cases.IPremiereJoinUseCase
import tv.calbeto.android.play.use_cases.IPrepareDownloadUseCase
import tv.calbeto.android.play.use_cases.IUpdateMediaFavoriteStateUseCase
import tv.calbeto.android.play.use_cases.IUpdateMediaLikeStateUseCase
import tv.calbeto.android.play.use_cases.IUpdateMediaRateStateUseCase
import tv.calbeto.android.play.use_cases.IUpdateMediaReactStateUseCase

/**
 * thumbUrlBuilder, layout and audioMuteController are var, so they can be replaced after
 * construction. accessibilityManager is private and nullable, and only isAudioDescriptionRequested
 * reads it.
 */
class PlayerLogicStateMachineVariables (
    val globalPlayerSettings: GlobalPlayerSettings,
    val autoResumeManager: AutoResumeManager,
    val updateMediaFavoriteStateUseCase: IUpdateMediaFavoriteStateUseCase,
    val updateMediaLikeStateUseCase: IUpdateMediaLikeStateUseCase,
    val updateMediaReactStateUseCase: IUpdateMediaReactStateUseCase,
    val updateMediaRateStateUseCase: IUpdateMediaRateStateUseCase,
    val addToWatchedUseCase: IAddToWatchedUseCase,
    val prepareDownloadUseCase: IPrepareDownloadUseCase,
    val premiereJoinUseCase: IPremiereJoinUseCase,
    val userData: UserData,
    var thumbUrlBuilder: ThumbUrlBuilder,
    val reportingManager: ReportingManager,
    val episodeContainerReportingHelper: IEpisodeContainerReportingHelper,
    val logic: PlayerLogic,
    val player: IPlayer,
    var layout: NexxLayout,
    val hotSpotDisplayingFilter: IHotSpotDisplayingFilter,
    val mediaManager: MediaManagerInterface,
    val adManager: IAdvertisingManager,
    var audioMuteController: AudioMuteController,
    val sequencer: Sequencer,
    val captioningManager: CaptioningManager,
    val textTrackHandler: ITextTrackHandler,
    private val accessibilityManager: AccessibilityManager?
) {
    /**
     * Every *Reported flag starts false, and nothing in this class sets it, so it changes only
     * when callers assign it.
     */
    var headsetReported: Boolean = false
    var castingReported: Boolean = false
    var pipReported: Boolean = false
    var screenOffReported: Boolean = false
    var fullscreenReported: Boolean = false
    var isHeadset = false
    /**
     * The setter stores the value first and then forwards it to textTrackHandler.setCasting. The
     * handler is called on every assignment, even when the value does not change.
     */
    var isCasting = false
        set(value) {
            field = value
            textTrackHandler.setCasting(value)
        }


    /**
     * Like isCasting, each assignment is forwarded, here to textTrackHandler.setPiPMode.
     */
    var isPiPMode = false
        set(value) {
            field = value
            textTrackHandler.setPiPMode(value)
        }
    var showLoseConnectionUiAfterLeavePip = false

    var isLandingPage: Boolean = false

    /**
     * These need* flags start true, and this class never resets them.
     */
    var needReportReady = true
    var needReportDisplay = true
    var needReportStart = true
    var needReportPlay = true
    var needLoadLocalMediaPlay = true
    var isWaitingForPremiere: Boolean = false
    var isFirstInit = true
    var isNeedAutoPause = true
    var needSendMainInteraction = true
    /**
     * The inverse is forwarded, so assigning false calls reportingManager.setInBackground(true).
     * The initializer writes the backing field directly, so the starting true is never reported.
     */
    var playerInForeground = true
        set(value) {
            field = value
            reportingManager.setInBackground(!value)
        }
    var screenSate: ScreenOnOffReceiver.ScreenSate = ScreenOnOffReceiver.ScreenSate.SCREEN_ON
    var isAlwaysFullscreen: Boolean = false


    /**
     * Returns false when accessibilityManager is null or the API level is below 33 (TIRAMISU). In
     * both cases the chain reaches null and falls to the elvis default, and the property is never
     * read on older systems.
     */
    fun isAudioDescriptionRequested(): Boolean =
        accessibilityManager?.takeIf { Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU }?.isAudioDescriptionRequested ?: false

    var needsPreparePlayer: Boolean = false
    var currentAudioLanguage: String = ""
    /**
     * Each instance starts with its own new DisposableBag, and because the property is var it can
     * be swapped for a fresh one.
     */
    var compositeDisposable: DisposableBag = DisposableBag()
    var isBumper = false
    var isADBumper = false
    var playerViewStyle = PlayerViewStyle.NORMAL
}
