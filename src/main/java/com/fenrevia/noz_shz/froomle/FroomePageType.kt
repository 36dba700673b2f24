package com.fenrevia.noz_shz.froomle

/**
 * The page an event happened on; rawVal is the page_type sent to Froomle.
 */
enum class FroomePageType(val rawVal: String) {
    HOME("home"),
    ARTICLE_DETAIL("article_detail")
}
