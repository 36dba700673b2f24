package com.fenrevia.noz_shz.data.app.model.config

/**
 * Texts of the rating dialog, and when it shows: time is the usage time, timeReminder the
 * interval after a postponement.
 */
data class Rating(

    val h1: String?,
    val txt: String?,
    val btn1: String?,
    val btn2: String?,
    val btn3: String?,
    val time: Number?,
    val timeReminder: Number?

)
