/*
 * Calls LoginService and maps its API models into the app's models: getAuth turns an ApiAuth into
 * an Auth holding only the token, and getSessions turns an ApiRootSessions into Sessions.
 * getSessions takes the token as its first argument, so a caller gets it from the getAuth result
 * first.
 */
package com.fenrevia.noz_shz.data.app.repository.login;

import com.fenrevia.noz_shz.component.module.JsonModule;
import com.fenrevia.noz_shz.data.api.model.login.ApiAuth;
import com.fenrevia.noz_shz.data.api.model.session.ApiRootSessions;
import com.fenrevia.noz_shz.data.api.service.LoginService;
import com.fenrevia.noz_shz.data.app.model.login.Auth;
import com.fenrevia.noz_shz.data.app.model.session.Session;
import com.fenrevia.noz_shz.data.app.model.session.Sessions;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ResultMapper;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import io.reactivex.Single;

/**
 * The device-limit calls: an auth token, then the sessions of the subscription.
 */
public class LoginCloud {

    private final JsonModule jsonModule;
    private final LoginService service;

    public LoginCloud(JsonModule jsonModule, LoginService service) {
        this.jsonModule = jsonModule;
        this.service = service;
    }

    public Single<Auth> getAuth(String user, String secret) {
        return service.getAuth(user, secret).map(apiAuth -> transformAuth(this, apiAuth));
    }

    public Single<Sessions> getSessions(String token, String serviceId, String publicationId) {
        return service.getSessions(token, serviceId, publicationId).map(new ResultMapper(this, 3));
    }

    /**
     * Static and given the cloud explicitly so it can serve as the mapping function; only the
     * token is copied.
     */
    public static Auth transformAuth(LoginCloud loginCloud, ApiAuth apiAuth) {
        Auth auth = new Auth();
        auth.token = apiAuth.token;
        return auth;
    }

    /**
     * Always returns a non-null list, so callers can iterate without a check.
     */
    public static Sessions transformSessions(LoginCloud loginCloud, ApiRootSessions apiRootSessions) {
        Sessions sessions = new Sessions();
        sessions.sessions = new ArrayList<>();
        // A missing sessions array gives an empty list, not null; for example, zero served
        // sessions and an absent array both give size 0.
        if (apiRootSessions.sessions != null) {
            for (JsonObject apiSession : apiRootSessions.sessions) {
                // Each JSON object is bound separately with the module's fromJson, in the served
                // order.
                sessions.sessions.add(loginCloud.jsonModule.fromJson(apiSession, Session.class));
            }
        }
        return sessions;
    }
}
