/*
 * Runs one deferred action picked by an integer code. A d_2 pairs a target object c with a case
 * number a, and run() casts c to the type that case expects and calls into it. Most cases hand off
 * in one line to a UI, media, job or SDK object. The larger cases forward app events to a
 * conversions endpoint over HTTP, attach click listeners to clickable views, apply Firebase
 * notification delegation, and start install tracking on first run. The cases share no state
 * beyond what each target holds, so the caller must pair each code with an object of the matching
 * type, or the cast throws ClassCastException.
 */
package androidx.activity

import ads.AdRemovedReceiver
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.support.v4.media.MediaBrowserCompat
import android.util.Log
import androidx.appcompat.widget.Toolbar
import android.view.View
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.session.c0_2
import androidx.media3.ui.LegacyPlayerControlView
import article.ArticleFragment
import article.ArticleListener
import com.facebook.appevents.cloudbridge.AppEventUserAndAppDataField as AppEventField
import capi.AppEventsTransformer
import capi.ConversionsApiGateway
import com.facebook.appevents.cloudbridge.CustomEventField as CustomEventParameter
import com.facebook.appevents.cloudbridge.ConversionsAPISection as CustomEventSection
import com.facebook.appevents.cloudbridge.AppEventType as EventType
import capi.ResponseHandler
import com.facebook.GraphRequest
import com.google.android.gms.common.util.PlatformVersion
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.fenrevia.noz_shz.presentation.page.notification.NotificationFragment
import connection.ServiceClient
import consent.ErrorConsumer
import com.facebook.internal.instrument.crashshield.CrashShieldHandler as CrashGuard
import emitter.EventEmitter
import install.ConnectionListener
import install.InstallHandler
import install.InstallTracker
import jobs.SyncJob
import logging.LogHelper
import androidx.appcompat.app.AlertDialog
import notifications.RefreshRequest
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import playback.ProgressiveLoader
import app.callback.ResultCallback
import com.facebook.LoggingBehavior
import com.facebook.FacebookSdk as SdkSettings
import sdkhelpers.SdkHelpers
import sdkutil.JsonUtils
import sdkutil.TaskQueue
import sync.PendingCounter
import app.tracking.ui.BaseTrackingFragment
import app.tracking.ui.NoOpClickListener
import tv.calbeto.android.play.control.hot_spot_view.GeneralHotSpotView
import viewtracking.ClickListenerRegistry
import viewtracking.ViewObserver
import viewtracking.ViewScanner
import com.facebook.appevents.internal.AppEventUtility as ActivityViews
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException

/**
 * The target and the case code are fixed at construction and read on every run(), so one instance
 * repeats the same action each time it is posted. Any code other than 0 to 25 falls through to the
 * GeneralHotSpotView branch.
 */
class d_2(@JvmField val c: Any, @JvmField val a: Int) : Runnable {
    /**
     * Runs on whichever thread the Runnable is posted to, because no branch switches threads. The
     * cases that touch views or show a dialog (0, 2, 10, 11, 18) are therefore bound by Android's
     * main-thread rule for UI work.
     */
    override fun run() {
        // The code a selects exactly one branch. c is cast inside that branch, so a mismatched
        // pair fails only when run() executes, not when the Runnable is built.
        when (a) {
            0 -> (c as ComponentActivity).invalidateMenu()
            // Adding and then removing one reporter leaves the reporter count as it was. It still
            // runs the removal path, where the reporter acts once its count is back at zero.
            1 -> (c as FullyDrawnReporter).run { addReporter(); removeReporter() }
            2 -> (c as Toolbar).collapseActionView()
            // The listener receives null in place of a view, so only listeners whose detach logic
            // ignores the view argument fit this case.
            3 -> (c as View.OnAttachStateChangeListener).onViewDetachedFromWindow(null)
            4 -> {
                // Both the cast and the !! on localConfiguration below throw if c is not a
                // DashMediaSource built from a media item that carries a URI.
                val mediaSource = c as DashMediaSource
                // The manifest reload is private to DashMediaSource; pointing the source at its own
                // manifest again is the nearest public call (its next refresh loads it).
                mediaSource.replaceManifestUri(mediaSource.mediaItem.localConfiguration!!.uri)
            }
            // apply is called with null, so the callback must accept an absent result.
            5 -> (c as ResultCallback).apply(null)
            6 -> {
                // The removed flag is set before handleRemoved runs, so the handler and anything
                // it calls already see the receiver as removed.
                val adRemovedReceiver = c as AdRemovedReceiver
                adRemovedReceiver.removed = true
                adRemovedReceiver.handleRemoved()
            }
            7 -> {
                // Decrements a pending count under the counter's lock. Reaching exactly zero
                // completes the counter, and going below zero records an IllegalStateException
                // instead. Once the counter is released, the decrement is skipped altogether.
                val counter = c as PendingCounter
                synchronized(counter.lock) {
                    if (!counter.released) {
                        // Example: with pendingCount 1 the decrement yields 0 and complete() runs.
                        // With pendingCount 0 it yields -1, and only the error field is set;
                        // nothing is thrown from run().
                        val remaining = --counter.pendingCount
                        if (remaining <= 0L) {
                            if (remaining < 0L) {
                                val error = IllegalStateException()
                                // Entering the same lock again is allowed because JVM monitors are
                                // reentrant, so this inner block cannot deadlock against the outer
                                // one.
                                synchronized(counter.lock) {
                                    counter.error = error
                                }
                            } else {
                                counter.complete()
                            }
                        }
                    }
                }
            }
            8 -> {
                val loader = c as ProgressiveLoader
                // The check stops a loader released before this Runnable runs from getting another
                // continue-loading call. callback!! throws if the callback was never set.
                if (!loader.released) {
                    loader.callback!!.onContinueLoading(loader)
                }
            }
            9 -> {
                // Builds a MediaBrowserCompat from the target's fields and stores it in f before
                // connect(). The browser is therefore reachable through f by the time its
                // asynchronous connection callbacks arrive.
                val mediaController = c as c0_2
                val browser = MediaBrowserCompat(
                    mediaController.a, ComponentName(mediaController.c.packageName, mediaController.c.serviceName),
                    mediaController.a_2(), null
                )
                mediaController.f = browser
                browser.connect()
            }
            10 -> (c as LegacyPlayerControlView).hide()
            // getDeclaredMethod looks only at the object's own class, so a hideMainBar declared on
            // a superclass would raise NoSuchMethodException through callPrivate.
            11 -> {
                // The main bar's hide step belongs to media3-ui's package-private layout manager and
                // no public call reaches it, so it is run by its own name.
                callPrivate(c, "hideMainBar")
            }

            // Turns one app-event GraphRequest into conversions API events, queues them, sends one
            // batch and reports the outcome to a ResponseHandler. Each early exit, such as a bad
            // graph path, uninitialised credentials or an unhandled event type, leaves the queue
            // untouched.
            12 -> {
                // Forwards the request's app events to the conversions API gateway
                val graphRequest: GraphRequest = c as GraphRequest
                val graphPath = graphRequest.graphPath
                val split = graphPath?.split("/")
                // Only a graph path of exactly two segments goes on. For example, "123/activities"
                // splits into two parts and is processed, while a null path or "a/b/c" goes to the
                // final else and is only logged.
                if (split != null && split.size == 2) {
                    // If the gateway's credentials were never initialised, reading them throws
                    // UninitializedPropertyAccessException. That returns from run() without
                    // queueing or sending anything.
                    val url = try {
                        val gateway = ConversionsApiGateway
                        gateway.credentials.baseUrl + "/capi/" + gateway.credentials.datasetId + "/events"
                    } catch (e: UninitializedPropertyAccessException) {
                        SdkSettings.isLoggingEnabled(LoggingBehavior.DEVELOPER_ERRORS)
                        return
                    }
                    val graphObject = graphRequest.graphObject
                    val events: List<Map<String, Any>>?
                    if (graphObject != null) {
                        // The request's graph object is flattened to a map, and the request tag is
                        // added under custom_events. The tag's value is what the custom-event
                        // parsing below reads as the event payload.
                        val params = JsonUtils.toMap(graphObject).toMutableMap()
                        params["custom_events"] = graphRequest.tag as Any
                        val sb = StringBuilder()
                        for (paramKey in params.keys) {
                            sb.append(paramKey)
                            sb.append(" : ")
                            sb.append(params[paramKey])
                            sb.append(System.getProperty("line.separator"))
                        }
                        SdkSettings.isLoggingEnabled(LoggingBehavior.APP_EVENTS)
                        // Four accumulators are filled in one pass over params: user_data fields,
                        // app_data fields, converted custom events and recognised top-level keys.
                        // They are merged into each outgoing event afterwards.
                        val userData = LinkedHashMap<String, Any>()
                        val appData = LinkedHashMap<String, Any>()
                        val customEventList = ArrayList<Map<String, Any>>()
                        val topLevelData = LinkedHashMap<String, Any>()
                        // The cast needs a String under "event" and throws if the key is absent.
                        // MOBILE_APP_INSTALL and CUSTOM_APP_EVENTS select the two handled types.
                        // Any other name becomes OTHER, which skips all field mapping and leaves
                        // events null.
                        val eventName = params["event"] as String
                        val eventType = if (eventName == "MOBILE_APP_INSTALL") {
                            EventType.MOBILE_APP_INSTALL
                        } else if (eventName == "CUSTOM_APP_EVENTS") {
                            EventType.CUSTOM
                        } else {
                            EventType.OTHER
                        }
                        if (eventType != EventType.OTHER) {
                            // Each param key is first matched against the AppEventField raw
                            // values. A matched key is routed to user or app data through the
                            // transformer's dataFields table. An unmatched key is treated either
                            // as the custom-events payload or as a possible top-level field.
                            for ((key, value) in params) {
                                val field = AppEventField.values().firstOrNull { it.rawValue == key }
                                if (field != null) {
                                    val dataFields = AppEventsTransformer.dataFields
                                    val mapping = dataFields[field]
                                    if (mapping != null) {
                                        // 0 goes to the user data, 1 to the app data
                                        when (mapping.section.ordinal) {
                                            // The USER_DATA field holds a JSON object string whose
                                            // entries are merged flat into userData. Malformed
                                            // JSON is dropped and the loop goes on. Other
                                            // user-section fields are stored under the mapped
                                            // field's raw name.
                                            0 -> if (field == AppEventField.USER_DATA) {
                                                try {
                                                    userData.putAll(JsonUtils.toMap(JSONObject(value as String)))
                                                } catch (e: JSONException) {
                                                    SdkSettings.isLoggingEnabled(LoggingBehavior.APP_EVENTS)
                                                }
                                            } else {
                                                val dataField = dataFields[field]?.field
                                                if (dataField != null) {
                                                    userData[dataField.rawValue] = value
                                                }
                                            }
                                            // App-section fields are stored under the mapped
                                            // field's raw name. A key whose table entry has no
                                            // field is dropped.
                                            1 -> {
                                                val dataField = dataFields[field]?.field
                                                if (dataField != null) {
                                                    appData[dataField.rawValue] = value
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // The custom_events string is parsed only for CUSTOM events.
                                    // Any other unmatched key, including custom_events on an
                                    // install event, is kept only if it names a TopLevelField.
                                    val isCustomEvents = key == "custom_events"
                                    val isString = value is String
                                    if (eventType != EventType.CUSTOM || !isCustomEvents || !isString) {
                                        val topLevelField = AppEventsTransformer.TopLevelField.values()
                                            .firstOrNull { it.rawValue == key }
                                        if (topLevelField != null) {
                                            topLevelData[key] = value
                                        }
                                    } else {
                                        // The payload is a JSON array of JSON-object strings. One
                                        // bad element fails the whole parse, so parseFailed
                                        // discards every event in this payload, including those
                                        // already parsed.
                                        val appEvents = value as String
                                        val parsedEvents = ArrayList<Map<String, Any>>()
                                        var convertedEvents: ArrayList<Map<String, Any>>? = null
                                        var parseFailed = false
                                        try {
                                            for (eventJson in JsonUtils.toStringList(JSONArray(appEvents))) {
                                                parsedEvents.add(JsonUtils.toMap(JSONObject(eventJson)))
                                            }
                                        } catch (e: JSONException) {
                                            SdkSettings.isLoggingEnabled(LoggingBehavior.APP_EVENTS)
                                            parseFailed = true
                                        }
                                        // An empty array also yields nothing: convertedEvents
                                        // stays null and customEventList is unchanged.
                                        if (!parseFailed && !parsedEvents.isEmpty()) {
                                            val converted = ArrayList<Map<String, Any>>()
                                            for (customParameters in parsedEvents) {
                                                val customCAPIEventData = LinkedHashMap<String, Any>()
                                                val customCAPIEventParameters = LinkedHashMap<String, Any>()
                                                // Each parameter of an event is looked up in
                                                // CustomEventParameter and in the transformer's
                                                // customEventFields, and keys absent from either are
                                                // dropped. A mapping with a section adds to
                                                // custom_data only when that section is CUSTOM_DATA.
                                                // A mapping without a section sets a top-level field
                                                // of the event.
                                                for (parameterKey in customParameters.keys) {
                                                    val parameter = CustomEventParameter.values()
                                                        .firstOrNull { it.rawValue == parameterKey }
                                                    val mapping = AppEventsTransformer.customEventFields[parameter]
                                                    if (parameter != null && mapping != null) {
                                                        val section = mapping.section
                                                        if (section != null) {
                                                            if (section == CustomEventSection.CUSTOM_DATA) {
                                                                val fieldName = mapping.field.rawValue
                                                                val rawValue = customParameters[parameterKey] as Any
                                                                customCAPIEventData[fieldName] =
                                                                    AppEventsTransformer.transformValue(parameterKey, rawValue) as Any
                                                            }
                                                        } else {
                                                            // A value of the wrong type, such as a number under
                                                            // the event name key, throws ClassCastException in
                                                            // the casts here. It is logged, that one parameter
                                                            // is skipped, and the rest of the event is still
                                                            // built.
                                                            try {
                                                                val fieldName = mapping.field.rawValue
                                                                // Only EVENT_NAME and EVENT_TIME are handled among
                                                                // section-less parameters. An event name found in
                                                                // standardEventNames is replaced by the standard
                                                                // name's raw value; any other name is kept as given.
                                                                if (parameter == CustomEventParameter.EVENT_NAME
                                                                    && customParameters[parameterKey] as String? != null) {
                                                                    var customEventName = customParameters[parameterKey] as String
                                                                    val standardEventNames = AppEventsTransformer.standardEventNames
                                                                    if (standardEventNames.containsKey(customEventName)) {
                                                                        val standardEventName = standardEventNames[customEventName]
                                                                        customEventName = if (standardEventName == null) {
                                                                            ""
                                                                        } else {
                                                                            standardEventName.rawValue
                                                                        }
                                                                    }
                                                                    customCAPIEventParameters[fieldName] = customEventName
                                                                } else if (parameter == CustomEventParameter.EVENT_TIME
                                                                    && customParameters[parameterKey] as Int? != null) {
                                                                    val rawValue = customParameters[parameterKey] as Any
                                                                    customCAPIEventParameters[fieldName] =
                                                                        AppEventsTransformer.transformValue(parameterKey, rawValue) as Any
                                                                }
                                                            } catch (e: ClassCastException) {
                                                                SdkHelpers.logException(e)
                                                                SdkSettings.isLoggingEnabled(LoggingBehavior.APP_EVENTS)
                                                            }
                                                        }
                                                    }
                                                }
                                                // custom_data is attached only when at least one
                                                // CUSTOM_DATA field was mapped. The event itself is
                                                // added to converted even when both of its maps are
                                                // empty.
                                                if (!customCAPIEventData.isEmpty()) {
                                                    customCAPIEventParameters["custom_data"] = customCAPIEventData
                                                }
                                                converted.add(customCAPIEventParameters)
                                            }
                                            convertedEvents = converted
                                        }
                                        if (convertedEvents != null) {
                                            customEventList.addAll(convertedEvents)
                                        }
                                    }
                                }
                            }
                        }
                        // Every outgoing event starts from the same common fields: action_source
                        // fixed to app, the collected user and app data, and the top-level keys.
                        // The top-level keys are added last, so one with the same name would
                        // replace an earlier entry.
                        if (eventType != EventType.OTHER) {
                            val installTimestamp = params["install_timestamp"]
                            val commonFields = LinkedHashMap<String, Any>()
                            commonFields["action_source"] = "app"
                            commonFields["user_data"] = userData
                            commonFields["app_data"] = appData
                            commonFields.putAll(topLevelData)
                            events = when (eventType) {
                                // An install event is produced only when params carries
                                // install_timestamp, which becomes its event_time. Without it,
                                // events is null and nothing is sent.
                                EventType.MOBILE_APP_INSTALL -> {
                                    if (installTimestamp != null) {
                                        val installEvent = LinkedHashMap<String, Any>()
                                        installEvent.putAll(commonFields)
                                        installEvent["event_name"] = "MobileAppInstall"
                                        installEvent["event_time"] = installTimestamp
                                        listOf(installEvent)
                                    } else null
                                }
                                // Each converted custom event is laid over a copy of the common
                                // fields, so its own keys win on a clash. For example, two parsed
                                // events yield two outgoing maps that hold the same user_data and
                                // app_data map objects.
                                EventType.CUSTOM -> {
                                    if (!customEventList.isEmpty()) {
                                        val mergedEvents = ArrayList<Map<String, Any>>()
                                        for (customEvent in customEventList) {
                                            val parameters2 = LinkedHashMap<String, Any>()
                                            parameters2.putAll(commonFields)
                                            parameters2.putAll(customEvent)
                                            mergedEvents.add(parameters2)
                                        }
                                        mergedEvents
                                    } else {
                                        null
                                    }
                                }
                                else -> null
                            }
                        } else {
                            events = null
                        }
                    } else {
                        events = null
                    }
                    // Queueing, trimming and sending happen only when at least one event was
                    // produced, so the queue is never empty below.
                    if (events != null) {
                        val gateway = ConversionsApiGateway
                        gateway.eventQueue.addAll(events)
                        // Keep at most 1000 queued events
                        val max = Math.max(0, gateway.eventQueue.size - 1000)
                        if (max > 0) {
                            ConversionsApiGateway.eventQueue =
                                gateway.eventQueue.drop(max) as MutableList<Map<String, Any>>
                        }
                        // Send at most 10 events per request
                        val batchSize = Math.min(gateway.eventQueue.size, 10)
                        val batch = gateway.eventQueue.slice(0..(batchSize - 1))
                        // The batch leaves the queue before the request is made, so the queue no
                        // longer holds it. What becomes of it on failure is up to the
                        // ResponseHandler that receives it.
                        gateway.eventQueue.subList(0, batchSize).clear()
                        val data = JSONArray(batch)
                        val map = LinkedHashMap<String, Any>()
                        map["data"] = data
                        // The body is a JSON object with the batch as an array under data and the
                        // gateway's access key under accessKey. The compact toString() form is
                        // what goes over the wire.
                        map["accessKey"] = gateway.credentials.accessKey
                        val jSONObject = JSONObject(map)
                        jSONObject.toString(2)
                        SdkSettings.isLoggingEnabled(LoggingBehavior.APP_EVENTS)

                        val requestBody = jSONObject.toString()
                        val headers = mapOf("Content-Type" to "application/json")
                        val responseHandler = ResponseHandler(batch)

                        var openConnection: HttpURLConnection? = null
                        try {
                            // openConnection keeps the connection so that finally can disconnect
                            // it even when a later step throws.
                            val httpURLConnection = (URL(url).openConnection() as HttpURLConnection).also { openConnection = it }
                            httpURLConnection.requestMethod = "POST"
                            for (headerName in headers.keys) {
                                httpURLConnection.setRequestProperty(headerName, headers[headerName])
                            }
                            // doOutput is true here because the method was just set to POST. It
                            // has to be set before the output stream is requested, which the
                            // following lines do. The connect timeout is 60000 ms, one minute.
                            httpURLConnection.doOutput =
                                httpURLConnection.requestMethod == "POST" || httpURLConnection.requestMethod == "PUT"
                            httpURLConnection.connectTimeout = 60000
                            val outputStream = BufferedOutputStream(httpURLConnection.outputStream)
                            // The request body is written as UTF-8 and flushed before the writer
                            // closes.
                            BufferedWriter(OutputStreamWriter(outputStream, "UTF-8")).use { bufferedWriter ->
                                bufferedWriter.write(requestBody)
                                bufferedWriter.flush()
                            }
                            outputStream.close()
                            val response = StringBuilder()
                            // The response body is read only for status codes in successCodes. For
                            // any other code responseText stays empty, and the handler learns the
                            // outcome from the code alone.
                            if (ConversionsApiGateway.successCodes.contains(httpURLConnection.responseCode)) {
                                BufferedReader(InputStreamReader(httpURLConnection.inputStream, "UTF-8")).use { reader ->
                                    while (true) {
                                        val line = reader.readLine() ?: break
                                        response.append(line)
                                    }
                                }
                            }
                            val responseText = response.toString()
                            httpURLConnection.responseCode
                            SdkSettings.isLoggingEnabled(LoggingBehavior.APP_EVENTS)
                            responseHandler.invoke(responseText, httpURLConnection.responseCode)
                        } catch (unknownHost: UnknownHostException) {
                            unknownHost.toString()
                            SdkSettings.isLoggingEnabled(LoggingBehavior.APP_EVENTS)
                            responseHandler.invoke(null, 503)
                        } catch (exception2: IOException) {
                            exception2.toString()
                            SdkSettings.isLoggingEnabled(LoggingBehavior.DEVELOPER_ERRORS)
                        } finally {
                            // disconnect runs on every path once a connection was opened,
                            // including after an exception.
                            openConnection?.disconnect()
                        }
                    }
                } else {
                    // Reached when the graph path is null or does not split into exactly two
                    // segments. Nothing is queued or sent.
                    SdkSettings.isLoggingEnabled(LoggingBehavior.DEVELOPER_ERRORS)
                }
            }
            13 -> {
                // Walks the activity's clickable views and attaches a click listener to each one
                // with 1 to 300 characters of text, skipping views that SdkHelpers excludes.
                val observer = c as ViewObserver
                // The scan is skipped entirely while CrashGuard reports ViewObserver as crashing.
                // Ordinary Exceptions are swallowed in the inner block, and only other Throwables
                // reach CrashGuard.handleThrowable.
                if (!CrashGuard.isObjectCrashing(ViewObserver::class.java)) {
                    try {
                        try {
                            // Both reads of the activity reference may return null, and then
                            // nothing is attached for this run.
                            val rootView = ActivityViews.getRootView(observer.activityReference.get())
                            val activity = observer.activityReference.get()
                            if (rootView != null && activity != null) {
                                for (view in ViewScanner.getClickableViews(rootView)) {
                                    if (SdkHelpers.isExcludedView(view)) {
                                        continue
                                    }
                                    val text = ViewScanner.getText(view)
                                    // Example: a button labelled OK (length 2) gets a listener. A
                                    // view with no text (length 0) or with 301 characters does
                                    // not.
                                    if (text.length > 0 && text.length <= 300) {
                                        val localClassName = activity.localClassName
                                        ClickListenerRegistry.attach(view, rootView, localClassName)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                        }
                    } catch (e: Throwable) {
                        CrashGuard.handleThrowable(e, ViewObserver::class.java)
                    }
                }
            }
            // Runs the queued work item on this thread.
            14 -> (c as TaskQueue.WorkItem).execute()
            15 -> (c as SyncJob).perform(false)
            16 -> {
                // Applies Firebase Messaging's notification delegation setting. When the
                // com.google.firebase.messaging preferences already hold
                // proxy_notification_initialized as true, everything below is skipped. The context
                // comes from the default FirebaseApp.
                val application = (c as FirebaseMessaging).let { FirebaseApp.getInstance().applicationContext }
                val applicationContext = application.applicationContext
                if (!(applicationContext ?: application)
                        .getSharedPreferences("com.google.firebase.messaging", 0)
                        .getBoolean("proxy_notification_initialized", false)) {
                    // Delegation defaults to true and is overridden only by a
                    // firebase_messaging_notification_delegation_enabled boolean in the
                    // application's manifest meta-data.
                    var delegationEnabled = true
                    try {
                        val context = application.applicationContext
                        val packageManager = context.packageManager
                        if (packageManager != null) {
                            val applicationInfo = packageManager.getApplicationInfo(context.packageName, 128)
                            if (applicationInfo != null) {
                                val bundle = applicationInfo.metaData
                                if (bundle != null && bundle.containsKey("firebase_messaging_notification_delegation_enabled")) {
                                    delegationEnabled = applicationInfo.metaData.getBoolean("firebase_messaging_notification_delegation_enabled")
                                }
                            }
                        }
                    } catch (e2: PackageManager.NameNotFoundException) {
                    }
                    // Below Android 10 (Q) the setting is not applied and a completed task is
                    // produced. From Q on, the setting is passed to
                    // setNotificationDelegationEnabled.
                    if (!PlatformVersion.isAtLeastQ()) {
                        Tasks.forResult<Void>(null)
                    } else {
                        val taskCompletionSource = TaskCompletionSource<Void>()
                        (c as FirebaseMessaging).setNotificationDelegationEnabled(delegationEnabled)
                        taskCompletionSource.task
                    }
                }
            }

            17 -> {
                // readPrivate, like callPrivate, looks only at the object's own class. A field
                // declared on a superclass would throw NoSuchFieldException before anything is
                // logged.
                val intentHandler = c
                // The bind request is package-private in firebase-messaging: its intent and finish()
                // are reached by name. The warning is logged before finish() runs.
                Log.w(
                    "FirebaseMessaging",
                    "Service took too long to process intent: " + (readPrivate(intentHandler, "intent") as android.content.Intent).action + " App may get closed."
                )
                callPrivate(intentHandler, "finish")
            }
            18 -> {
                // c must be a Pair of a Context and a String. Destructuring reads first and
                // second, and either cast throws if the pair holds other types.
                val (activity, message) = c as Pair<*, *>
                // The dialog is built on the fragment's activity, whose window it needs, and shows
                // message with an "Ok" button.
                val builder = AlertDialog.Builder(activity as Context)
                builder.setMessage(message as String)
                // Pressing Ok runs the shared NoOpClickListener.instance, and the dialog closes as
                // AlertDialog buttons do by default.
                builder.setPositiveButton("Ok", NoOpClickListener.instance)
                builder.create().show()
            }
            19 -> {
                val fragment = (c as RefreshRequest).fragment
                val ignored = NotificationFragment.defaultPosition
                // refresh() runs on the fragment held by the RefreshRequest, not on any fragment
                // looked up here.
                fragment.refresh()
            }
            // The listener's owner page must be an ArticleFragment; otherwise the cast throws
            // ClassCastException before reload() is reached.
            20 -> ((c as ArticleListener).owner.page as ArticleFragment).reload()
            // A Pushwoosh-internal in-app task with no public call: it is run through its Runnable face.
            21 -> (c as Runnable).run()
            // The inbox's reload is internal to Pushwoosh; telling the inbox's listeners that its
            // messages changed is the public call that makes them reload.
            22 -> com.pushwoosh.internal.event.EventBus.sendEvent(
                com.pushwoosh.inbox.event.InboxMessagesUpdatedEvent(emptyList(), com.pushwoosh.inbox.PushwooshInbox.getMessages())
            )
            // compareAndSet lets only one emission start at a time, and a run that finds
            // isEmitting already true does nothing. The flag is reset here only when emission
            // throws, so after a successful emit it stays true until other code clears it.
            23 -> {
                val eventEmitter = c as EventEmitter
                if (eventEmitter.isEmitting.compareAndSet(false, true)) {
                    try {
                        eventEmitter.emit(eventEmitter.collectEvents())
                    } catch (th2: Throwable) {
                        eventEmitter.isEmitting.set(false)
                        val tag = eventEmitter.tag
                        LogHelper.log(tag, "Received error during emission process: %s", th2)
                    }
                }
            }
            // Starts install tracking only on first run. The check uses the preferences file named
            // after the package plus _preferences, the name Android uses for default shared
            // preferences. When that file holds no installed_before string, a ServiceClient
            // connects with a listener that passes results to an InstallHandler backed by a new
            // InstallTracker.
            24 -> {
                val context = c as Context
                val installedBefore = context.getSharedPreferences(
                        context.packageName + "_preferences",
                        0
                ).getString("installed_before", null)
                if (installedBefore == null) {
                    val installTracker = InstallTracker()
                    val installHandler = InstallHandler(installTracker, context)
                    val serviceClient = ServiceClient(context)
                    serviceClient.connect(ConnectionListener(serviceClient, installHandler))
                }
            }
            // Runs the consumer's queued work through execute().
            25 -> (c as ErrorConsumer).execute()
            else -> GeneralHotSpotView.a(c as GeneralHotSpotView)
        }
    }
}

// The branches above name Facebook SDK helpers under shorter names; these map them onto the SDK's
// public API.
private fun SdkSettings.isLoggingEnabled(behavior: LoggingBehavior) =
    SdkSettings.isLoggingBehaviorEnabled(behavior)

/** Runs a library's non-public method by name, for lambda bodies that no public call reaches. */
private fun callPrivate(target: Any, name: String): Any? =
    target.javaClass.getDeclaredMethod(name).apply { isAccessible = true }.invoke(target)

/** Reads a library's non-public field by name. */
private fun readPrivate(target: Any, name: String): Any? =
    target.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(target)
