package com.sourcepoint.gdpr_cmplibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import consent.UserConsent;

import dispatch.DispatchRunnable;

/**
 * Stand-in for GDPRConsentLib of the consent library (com.sourcepoint.cmplibrary, package
 * com.sourcepoint.gdpr_cmplibrary), which is not served. The consent server can't be reached, so
 * the message is the app's own NativeMessage (run) or a plain view with accept and reject
 * (showPm). The choice is reported as the library reports it: on the main thread, the message
 * view to onConsentUIReady, then onConsentUIFinished, then the consent to onConsentReady; a
 * failure to onError. The library's lambdas for the UI-ready, error and consent-ready reports
 * are the app's dispatch.DispatchRunnable opcodes 23, 24 and 25 (with target this library), so
 * they are posted as such. Accepting grants every vendor, rejecting none.
 */
public class GDPRConsentLib {

    /** Gets the message view to show. */
    public interface OnConsentUIReadyCallback {
    }

    /** Gets the message view once the user has chosen, to take it away. */
    public interface OnConsentUIFinishedCallback {
        void run(View view);
    }

    /** Gets the user's consent. */
    public interface OnConsentReadyCallback {
    }

    /** Gets what went wrong. */
    public interface OnErrorCallback {
    }

    public OnConsentUIReadyCallback onConsentUIReady;
    public OnConsentUIFinishedCallback onConsentUIFinished;
    public OnConsentReadyCallback onConsentReady;
    public OnErrorCallback onError;
    public UserConsent userConsent;

    final Context context;
    final String authId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The message view on show, the one a choice takes away. */
    private View shownView;

    GDPRConsentLib(ConsentLibBuilder builder) {
        this.context = builder.context;
        this.authId = builder.authId;
        this.onConsentUIReady = builder.onConsentUIReady;
        this.onConsentUIFinished = builder.onConsentUIFinished;
        this.onConsentReady = builder.onConsentReady;
        this.onError = builder.onError;
    }

    public static ConsentLibBuilder newBuilder(Integer accountId, String propertyName, Integer propertyId, String pmId, Context context) {
        return new ConsentLibBuilder(accountId, propertyName, propertyId, pmId, context);
    }

    /** Shows the given message; its buttons report the choice. */
    public void run(NativeMessage nativeMessage) {
        try {
            nativeMessage.lib = this;
            nativeMessage.init();
            showView(nativeMessage);
        } catch (Exception e) {
            reportError(new ConsentLibException(e, "Unexpected error trying to run Native Message"));
        }
    }

    /** Shows the privacy manager: a view with accept and reject. */
    public void showPm() {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        Button accept = new Button(context);
        accept.setText("Accept");
        accept.setOnClickListener(v -> choose(view, true));
        Button reject = new Button(context);
        reject.setText("Reject");
        reject.setOnClickListener(v -> choose(view, false));
        view.addView(accept);
        view.addView(reject);
        showView(view);
    }

    /**
     * A button of the message was pressed: accept all and reject all report the choice, show
     * options opens the privacy manager, cancel rejects.
     */
    public void onAction(ConsentAction action) {
        View view = shownView;
        switch (action.actionType) {
            case ConsentAction.ACCEPT_ALL:
                choose(view, true);
                return;
            case ConsentAction.SHOW_OPTIONS:
                if (view != null && view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                showPm();
                return;
            default:
                choose(view, false);
        }
    }

    void showView(View view) {
        shownView = view;
        if (onConsentUIReady != null) {
            mainHandler.post(new DispatchRunnable(this, view, 23));
        }
    }

    void choose(View view, boolean acceptAll) {
        userConsent = new UserConsent(acceptAll);
        mainHandler.post(() -> {
            if (onConsentUIFinished != null) {
                onConsentUIFinished.run(view);
            } else if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        });
        if (onConsentReady != null) {
            mainHandler.post(new DispatchRunnable(this, onConsentReady, 25));
        }
    }

    void reportError(ConsentLibException exception) {
        if (onError != null) {
            mainHandler.post(new DispatchRunnable(this, exception, 24));
        }
    }
}
