/*
 * Customizes the Pushwoosh inbox screen by writing settings into the shared PushwooshInboxStyle
 * object before the base fragment creates its view, then paints the returned root view with the
 * white color resource. The settings cover the date format, title size, accent and background
 * colors and the empty-list and error texts, and onDestroyView clears the colors again.
 */
package com.fenrevia.noz_shz.presentation.page.inbox

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.pushwoosh.inbox.ui.PushwooshInboxStyle
import com.pushwoosh.inbox.ui.model.customizing.formatter.InboxDateFormatter
import com.pushwoosh.inbox.ui.presentation.view.fragment.InboxFragment
import de.dk.newsapp.R
import java.text.SimpleDateFormat
import java.util.Date

class InboxExtensionFragment : InboxFragment() {
    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        val pushwooshInboxStyle = PushwooshInboxStyle
        pushwooshInboxStyle.clearColors()
        pushwooshInboxStyle.setDateFormatter(DateFormatter())
        pushwooshInboxStyle.setTitleTextSize(17.0f)
        pushwooshInboxStyle.setAccentColor(ContextCompat.getColor(requireContext(), R.color.actionbar_color))
        pushwooshInboxStyle.setBackgroundColor(-1)
        pushwooshInboxStyle.setListEmptyText(getString(R.string.inbox_empty_text))
        pushwooshInboxStyle.setListErrorMessage(getString(R.string.inbox_error_message))
        val onCreateView = super.onCreateView(inflater, group, bundle)
        onCreateView?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
        return onCreateView
    }

    override fun onDestroyView() {
        PushwooshInboxStyle.clearColors()
        super.onDestroyView()
    }

    internal class DateFormatter : InboxDateFormatter {
        override fun transform(input: Date): String {
            // Day.month, then hour:minute with no year, so a message from 5 March at 14:07 reads
            // "05.03, 14:07"; a new formatter with the default locale and time zone is built on
            // each call.
            return SimpleDateFormat("dd.MM, HH:mm").format(input)
        }
    }
}
