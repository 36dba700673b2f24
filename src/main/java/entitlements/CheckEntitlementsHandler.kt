package entitlements

import com.fenrevia.noz_shz.plenigo.AuthViewModel
import com.fenrevia.noz_shz.plenigo.EntitlementRepository
import functions.Consumer2
import logging.Logger
import network.ApiResult
import kotlin.coroutines.Continuation

/**
 * Hands the outcome of an entitlement check to [consumer]: the subscription status the check
 * found, or, when the entitlements could not be loaded, the status of a user without a
 * subscription (the paywall stays). The continuation is the one a suspending caller would give;
 * the handler never suspends.
 */
class CheckEntitlementsHandler(
    private val viewModel: AuthViewModel,
    private val consumer: Consumer2<Any?>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (ApiResult<Int>) -> Unit {

    override suspend fun invoke(result: ApiResult<Int>) {
        when (result) {
            is ApiResult.Success -> consumer.accept(result.data)
            is ApiResult.Failure -> {
                Logger.tree.e("checkEntitlements failed: %s (logged in: %s)", result.message, viewModel.entitlementRepository.isLoggedIn())
                consumer.accept(EntitlementRepository.NOT_SUBSCRIBED)
            }
        }
    }
}
