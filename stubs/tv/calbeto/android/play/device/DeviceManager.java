package tv.calbeto.android.play.device;

import android.app.ActivityManager;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

import tv.calbeto.android.play.util.InternalUtils;

/**
 * Stand-in for the player SDK's DeviceManager (the SDK is not served): device kind and memory
 * class, read from the system services of the SDK's context.
 */
public class DeviceManager {

    private static DeviceManager instance;

    public static DeviceManager getInstance() {
        if (instance == null) {
            instance = new DeviceManager();
        }
        return instance;
    }

    public boolean isTV() {
        Context context = InternalUtils.getAppContext();
        if (context == null) {
            return false;
        }
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /** Phones and tablets: neither a TV nor a car, watch or appliance. */
    public boolean isMobileDevice() {
        Context context = InternalUtils.getAppContext();
        if (context == null) {
            return false;
        }
        int type = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
        return !isTV() && (type == Configuration.UI_MODE_TYPE_NORMAL || type == Configuration.UI_MODE_TYPE_UNDEFINED);
    }

    public boolean isLowRamDevice() {
        Context context = InternalUtils.getAppContext();
        if (context == null) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager != null && activityManager.isLowRamDevice();
    }
}
