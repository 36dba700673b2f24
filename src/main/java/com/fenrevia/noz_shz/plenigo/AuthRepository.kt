package com.fenrevia.noz_shz.plenigo

import app.login.CoroutineSessionManager
import app.login.LoginTicketCallback
import app.login.ServiceTicketCallback
import app.login.SessionCallback
import app.login.SessionManager
import com.fenrevia.noz_shz.data.plenigo.LogoutResponse
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import responses.ApiResponse2

/**
 * The user's account with the subscription service, through the session manager.
 */
class AuthRepository(private val sessionManager: CoroutineSessionManager) {

    /**
     * Logs the user in, in the given scope: a login ticket for the email and password, the global
     * session, the service ticket, then the service session, each awaited before the next. The
     * listener hears the outcome: success, cancel, or the failure of the step that failed.
     */
    fun login(scope: CoroutineScope, email: String, pass: String, listener: CoroutineSessionManager.LoginResultListener<String>) =
        scope.launch {
            try {
                sessionManager.awaitLoginResult<String> { SessionManager.getC1().createLoginTicket(email, pass, LoginTicketCallback(sessionManager, it)) }
                sessionManager.awaitLoginResult<String> { SessionManager.getC1().createGlobalSession(SessionCallback(sessionManager, it)) }
                sessionManager.awaitLoginResult<String> {
                    SessionManager.getC1().createServiceTicket(SessionManager.getServiceId(), ServiceTicketCallback(sessionManager, it))
                }
                sessionManager.awaitLoginResult<String> { sessionManager.createSession(it) }
                listener.onSuccess()
            } catch (e: CancellationException) {
                listener.onCancel()
            } catch (e: Exception) {
                listener.onFailure(e)
            }
        }

    /**
     * Ends the user's session with the service (the session manager then marks the user logged
     * out). The response arrives once the service confirmed it; a failed logout sends nothing.
     */
    fun logout(): Flow<ApiResponse2<LogoutResponse>> = callbackFlow {
        sessionManager.terminateSession {
            trySend(ApiResponse2(LogoutResponse(true)))
            close()
        }
        awaitClose()
    }
}
