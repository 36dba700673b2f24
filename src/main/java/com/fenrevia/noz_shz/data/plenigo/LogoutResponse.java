package com.fenrevia.noz_shz.data.plenigo;

/**
 * Body of the subscription service's answer to a logout: the session that was ended.
 */
public class LogoutResponse {
    public final boolean sessionEnded;

    public LogoutResponse(boolean sessionEnded) {
        this.sessionEnded = sessionEnded;
    }
}
