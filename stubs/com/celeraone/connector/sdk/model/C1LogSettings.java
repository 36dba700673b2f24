package com.celeraone.connector.sdk.model;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the CeleraOne C1 connector SDK (com.celeraone.connector.sdk), which is not served:
 * the connector's log settings. A session started while logging is enabled is noted in the
 * system log; the stand-in writes no log files.
 */
public class C1LogSettings {
    private boolean enabled;
    private int maximumLogFileCount;
    private final List<C1LogTarget> targets = new ArrayList<>();

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setMaximumLogFileCount(int maximumLogFileCount) {
        this.maximumLogFileCount = maximumLogFileCount;
    }

    public void addTarget(C1LogTarget target) {
        targets.add(target);
    }

    public void startSession(Context context) {
        if (enabled) {
            Log.i("C1Connector", "log session started with " + targets.size() + " targets");
        }
    }
}
