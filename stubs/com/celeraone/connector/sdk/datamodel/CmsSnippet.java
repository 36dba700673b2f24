package com.celeraone.connector.sdk.datamodel;

/**
 * Stand-in for the CeleraOne C1 connector SDK (com.celeraone.connector.sdk), which is not served:
 * a CMS snippet the tracking answer asks the app to show.
 */
public class CmsSnippet {
    private String[] parameters;

    public String[] getParameters() {
        return parameters;
    }
}
