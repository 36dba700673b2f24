package com.celeraone.connector.sdk.datamodel.responses;

/**
 * Stand-in for the CeleraOne C1 connector SDK (com.celeraone.connector.sdk), which is not served:
 * the tracking id a device registration gives the device.
 */
public class C1ConnectorTrackingIdResponse {
    private final String tracking_id;

    public C1ConnectorTrackingIdResponse(String trackingId) {
        this.tracking_id = trackingId;
    }

    public String getTracking_id() {
        return tracking_id;
    }
}
