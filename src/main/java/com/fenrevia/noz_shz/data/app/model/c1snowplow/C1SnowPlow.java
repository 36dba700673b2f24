package com.fenrevia.noz_shz.data.app.model.c1snowplow;

import java.util.List;

/**
 * What the subscription service reported about the user, kept for the tracking entities.
 */
public class C1SnowPlow {

    public String[] actionGroupsParms;

    public List<String> productIDs;

    public String userStatus;

    public String meterStatus;

    public C1SnowPlow(String[] actionGroupsParms, List<String> productIDs, String userStatus, String meterStatus) {
        this.actionGroupsParms = actionGroupsParms;
        this.productIDs = productIDs;
        this.userStatus = userStatus;
        this.meterStatus = meterStatus;
    }
}
