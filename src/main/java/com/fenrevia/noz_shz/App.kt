package com.fenrevia.noz_shz

import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import androidx.activity.i_2
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.login.SessionDebugState
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Tracker
import com.fenrevia.noz_shz.component.ApplicationComponent
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem
import com.fenrevia.noz_shz.data.app.model.config.Config
import features.FeatureFlags
import io.reactivex.disposables.Disposable
import timber.log.Timber
import tracker.TrackerController

/**
 * The application. Hilt_App injects its component before onCreate; onCreate then starts the
 * startup steps the splash screen waits for: the config is loaded (App.config), and with C1 the
 * device is registered and the session validated (c1ConnectorReady). appState turns true when
 * both are done and false when the config cannot be loaded.
 */
class App : Hilt_App() {

    lateinit var component: ApplicationComponent

    /** A new one when the startup steps run again (Initializer.restart). */
    @JvmField
    var appState = MutableLiveData<Boolean>()

    @JvmField
    val c1ConnectorReady = MutableLiveData<Boolean>()

    @JvmField
    val initializer = Initializer()

    private lateinit var broadcastManager: LocalBroadcastManager

    /** The Snowplow tracker; null while none is set up, and then no Snowplow event is sent. */
    @JvmField
    var tracker: TrackerController? = null

    private var analyticsTracker: Tracker? = null

    /** The sticky mini player; MainActivity sets it when it shows one. */
    @JvmField
    var audioPlayerWidget: AudioPlayer? = null

    init {
        instance = this
    }

    override fun onCreate() {
        super.onCreate()
        broadcastManager = LocalBroadcastManager.getInstance(this)
        initializer.start()
    }

    /** The Google Analytics tracker, made on first use and named after the app. */
    @Synchronized
    fun getTracker(): Tracker {
        return analyticsTracker ?: GoogleAnalytics.getInstance(this).newTracker(packageName).also { analyticsTracker = it }
    }

    fun registerLocalReceiver(receiver: BroadcastReceiver, filter: IntentFilter) {
        broadcastManager.registerReceiver(receiver, filter)
    }

    fun unregisterLocalReceiver(receiver: BroadcastReceiver) {
        broadcastManager.unregisterReceiver(receiver)
    }

    /** Like unregisterLocalReceiver, but a null or unregistered receiver is ignored. */
    fun unregisterReceiverSafely(receiver: BroadcastReceiver?) {
        if (receiver == null) {
            return
        }
        try {
            unregisterLocalReceiver(receiver)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    fun sendLocalBroadcast(intent: Intent) {
        broadcastManager.sendBroadcast(intent)
    }

    /** Starts the Snowplow tracker from FeatureFlags.SNOWPLOW on the main thread, or reconfigures it. */
    private fun setUpSnowplowTracker() {
        Handler(Looper.getMainLooper()).post(i_2(this, 21))
    }

    /** What the app holds of the sticky mini player. */
    interface AudioPlayer {
        fun getCurrentPlayingItem(): PlaylistItem?

        fun loadInitialPlaylist()
    }

    /**
     * Runs the startup steps once. The steps are recorded in sessionDebugState, which the splash
     * screen's timeout report prints.
     */
    inner class Initializer {
        @Volatile
        private var initialized = false
        private var disposable: Disposable? = null

        fun isInitialized(): Boolean = initialized

        /**
         * The splash screen's restart after a failed start: the steps run again as on a fresh
         * start, reporting to a new appState (the failed one would show the error again at once).
         */
        fun restart() {
            if (appState.value == false) {
                disposable?.dispose()
                disposable = null
                initialized = false
                sessionDebugState.networkError = null
                appState = MutableLiveData()
                start()
            }
        }

        fun start() {
            if (disposable != null) {
                return
            }
            setUpSnowplowTracker()
            c1ConnectorReady.observeForever { ready ->
                if (ready == true && !initialized) {
                    initialized = true
                    appState.value = true
                }
            }
            // The billing helper answers the subscription checks the screens post.
            component.billingHelper
            val threadingModule = component.threadingModule
            disposable = component.dataModule.configResortUseCase.fetchConfig()
                .subscribeOn(threadingModule.ioScheduler)
                .observeOn(threadingModule.mainScheduler)
                .subscribe({
                    sessionDebugState.isConfigLoaded = true
                    setUpSnowplowTracker()
                    if (FeatureFlags.usesC1) {
                        // Registers the device, then validates the session; every outcome of the
                        // validation sets c1ConnectorReady.
                        component.c1Component.connector
                    } else {
                        c1ConnectorReady.value = true
                    }
                }, { error ->
                    sessionDebugState.networkError = error
                    Timber.e(error)
                    appState.value = false
                })
        }
    }

    companion object {
        lateinit var instance: App

        @JvmField
        var config: Config? = null

        @JvmField
        val sessionDebugState = SessionDebugState()
    }
}
