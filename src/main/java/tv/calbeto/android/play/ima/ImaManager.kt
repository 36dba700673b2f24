/*
 * Plays a single IMA ad request from adUri in the given PlayerView through a dedicated ExoPlayer,
 * and relays the SDK's ad events to an ImaListener. The constructor builds the ImaAdsLoader, with
 * its SDK settings, UI elements and timeouts. initializePlayer must run after it: it creates the
 * player, attaches the loader and prepares an AdsMediaSource whose content is an empty
 * ConcatenatingMediaSource. onAdEvent and onAdError update isPlaying and forward what they
 * receive, and ALL_ADS_COMPLETED tears everything down through releasePlayer.
 */
package tv.calbeto.android.play.ima

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.media3.ui.PlayerView
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.ima.ImaAdsLoader
import androidx.media3.exoplayer.source.ConcatenatingMediaSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.ads.AdsMediaSource
import androidx.media3.extractor.DefaultExtractorsFactory
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings
import com.google.ads.interactivemedia.v3.api.UiElement
import com.google.common.collect.ImmutableSet
import tv.calbeto.android.play.Media
import tv.calbeto.android.play.system.dto.AdModel
import tv.calbeto.android.play.util.InternalUtils
import tv.calbeto.android.play.util.Utils
import java.util.concurrent.TimeUnit

/**
 * A null adModel leaves both load timeouts at -1. playWhenReady decides both whether playback
 * starts on prepare and which ad event is reported as the ad start.
 */
class ImaManager(
    private val context: Context,
    private val imaListener: ImaListener,
    private val playerView: PlayerView,
    adModel: AdModel?,
    private val adType: AdModel.Type,
    maxRedirects: Int,
    private val adUri: Uri,
    language: String?,
    overlaysVisible: Boolean,
    private val playWhenReady: Boolean
) : AdErrorEvent.AdErrorListener, AdEvent.AdEventListener {

    /**
     * Set true by STARTED and resume. Set false by ad errors, ALL_ADS_COMPLETED and pause.
     */
    var isPlaying = false
        private set

    private val adsLoader: ImaAdsLoader
    private var mSdkFactory: ImaSdkFactory? = ImaSdkFactory.getInstance()
    private var player: ExoPlayer? = null
    /**
     * Stored by initializePlayer. While it is null, onAdEvent skips the onIMAAdEvent callback.
     */
    private var media: tv.calbeto.android.play.Media? = null
    /**
     * Holds the last universal ad id seen. It persists across events, so CONTENT_RESUME_REQUESTED
     * and later events report the most recent ad's id.
     */
    private var aidValue: String? = null

    companion object {
        private val TAG = ImaManager::class.java.canonicalName
    }

    init {
        context.let { mContext ->
            val imaSdkSettings: ImaSdkSettings? = mSdkFactory?.createImaSdkSettings()
            imaSdkSettings?.language = language
            imaSdkSettings?.setMaxRedirects(maxRedirects)
            imaSdkSettings?.setPlayerVersion("ANDROID-6.3.00-RC3")
            val companionViewGroupIds = HashSet<UiElement>()
            companionViewGroupIds.add(UiElement.AD_ATTRIBUTION)
            // AD_ATTRIBUTION is always shown, and the countdown is added only when overlays are
            // visible.
            if (overlaysVisible)
                companionViewGroupIds.add(UiElement.COUNTDOWN)

            val applicationContext: Context = mContext.applicationContext
            val builder = ImaAdsLoader.Builder(applicationContext)
            // timeouts from the ad model must be positive
            builder.setAdPreloadTimeoutMs(TimeUnit.SECONDS.toMillis(10))
            // The value converts seconds to milliseconds, so a vastTimeout of 8 gives 8000. A zero
            // or negative model value makes require throw IllegalArgumentException, which aborts
            // construction.
            builder.setVastLoadTimeoutMs(
                if (adModel != null) TimeUnit.SECONDS.toMillis(adModel.vastTimeout.toLong()).toInt()
                    .also { require(it > 0) } else -1)
            builder.setMediaLoadTimeoutMs(
                if (adModel != null) TimeUnit.SECONDS.toMillis(adModel.mediaTimeout.toLong()).toInt()
                    .also { require(it > 0) }
                else -1)
            // Ads scheduled before the start position still play, and the skip button takes focus
            // as soon as it appears.
            builder.setFocusSkipButtonWhenAvailable(true).setPlayAdBeforeStartPosition(true)
            builder.setAdUiElements(ImmutableSet.copyOf(companionViewGroupIds))
            builder.setAdErrorListener(this).setAdEventListener(this).setImaSdkSettings(imaSdkSettings)
            adsLoader = builder.build()
        }
    }

    fun initializePlayer(media: tv.calbeto.android.play.Media?) {
        this.media = media

        val userAgent: String? = InternalUtils.getUserAgent()
        val httpFactory: DefaultHttpDataSource.Factory = DefaultHttpDataSource.Factory()
        httpFactory.setUserAgent(userAgent)
        val defaultDataSourceFactory: DefaultDataSource.Factory =
            DefaultDataSource.Factory(context, httpFactory)
        val defaultMediaSourceFactory: DefaultMediaSourceFactory =
            DefaultMediaSourceFactory(defaultDataSourceFactory, DefaultExtractorsFactory())
        // every ad request is served by the shared IMA ads loader
        defaultMediaSourceFactory.setAdsLoaderProvider { adsLoader }
        // The ad overlay and companion UI are hosted by the same PlayerView that shows playback.
        defaultMediaSourceFactory.setAdViewProvider(playerView)

        player = ExoPlayer.Builder(context)
            .setMediaSourceFactory(defaultMediaSourceFactory).build()

        playerView.player = player
        // The loader needs the player before prepare so that it can drive ad playback on it.
        adsLoader.setPlayer(player)
        playerView.hideController()

        // The adsId is adType.name and the ad tag is read from adUri.
        val adsPlayer: AdsMediaSource? = AdsMediaSource(
            ConcatenatingMediaSource(),
            DataSpec(adUri),
            adType.name,
            defaultMediaSourceFactory,
            adsLoader, playerView
        )
        // The AdsMediaSource constructor never returns null, so the assertion cannot fail here.
        player?.setMediaSource(adsPlayer!!)
        player?.prepare()
        // When this is false, the ad is prepared but stays paused until resume is called.
        player?.playWhenReady = playWhenReady
    }

    override fun onAdError(adErrorEvent: AdErrorEvent) {
        Log.d(tv.calbeto.android.play.ima.ImaManager.Companion.TAG, "onAdError: " + adErrorEvent.error.message)
        // The failure is reported before isPlaying is cleared. The player is not released here.
        imaListener.onIMAAdFailed()
        isPlaying = false
    }

    override fun onAdEvent(adEvent: AdEvent) {
        Utils.log(tv.calbeto.android.play.ima.ImaManager.Companion.TAG, "AdEvent: " + adEvent.type.name)
        if (adEvent.ad != null) {
            // Only the first universal ad id is used. An empty list leaves the previous aidValue
            // unchanged.
            adEvent.ad.universalAdIds?.let { it ->
                if (it.isNotEmpty()) {
                    val aidValue = it[0].adIdValue
                    this.aidValue = aidValue
                    aidValue?.let { imaListener.receivedUniversalAdId(it) }
                }
            }

        }

        when (adEvent.type) {
            AdEvent.AdEventType.LOADED -> imaListener.imaVideoAdLoaded(adType)
            AdEvent.AdEventType.STARTED -> {
                this.isPlaying = true
                // The start is reported once per mode. With autoplay it is reported on
                // CONTENT_PAUSE_REQUESTED; otherwise it is reported here, when the ad actually
                // starts after resume.
                if (!playWhenReady) imaListener.imaVideoAdStarted()
            }
            AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED ->
                if (playWhenReady) imaListener.imaVideoAdStarted()
            AdEvent.AdEventType.CONTENT_RESUME_REQUESTED ->
                imaListener.imaVideoAdEnded(adType, aidValue)
            // The manager cannot be reused afterwards, because adsLoader is released and is not
            // rebuilt.
            AdEvent.AdEventType.ALL_ADS_COMPLETED -> {
                this.isPlaying = false
                releasePlayer()
            }
            else -> {
            }
        }
        // This runs after the switch, so the generic callback also fires for ALL_ADS_COMPLETED,
        // after release.
        media?.let { _media ->
            imaListener.onIMAAdEvent(_media, adType, adEvent, aidValue)
        }
    }

    fun pause() {
        try {
            player?.pause()
            this.isPlaying = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The loader is detached from the player before both are released. Afterwards player is null,
     * so pause and resume no longer affect playback.
     */
    fun releasePlayer() {
        adsLoader.setPlayer(null)
        adsLoader.release()
        playerView.player = null
        player?.release()
        player = null
        mSdkFactory = null
    }

    fun resume() {
        try {
            player?.play()
            this.isPlaying = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
