package com.sourcepoint.gdpr_cmplibrary;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Stand-in for NativeMessage of the consent library (com.sourcepoint.cmplibrary), which is not
 * served: the consent message as a view of the app's own layout. init() lays it out (subclasses
 * inflate their layout there and name their buttons); accept all and reject all report the choice,
 * show options opens the privacy manager, cancel rejects.
 */
public class NativeMessage extends RelativeLayout {

    GDPRConsentLib lib;
    public Button acceptAll;
    public Button rejectAll;
    public Button showOptions;
    public Button cancel;
    public TextView title;
    public TextView body;

    /** The action a button of the message stands for: its choice type and id. */
    public static class MessageAction {
        public final int choiceType;
        public final int choiceId;

        public MessageAction(int choiceType, int choiceId) {
            this.choiceType = choiceType;
            this.choiceId = choiceId;
        }
    }

    public NativeMessage(Context context) {
        super(context);
    }

    public void init() {
    }

    public void setAcceptAll(Button button) {
        acceptAll = button;
        button.setOnClickListener(v -> lib.choose(this, true));
    }

    public void setRejectAll(Button button) {
        rejectAll = button;
        button.setOnClickListener(v -> lib.choose(this, false));
    }

    public void setShowOptions(Button button) {
        showOptions = button;
        button.setOnClickListener(v -> {
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            lib.showPm();
        });
    }

    public void setCancel(Button button) {
        cancel = button;
        button.setOnClickListener(v -> lib.choose(this, false));
    }

    public void setTitle(TextView textView) {
        title = textView;
    }

    public void setBody(TextView textView) {
        body = textView;
    }
}
