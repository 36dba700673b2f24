package com.fenrevia.noz_shz.froomle

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Froomle's answer to posted events.
 */
class StatusResponse(
        @SerializedName("success") @Expose val success: Boolean? = null
)
