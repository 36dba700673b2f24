/*
 * Smallest Froomle event, holding only event type, page type, device id and channel;
 * FroomleService sends it with event type page_visit.
 */
package com.fenrevia.noz_shz.froomle

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class PageVisitEvent(
        @SerializedName("event_type") @Expose val event_type: String,
        @SerializedName("page_type") @Expose val page_type: String,
        @SerializedName("device_id") @Expose val device_id: String,
        @SerializedName("channel") @Expose val channel: String
): FroomleBaseEvent() {
}
