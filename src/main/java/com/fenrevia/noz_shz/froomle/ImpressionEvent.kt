/*
 * Impression payload that also carries the list name, request id, version and user group of a
 * recommendation; FroomleService uses it for impressions and, with event_type
 * click_on_recommendation, for clicks on recommendations.
 */
package com.fenrevia.noz_shz.froomle

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class ImpressionEvent(
        @SerializedName("event_type") @Expose val event_type: String,
        @SerializedName("page_type") @Expose val page_type: String,
        @SerializedName("device_id") @Expose val device_id: String,
        @SerializedName("list_name") @Expose val list_name: String,
        @SerializedName("action_item") @Expose val action_item: String,
        @SerializedName("action_item_type") @Expose val action_item_type: String,
        @SerializedName("request_id") @Expose val request_id: String,
        @SerializedName("version") @Expose val version: String,
        @SerializedName("user_group") @Expose val user_group: String,
        @SerializedName("channel") @Expose val channel: String
): FroomleBaseEvent() {
}
