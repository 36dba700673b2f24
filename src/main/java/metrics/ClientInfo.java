/*
 * Value object describing the client in metrics messages. It holds a fixed client version string,
 * the OS version passed in, and the device model read from Build.MODEL at construction.
 */
package metrics;

import android.os.Build;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ClientInfo {

    @NotNull
    public final String clientVersion;
    @NotNull
    public final String osVersion;
    @NotNull
    public final String deviceFamily;

    @Override
    @NotNull
    public String toString() {
        return "ClientInfo(clientVersion=" + this.clientVersion + ", osVersion=" + this.osVersion + ", deviceFamily=" + this.deviceFamily + ")";
    }


    public ClientInfo(@NotNull String osVersion) {
        this.clientVersion = "5.3.13";
        this.osVersion = osVersion;
        this.deviceFamily = Build.MODEL;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Identity returns true at once; any object that is not a ClientInfo, null included,
        // returns false.
        if (this != other) {
            if (other instanceof ClientInfo) {
                ClientInfo that = (ClientInfo) other;
                return Intrinsics.areEqual(this.clientVersion, that.clientVersion) && Intrinsics.areEqual(this.osVersion, that.osVersion) && Intrinsics.areEqual(this.deviceFamily, that.deviceFamily);
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {


        // Combines the three fields with the usual factor of 31, counting a null field as 0, so it
        // agrees with equals.
        int result = this.clientVersion != null ? this.clientVersion.hashCode() : 0;
        result = result * 31 + (this.osVersion != null ? this.osVersion.hashCode() : 0);
        result = result * 31 + (this.deviceFamily != null ? this.deviceFamily.hashCode() : 0);
        return result;
    }


}
