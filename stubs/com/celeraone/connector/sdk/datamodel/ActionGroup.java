package com.celeraone.connector.sdk.datamodel;

/**
 * Stand-in for the CeleraOne C1 connector SDK (com.celeraone.connector.sdk), which is not served:
 * the actions a tracking answer carries.
 */
public class ActionGroup {
    private CmsSnippet cms_snippet;

    public CmsSnippet getCms_snippet() {
        return cms_snippet;
    }
}
