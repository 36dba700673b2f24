package com.pushwoosh.inbox.ui.model.customizing.formatter;

import java.util.Date;

/**
 * Stand-in for the Pushwoosh inbox and inbox UI libraries (com.pushwoosh:pushwoosh-inbox, pushwoosh-inbox-ui), which are not served:
 * turns a message's date into the text the inbox list shows.
 */
public interface InboxDateFormatter {
    String transform(Date date);
}
