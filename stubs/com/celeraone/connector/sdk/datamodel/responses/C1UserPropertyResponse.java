package com.celeraone.connector.sdk.datamodel.responses;

/**
 * Stand-in for the CeleraOne C1 connector SDK (com.celeraone.connector.sdk), which is not served:
 * one user property stored under the device's tracking id.
 */
public class C1UserPropertyResponse {
    private final String name;
    private final String value;

    public C1UserPropertyResponse(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
