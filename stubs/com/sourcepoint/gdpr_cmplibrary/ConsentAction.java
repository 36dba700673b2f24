/*
 * Carries one consent-message choice in final fields set by the constructor;
 * GDPRConsentLib.onAction acts only on actionType.
 */
package com.sourcepoint.gdpr_cmplibrary;

import org.json.JSONObject;

/**
 * Stand-in for ConsentAction of the consent library (com.sourcepoint.cmplibrary), which is not
 * served: what the user chose on the consent message.
 */
public class ConsentAction {

    public static final int ACCEPT_ALL = 11;
    public static final int SHOW_OPTIONS = 12;
    public static final int REJECT_ALL = 13;
    public static final int MSG_CANCEL = 15;

    public final int actionType;
    public final String choiceId;
    public final String privacyManagerId;
    public final String pmTab;
    public final boolean requestFromPm;
    public final JSONObject saveAndExitVariables;
    public final String consentLanguage;

    public ConsentAction(int actionType, String choiceId, String privacyManagerId, String pmTab, boolean requestFromPm,
                         JSONObject saveAndExitVariables, String consentLanguage) {
        this.actionType = actionType;
        this.choiceId = choiceId;
        this.privacyManagerId = privacyManagerId;
        this.pmTab = pmTab;
        this.requestFromPm = requestFromPm;
        this.saveAndExitVariables = saveAndExitVariables;
        this.consentLanguage = consentLanguage;
    }
}
