package com.fenrevia.noz_shz.plenigo

import app.login.SessionManager
import com.fenrevia.noz_shz.data.plenigo.LogoutResponse
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import responses.ApiResponse2

/**
 * The user's account with the subscription service, through the session manager.
 */
class AuthRepository(private val sessionManager: SessionManager) {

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
