package com.celeraone.connector.sdk.datamodel.responses;

import com.celeraone.connector.sdk.datamodel.ActionGroup;

/**
 * Stand-in for the CeleraOne C1 connector SDK (com.celeraone.connector.sdk), which is not served:
 * the answer to tracked events: the user's status, products and the actions to take.
 */
public class C1ConnectorFlushEventsResponse {
    private final String status;
    private final String user_status;
    private final String[] product_ids;
    private ActionGroup action_groups;

    public C1ConnectorFlushEventsResponse(String status, String userStatus, String[] productIds) {
        this.status = status;
        this.user_status = userStatus;
        this.product_ids = productIds;
    }

    public String getStatus() {
        return status;
    }

    public String getUser_status() {
        return user_status;
    }

    public String[] getProduct_ids() {
        return product_ids;
    }

    public ActionGroup getAction_groups() {
        return action_groups;
    }
}
