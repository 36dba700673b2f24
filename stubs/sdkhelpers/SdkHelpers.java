package sdkhelpers;

import android.view.View;

import com.facebook.appevents.codeless.internal.SensitiveUserDataUtils;

import kotlin.ExceptionsKt;

/**
 * Small Facebook SDK helpers (served): the stack trace text of an exception for the SDK's log, and
 * whether a view holds sensitive user data that must not be scanned.
 */
public final class SdkHelpers {

    private SdkHelpers() {
    }

    public static String logException(Exception e) {
        return ExceptionsKt.stackTraceToString(e);
    }

    public static boolean isExcludedView(View view) {
        return SensitiveUserDataUtils.isSensitiveUserData(view);
    }
}
