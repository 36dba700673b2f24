/*
 * Handles the C1 response to a tracked page view. It stores the user status and product list in
 * preferences, derives a subscription tier, announces that tier on the app event bus and hands a
 * summary to SnowPlow. BaseTrackingFragment later sends these stored values as Google Analytics
 * dimensions and Firebase user properties. Cancellation and failure do nothing, so the previously
 * stored values stay in place.
 */
package app.tracking.ui;

import android.text.TextUtils;

import com.celeraone.connector.sdk.datamodel.ActionGroup;
import com.celeraone.connector.sdk.datamodel.CmsSnippet;
import com.celeraone.connector.sdk.datamodel.responses.C1ConnectorFlushEventsResponse;
import com.celeraone.connector.sdk.remoting.ApiResponseStatus;
import com.celeraone.connector.sdk.remoting.WebServiceCallback;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.BillingHelper;
import com.fenrevia.noz_shz.component.module.eventbus.AppEvent;
import com.fenrevia.noz_shz.component.module.eventbus.UserAboStatus;
import com.fenrevia.noz_shz.data.app.model.c1snowplow.C1SnowPlow;
import com.fenrevia.noz_shz.data.app.model.config.SnowPlow;

import java.util.ArrayList;
import java.util.Arrays;

public final class UserPropertiesCallback implements WebServiceCallback<C1ConnectorFlushEventsResponse> {
    public final BaseTrackingFragment fragment;

    public UserPropertiesCallback(BaseTrackingFragment instance, String url) {
        this.fragment = instance;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onSuccess(ApiResponseStatus responseStatus, C1ConnectorFlushEventsResponse response) {
        BaseTrackingFragment owner = this.fragment;
        owner.sharedPreferencesModule.putStringSynchronously("tracking_user_properties_user_state_key", response.getUser_status());
        String[] productIdArray = response.getProduct_ids();
        // A null product array becomes an empty list; when the billing helper reports an in-app
        // subscription, its product ids are appended to the server's ids.
        ArrayList productIds = productIdArray != null ? new ArrayList(Arrays.asList(productIdArray)) : new ArrayList();
        BillingHelper inappProductModule = App.instance.getComponent().getBillingHelper();
        if (inappProductModule.isUserSubscriber()) {
            productIds.addAll(inappProductModule.getProductIds());
        }
        owner.sharedPreferencesModule.putListStringSynchronously("tracking_user_properties_products_key", productIds);
        // The list is read back from preferences and lowercased, so the tier check ignores case;
        // for example, [Basis_Digital, Premium_Plus] joins to basis_digital,premium_plus.
        String productIdStr = TextUtils.join(",", owner.sharedPreferencesModule.getListStringSynchronously("tracking_user_properties_products_key")).toLowerCase();
        UserAboStatus abo;
        String aboStr = "premium";
        // The substring checks run in a fixed order, so premium wins over basis and the example
        // above counts as premium. Only when neither name appears does an active in-app
        // subscription give inappabo; otherwise the tier is none.
        if (productIdStr.contains("premium")) {
            abo = UserAboStatus.PREMIUM;
        } else if (productIdStr.contains("basis")) {
            abo = UserAboStatus.BASIS;
            aboStr = "basis";
        } else if (App.instance.getComponent().getBillingHelper().isUserSubscriber()) {
            abo = UserAboStatus.INAPPABO;
            aboStr = "inappabo";
        } else {
            abo = UserAboStatus.OTHER;
            aboStr = "none";
        }
        owner.sharedPreferencesModule.putStringSynchronously("tracking_user_properties_customer_type_key", aboStr);

        App.instance.getComponent().getDataModule().getAppEventBus().postEvent(new AppEvent.OnC1DidTrack(abo));

        // action stays an empty array when the action groups, the CMS snippet or its parameters
        // are missing.
        String[] action = new String[0];
        ActionGroup action_groups = response.getAction_groups();
        if (action_groups != null) {
            CmsSnippet cms_snippet = action_groups.getCms_snippet();
            if (cms_snippet != null) {
                String[] parameters = cms_snippet.getParameters();
                if (parameters != null) {
                    action = parameters;
                }
            }
        }
        // SnowPlow gets only the server's product ids, without the in-app ids merged above.
        String[] snowPlowProductIds = response.getProduct_ids();
        ArrayList product_ids = snowPlowProductIds != null ? new ArrayList(Arrays.asList(snowPlowProductIds)) : new ArrayList();

        String userState = response.getUser_status();
        // A null or empty user status is reported to SnowPlow as anonymous, and a null status as
        // an empty string; the preference written above keeps the raw value.
        String userStatus = userState == null || userState.isEmpty() ? "anonymous" : userState;
        String status = response.getStatus();
        String message = status != null ? status : "";
        SnowPlow.setC1SnowPlowData(new C1SnowPlow(action, product_ids, userStatus, message));
    }

    @Override
    public void onFailure(Exception exception) {
    }
}
