package app.core;

import com.fenrevia.noz_shz.ConsentFragment;
import com.sourcepoint.gdpr_cmplibrary.GDPRConsentLib;

/**
 * The consent screen's callback for a message view that is ready to show and for a failure of the
 * consent library. Its bodies are dispatch.DispatchRunnable opcodes 23 (adds the view to the
 * screen's container) and 24 (denies every consent and goes on), which read the fragment here.
 */
public final class ConsentFragmentCallbackA implements GDPRConsentLib.OnConsentUIReadyCallback, GDPRConsentLib.OnErrorCallback {

    public final ConsentFragment fragment;

    public ConsentFragmentCallbackA(ConsentFragment fragment) {
        this.fragment = fragment;
    }
}
