package com.fenrevia.noz_shz.froomle

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The body Froomle's event endpoint takes: a list of events.
 */
class PageVisitEventRequestBody(
        @SerializedName("events") @Expose val events: ArrayList<FroomleBaseEvent>
)
