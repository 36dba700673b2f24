package com.pushwoosh.inbox.ui.presentation.view.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pushwoosh.inbox.PushwooshInbox;
import com.pushwoosh.inbox.data.InboxMessage;
import com.pushwoosh.inbox.ui.OnInboxMessageClickListener;
import com.pushwoosh.inbox.ui.PushwooshInboxStyle;
import com.pushwoosh.inbox.ui.PushwooshInboxUi;
import com.pushwoosh.inbox.ui.model.customizing.formatter.InboxDateFormatter;

import java.util.List;

/**
 * Stand-in for the Pushwoosh inbox and inbox UI libraries (com.pushwoosh:pushwoosh-inbox, pushwoosh-inbox-ui), which are not served:
 * the inbox screen: lists the messages the inbox holds, newest first, as PushwooshInboxStyle
 * says; a tap marks the message as acted on and goes to the click listener of PushwooshInboxUi.
 */
public class InboxFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        PushwooshInboxStyle style = PushwooshInboxStyle.INSTANCE;
        if (style.getBackgroundColor() != null) {
            list.setBackgroundColor(style.getBackgroundColor());
        }
        // Reads the stub's local inbox once and never shows PushwooshInboxStyle's list error
        // message, while the library's inbox screen loads the messages from the Pushwoosh server
        // and can show that message when loading fails.
        List<InboxMessage> messages = PushwooshInbox.getMessages();
        if (messages.isEmpty()) {
            TextView empty = new TextView(requireContext());
            empty.setText(style.getListEmptyText());
            list.addView(empty);
        }
        for (InboxMessage message : messages) {
            list.addView(messageView(message, style));
        }
        ScrollView scrollView = new ScrollView(requireContext());
        scrollView.addView(list);
        return scrollView;
    }

    private View messageView(InboxMessage message, PushwooshInboxStyle style) {
        LinearLayout row = new LinearLayout(requireContext());
        row.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(requireContext());
        title.setText(message.getTitle());
        title.setTypeface(null, message.isActionPerformed() ? Typeface.NORMAL : Typeface.BOLD);
        if (style.getTitleTextSize() != null) {
            title.setTextSize(style.getTitleTextSize());
        }
        if (style.getAccentColor() != null && !message.isActionPerformed()) {
            title.setTextColor(style.getAccentColor());
        }
        TextView date = new TextView(requireContext());
        InboxDateFormatter formatter = style.getDateFormatter();
        if (message.getSendDate() != null) {
            date.setText(formatter != null ? formatter.transform(message.getSendDate()) : message.getSendDate().toString());
        }
        TextView text = new TextView(requireContext());
        text.setText(message.getMessage());
        row.addView(title);
        row.addView(date);
        row.addView(text);
        row.setOnClickListener(v -> {
            PushwooshInbox.performAction(message.getCode());
            OnInboxMessageClickListener listener = PushwooshInboxUi.INSTANCE.getOnMessageClickListener();
            if (listener != null) {
                listener.onInboxMessageClick(message);
            }
        });
        return row;
    }
}
