/*
 * Opens the article behind a tapped inbox message and hands the opener the URLs of every inbox
 * message that has one, with the tapped article's place among them. Each message is turned into
 * JSON and MainFragment.extractUrl pulls the URL from that text.
 */
package app.main.listeners;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenrevia.noz_shz.presentation.page.main.MainFragment;
import com.pushwoosh.inbox.data.InboxMessage;
import com.pushwoosh.inbox.ui.OnInboxMessageClickListener;

import java.util.ArrayList;

public final class InboxMessageClickListener implements OnInboxMessageClickListener {

    public final MainFragment fragment;

    public InboxMessageClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInboxMessageClick(InboxMessage message) {
        // With HTML escaping off, characters such as '<', '>', '=' and '&' stay literal in the
        // JSON, so extractUrl sees a URL as written rather than as unicode escapes.
        Gson gsonDisableHtmlEscaping = new GsonBuilder().disableHtmlEscaping().create();
        String selectedArticleUrl = fragment.extractUrl(gsonDisableHtmlEscaping.toJson(message));
        ArrayList<String> arrayList = new ArrayList<>();
        int targetPosition = -1;
        for (int i = 0; i < fragment.inboxMessages.size(); i++) {
            InboxMessage bodyMessage = fragment.inboxMessages.get(i);
            String url = fragment.extractUrl(gsonDisableHtmlEscaping.toJson(bodyMessage));
            if (url != null) {
                arrayList.add(url);
                if (url.equalsIgnoreCase(selectedArticleUrl)) {
                    // The position counts only messages that yield a URL, and the last
                    // case-insensitive match wins. E.g. URLs [a, none, B] with tapped b give list
                    // [a, B] and position 1; when nothing matches it stays -1.
                    targetPosition = arrayList.size() - 1;
                }
            }
        }
        String body = gsonDisableHtmlEscaping.toJson(message);
        // The URL handed to openArticle comes from the same JSON form of the tapped message as the
        // one used for matching.
        String extractedUrl = fragment.extractUrl(body);

        fragment.openArticle(extractedUrl, arrayList, targetPosition);
    }
}
