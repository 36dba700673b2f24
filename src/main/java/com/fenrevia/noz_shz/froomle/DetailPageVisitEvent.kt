/*
 * Event recorded when a detail page opens, carrying the page type, device, the viewed item and its
 * type; FroomleService fills it with event type detail_pageview and channel mobile-app.
 */
package com.fenrevia.noz_shz.froomle

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class DetailPageVisitEvent(
        @SerializedName("event_type") @Expose val event_type: String,
        @SerializedName("page_type") @Expose val page_type: String,
        @SerializedName("device_id") @Expose val device_id: String,
        @SerializedName("action_item") @Expose val action_item: String,
        @SerializedName("action_item_type") @Expose val action_item_type: String,
        @SerializedName("channel") @Expose val channel: String
): FroomleBaseEvent() {
}
