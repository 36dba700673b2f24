/*
 * Checkpoint event that adds a Float progress field; the other arguments pass straight to
 * CheckPointEvent, which declares and serialises them.
 */
package com.fenrevia.noz_shz.froomle

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class CheckPointProgressEvent(
    event_type: String,
    page_type: String,
    device_id: String,
    checkpoint_type: String,
    action_item: String,
    action_item_type: String,
    @SerializedName("progress") @Expose val progress: Float,
    channel: String
) : CheckPointEvent(event_type, page_type, device_id, checkpoint_type, action_item, action_item_type, channel)
{}
