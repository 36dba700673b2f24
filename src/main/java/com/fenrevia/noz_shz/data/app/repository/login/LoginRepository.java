/*
 * Passes getAuth and getSessions straight through to LoginCloud. It adds no caching, retry or
 * scheduling, so callers get LoginCloud's Single unchanged.
 */
package com.fenrevia.noz_shz.data.app.repository.login;

import com.fenrevia.noz_shz.data.app.model.login.Auth;
import com.fenrevia.noz_shz.data.app.model.session.Sessions;

import io.reactivex.Single;

public class LoginRepository {

    private final LoginCloud cloud;

    public LoginRepository(LoginCloud cloud) {
        this.cloud = cloud;
    }

    public Single<Auth> getAuth(String user, String secret) {
        return cloud.getAuth(user, secret);
    }

    public Single<Sessions> getSessions(String token, String serviceId, String publicationId) {
        return cloud.getSessions(token, serviceId, publicationId);
    }
}
