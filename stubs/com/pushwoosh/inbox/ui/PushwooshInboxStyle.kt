package com.pushwoosh.inbox.ui

import com.pushwoosh.inbox.ui.model.customizing.formatter.InboxDateFormatter

/**
 * Stand-in for the Pushwoosh inbox and inbox UI libraries (com.pushwoosh:pushwoosh-inbox, pushwoosh-inbox-ui), which are not served:
 * the look of the inbox screen, shared by every inbox fragment. Unset values leave the screen's
 * own look.
 */
object PushwooshInboxStyle {
    private var formatter: InboxDateFormatter? = null
    private var titleSize: Float? = null
    private var accent: Int? = null
    private var background: Int? = null
    private var emptyText: CharSequence? = null
    private var errorText: CharSequence? = null

    fun getDateFormatter(): InboxDateFormatter? = formatter

    fun setDateFormatter(dateFormatter: InboxDateFormatter) {
        formatter = dateFormatter
    }

    fun getTitleTextSize(): Float? = titleSize

    fun setTitleTextSize(size: Float) {
        titleSize = size
    }

    fun getAccentColor(): Int? = accent

    fun setAccentColor(color: Int) {
        accent = color
    }

    fun getBackgroundColor(): Int? = background

    fun setBackgroundColor(color: Int) {
        background = color
    }

    fun getListEmptyText(): CharSequence? = emptyText

    fun setListEmptyText(text: CharSequence) {
        emptyText = text
    }

    fun getListErrorMessage(): CharSequence? = errorText

    fun setListErrorMessage(text: CharSequence) {
        errorText = text
    }

    /** Drops the colours, so the screen uses its own again. */
    fun clearColors() {
        accent = null
        background = null
    }
}
