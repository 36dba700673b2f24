package com.fenrevia.noz_shz.plenigo

import app.dispatch2.CallbackDispatcher
import app.login.SessionManager
import com.fenrevia.noz_shz.data.app.model.config.Paywall
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import network.ApiResult

/**
 * What the user may read: whether the user is logged in and whether the user's entitlements
 * cover the paywall, as the session manager loads them.
 */
class EntitlementRepository(private val sessionManager: SessionManager) {

    /**
     * The outcome of the last check: [SUBSCRIBED], [NOT_SUBSCRIBED], or [UNKNOWN] before a check
     * went through.
     */
    private var subscriptionStatus = UNKNOWN

    fun isLoggedIn(): Boolean =
        sessionManager.preferences.getBooleanSynchronously("is_user_logged_in_key", false) == true

    fun getSubscriptionStatus(): Int = subscriptionStatus

    /**
     * Loads the user's entitlements and checks them against the products the paywall allows; the
     * status is kept and sent. A failed load sends a failure and keeps the status.
     */
    fun checkEntitlements(paywall: Paywall): Flow<ApiResult<Int>> = callbackFlow {
        sessionManager.loadEntitlements({ entitlements ->
            subscriptionStatus = if (SessionManager.hasEntitlement(entitlements, paywall.allowedEntitlements)) SUBSCRIBED else NOT_SUBSCRIBED
            trySend(ApiResult.Success(subscriptionStatus))
            close()
        }, CallbackDispatcher(this, 28))
        awaitClose()
    }

    companion object {
        const val UNKNOWN = 0
        const val SUBSCRIBED = 1
        const val NOT_SUBSCRIBED = -1
    }
}
