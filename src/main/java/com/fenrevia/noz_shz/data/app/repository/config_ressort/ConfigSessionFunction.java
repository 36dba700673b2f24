/*
 * Maps an upstream value down one of two paths chosen by kind. Kind 0 hands the owner, both
 * strings and the incoming Config to ConfigResortUseCase.getRessortAny. Any other kind treats the
 * owner as a DeviceLimitPresenter and the input as an Auth, and returns that presenter's session
 * request.
 */
package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.login.Auth;

import app.devicelimit.DeviceLimitPresenter;

// Mapping function whose behaviour is selected by kind.
public final class ConfigSessionFunction implements io.reactivex.functions.Function {
    public final int kind;
    /**
     * The owner is untyped so that one class can serve both paths. Its runtime type must match
     * kind, or apply throws ClassCastException.
     */
    public final Object owner;
    public final String param1;
    public final String param2;

    public ConfigSessionFunction(Object owner, String param1, String param2, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.param1 = param1;
        this.param2 = param2;
    }

    @Override
    public final Object apply(Object config) {
        switch (kind) {
            case 0:
                return ConfigResortUseCase.getRessortAny(
                    (ConfigResortUseCase) owner,
                    param1,
                    param2,
                    (Config) config
                );

            default:
                DeviceLimitPresenter presenter = (DeviceLimitPresenter) owner;
                String serverId = param1;
                String publicationId = param2;
                // In this branch the upstream must emit an Auth, not a Config, because the token
                // is read from it.
                Auth auth = (Auth) config;

                return presenter.loginRepository.getSessions(
                    auth.token,
                    serverId,
                    publicationId
                );
        }
    }
}
