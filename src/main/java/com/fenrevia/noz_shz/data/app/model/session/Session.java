package com.fenrevia.noz_shz.data.app.model.session;

/**
 * One device session of the user's subscription.
 */
public class Session {

    public String sessionId;

    public String trackingId;

    public String deviceName;
}
