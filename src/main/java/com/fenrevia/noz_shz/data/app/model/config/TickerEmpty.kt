/*
 * Holds three optional strings, h1, txt and btn; each may be null.
 */
package com.fenrevia.noz_shz.data.app.model.config

data class TickerEmpty(

    val h1: String?,
    val txt: String?,
    val btn: String?

)
