package app.main.listeners;

import android.view.View;

import com.fenrevia.noz_shz.presentation.page.main.MainFragment;
import com.pushwoosh.function.Callback;
import com.pushwoosh.function.Result;
import com.pushwoosh.inbox.exception.InboxMessagesException;

import de.dk.newsapp.R;

public final class InboxCountCallback implements Callback<Integer, InboxMessagesException> {

    public final MainFragment fragment;

    public InboxCountCallback(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void process(Result<Integer, InboxMessagesException> result) {
        int unreadCount = result.getData();

        // A positive count swaps in the other bell icon and shows the number on the badge. Zero or
        // a negative count restores the light icon and hides the badge.
        if (unreadCount > 0) {
            fragment.bellIcon.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ic_bell_old));
            fragment.bellBadge.setText(String.valueOf(unreadCount));
            fragment.bellBadge.setVisibility(View.VISIBLE);

        } else {
            fragment.bellIcon.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ic_bell_light));
            fragment.bellBadge.setVisibility(View.GONE);
        }
    }
}
