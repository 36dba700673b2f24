/*
 * View contract for the device-limit screen; it adds nothing to View2.
 */
package app.devicelimit;

import mvp.View2;

public interface DeviceLimitView extends View2 {
}
