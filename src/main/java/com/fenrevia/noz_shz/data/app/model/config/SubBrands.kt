/*
 * Holds four optional strings, one per sub-brand field; any may be null.
 */
package com.fenrevia.noz_shz.data.app.model.config

data class SubBrands(

    val neo: String?,
    val kiwi: String?,
    val klima: String?,
    val xl: String?

)
