/*
 * Routes each upstream emission to one of four transforms chosen by kind, each bound to the source
 * object given at construction. The transforms save a Config in ConfigCache, or convert ticker
 * ressorts, story JSON or session roots through static helpers on RessortCloud, StoryCloud and
 * LoginCloud.
 */
package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import com.google.gson.JsonElement;
import com.fenrevia.noz_shz.data.api.model.resort.ApiRootRessort;
import com.fenrevia.noz_shz.data.api.model.session.ApiRootSessions;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.repository.login.LoginCloud;

// Mapping function whose behaviour is selected by kind.
public final class ResultMapper implements io.reactivex.functions.Function {
    public final int kind;
    public final Object source;

    public ResultMapper(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object apply(Object input) {
        switch (kind) {
            case 0:
                return ((ConfigCache) source).save((Config) input);

            case 1:
                return RessortCloud.transformResortsTicker((RessortCloud) source, (ApiRootRessort) input);

            case 2:
                return StoryCloud.transformStories((StoryCloud) source, (JsonElement) input);

            // Every kind above 2, or below 0, lands here and requires a LoginCloud source with
            // ApiRootSessions input; otherwise a cast throws.
            default:
                return LoginCloud.transformSessions((LoginCloud) source, (ApiRootSessions) input);
        }
    }
}
