/*
 * Builds Froomle tracking events from page and article data and sends each one as its own
 * single-element batch. Every public send method constructs an event with the device id and
 * channel mobile-app, puts it in a list and hands it to sendEvent. sendEvent posts the list
 * through the app component's FroomleNetworkModule on the IO scheduler. In-flight subscriptions
 * live in one shared CompositeDisposable and remove themselves when they finish; failures are only
 * printed, never passed back to callers.
 */
package com.fenrevia.noz_shz.froomle

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import com.fenrevia.noz_shz.App

import app.login.AppUtils

import timber.log.Timber

object FroomleService {
    /**
     * Holds the subscription of each request still in flight; entries are deleted in doFinally,
     * which removes them without disposing, so the set does not grow with every sent event.
     */
    private var compositeDisposable = CompositeDisposable()

    /**
     *  sends a list of Froomle events
     */
    private fun sendEvent(list: ArrayList<FroomleBaseEvent>) {
        // When the component has no network module the events are dropped without any log.
        getFroomleNetworkModule()?.let { froomleNetworkModule ->
            var disposable: Disposable? = null
            // The disposable is captured through also after subscribe returns, because doFinally
            // needs it to remove this subscription from the composite; the response is observed on
            // the main scheduler and only logged.
            compositeDisposable.add(
                    froomleNetworkModule.sendPageVisitEvent(PageVisitEventRequestBody(list))
                            .subscribeOn(App.instance.component.threadingModule.ioScheduler)
                            .observeOn(App.instance.component.threadingModule.mainScheduler)
                            .doFinally { disposable?.let { compositeDisposable.delete(it) } }
                            .subscribe(
                                    { response -> Timber.d("Froomle Event response " + response?.success) },
                                    { error -> error.printStackTrace() }
                            )
                            .also { disposable = it }
            )
        }
    }

    /**
     *  Impression Event
     */
    fun getImpressionEvent(pageType: FroomePageType, articleId: String, listName: String, froomleRequestId: String, froomleVersion: String, froomleUserGroup: String): ImpressionEvent {
        val deviceId = AppUtils.getDeviceId()
        return ImpressionEvent(
                "impression",
                pageType.rawVal,
                deviceId,
                listName,
                articleId,
                "article",
                froomleRequestId,
                froomleVersion,
                froomleUserGroup,
                "mobile-app"
        )
    }

    /**
     *  Impression Event
     */
    fun sendImpressionEvent(event: ImpressionEvent) {
        val list = ArrayList<FroomleBaseEvent>()
        list.add(event)

        sendEvent(list)
    }

    /**
     *  Impression Event
     */
    fun sendImpressionEvent(pageType: FroomePageType, articleId: String, listName: String, froomleRequestId: String, froomleVersion: String, froomleUserGroup: String) {
        // Example: a list name and article id 42 produce an impression with action_item 42 and
        // action_item_type article, sent alone.
        sendImpressionEvent(
                getImpressionEvent(pageType, articleId, listName, froomleRequestId, froomleVersion, froomleUserGroup)
        )
    }

    /**
     *  Getter for the Froomle network module
     */
    private fun getFroomleNetworkModule(): FroomleNetworkModule? {
        // May be null, which sendEvent treats as nothing to send.
        return App.instance.component.froomleNetworkModule
    }

    /**
     *  PageVisiteEvent
     */
    fun sendPageVisitEvent(pageType: FroomePageType) {
        val list = ArrayList<FroomleBaseEvent>()
        val deviceId = AppUtils.getDeviceId()
        val event = PageVisitEvent(
                "page_visit",
                pageType.rawVal,
                deviceId,
                "mobile-app"
        )
        list.add(event)

        sendEvent(list)
    }

    /**
     *  ClickOnRecommendationEvent
     */
    fun sendClickOnRecommendationEvent(pageType: FroomePageType, articleId: String, listName: String, froomleRequestId: String, froomleVersion: String, froomleUserGroup: String) {
        Timber.d("sendClickOnRecommendationEvent called Article %s", articleId)

        val list = ArrayList<FroomleBaseEvent>()
        val deviceId = AppUtils.getDeviceId()
        // Clicks reuse the ImpressionEvent shape, so they carry the same list, request, version
        // and user group fields; only event_type differs.
        val event = ImpressionEvent(
                "click_on_recommendation",
                pageType.rawVal,
                deviceId,
                listName,
                articleId,
                "article",
                froomleRequestId,
                froomleVersion,
                froomleUserGroup,
                "mobile-app"
        )
        list.add(event)

        sendEvent(list)
    }

    /**
     * DetailPage Visite Event
     */
    fun sendDetailPageVisitEvent(pageType: FroomePageType, articleId: String) {
        val list = ArrayList<FroomleBaseEvent>()
        val deviceId = AppUtils.getDeviceId()
        val event = DetailPageVisitEvent(
                "detail_pageview",
                pageType.rawVal,
                deviceId,
                articleId,
                "article",
                "mobile-app"
        )
        list.add(event)

        sendEvent(list)
    }

    /**
     * Checkpoint Event
     */
    fun sendCheckPointEvent(pageType: FroomePageType, articleId: String, checkpointType: FroomleCheckPointType, progress: Float?) {
        val list = ArrayList<FroomleBaseEvent>()
        val deviceId = AppUtils.getDeviceId()

        when (checkpointType) {
            // A PROGRESS checkpoint sends the literal Progress as checkpoint_type instead of its
            // rawVal and adds the progress value; progress 0.75 gives a CheckPointProgressEvent
            // with progress 0.75.
            FroomleCheckPointType.PROGRESS -> {
                // With progress null no event is built, the list stays empty and the method
                // returns without logging or sending.
                progress?.let { progress ->
                    val event = CheckPointProgressEvent(
                            "checkpoint",
                            pageType.rawVal,
                            deviceId,
                            "Progress",
                            articleId,
                            "article",
                            progress,
                            "mobile-app"
                    )
                    list.add(event)
                }
            }
            else -> {
                // Every other checkpoint type sends its rawVal as checkpoint_type and ignores the
                // progress argument.
                val event = CheckPointEvent(
                        "checkpoint",
                        pageType.rawVal,
                        deviceId,
                        checkpointType.rawVal,
                        articleId,
                        "article",
                        "mobile-app"
                )
                list.add(event)
            }
        }

        // Skips the log and request in the empty-list case above; the log line includes progress
        // only for PROGRESS events.
        if (!list.isEmpty()) {
            if (checkpointType == FroomleCheckPointType.PROGRESS) {
                Timber.d("sending Froomle checkpoint " + checkpointType.rawVal + " progress " + progress + " Event.")
            } else {
                Timber.d("sending Froomle checkpoint " + checkpointType.rawVal + " Event.")
            }
            sendEvent(list)
        }
    }
}
