package com.pushwoosh.inbox.data;

import java.util.Date;

/**
 * Stand-in for the Pushwoosh inbox and inbox UI libraries (com.pushwoosh:pushwoosh-inbox, pushwoosh-inbox-ui), which are not served:
 * one message of the inbox. actionParams holds the push's action as JSON, e.g. {"url":"..."}.
 */
public class InboxMessage {
    private final String code;
    private final String title;
    private final String message;
    private final Date sendDate;
    private final String actionParams;
    private boolean actionPerformed;

    public InboxMessage(String code, String title, String message, Date sendDate, String actionParams) {
        this.code = code;
        this.title = title;
        this.message = message;
        this.sendDate = sendDate;
        this.actionParams = actionParams;
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public Date getSendDate() {
        return sendDate;
    }

    public String getActionParams() {
        return actionParams;
    }

    public boolean isActionPerformed() {
        return actionPerformed;
    }

    public void setActionPerformed(boolean actionPerformed) {
        this.actionPerformed = actionPerformed;
    }
}
