package com.fenrevia.noz_shz.data.app.model.config

import com.fenrevia.noz_shz.App
import event.ScreenView
import payload.SelfDescribingJson
import java.util.UUID

/**
 * Sends Snowplow screen views with the user and news-app entities.
 */
class SnowPlowUtil {
    companion object {
        /**
         * Schema of the news-app entity: the app's config version and revision.
         */
        const val NEWS_APP_ENTITY_SCHEMA = "iglu:de.dk.newsapp/news_app/jsonschema/1-0-0"

        /**
         * The event carries the user entity (when given) and then the news-app entity. Without a
         * tracker nothing is sent.
         */
        fun trackScreenView(screenName: String, config: Config?, userJson: SelfDescribingJson?) {
            val tracker = App.instance.tracker ?: return
            val event = ScreenView(screenName, UUID.randomUUID())
            userJson?.let { event.entities.add(it) }
            event.entities.add(getNewsAppData(config))
            tracker.track(event)
        }

        fun getNewsAppData(config: Config?): SelfDescribingJson {
            val data = HashMap<String, Any?>()
            data["newsApp_configVersion"] = config?.version
            data["newsApp_configRevision"] = config?.revision
            return SelfDescribingJson(NEWS_APP_ENTITY_SCHEMA, data)
        }
    }
}
