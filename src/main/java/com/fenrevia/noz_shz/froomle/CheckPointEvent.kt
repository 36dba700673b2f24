/*
 * Gson-serialised checkpoint event sent to Froomle through FroomleService; each constructor
 * property is written under its snake_case JSON name, and CheckPointProgressEvent extends it with
 * a progress value.
 */
package com.fenrevia.noz_shz.froomle

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class CheckPointEvent(
        @SerializedName("event_type") @Expose val event_type: String,
        @SerializedName("page_type") @Expose val page_type: String,
        @SerializedName("device_id") @Expose val device_id: String,
        @SerializedName("checkpoint_type") @Expose val checkpoint_type: String,
        @SerializedName("action_item") @Expose val action_item: String,
        @SerializedName("action_item_type") @Expose val action_item_type: String,
        @SerializedName("channel") @Expose val channel: String
): FroomleBaseEvent() {
}
