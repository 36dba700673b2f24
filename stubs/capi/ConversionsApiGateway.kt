package capi

/**
 * Stand-in for the Facebook SDK's conversions API gateway state (AppEventsConversionsAPITransformerWebRequests
 * in com.facebook.appevents.cloudbridge; served, but its credentials and event queue are internal
 * and its accepted response codes private): where events go, the events waiting to be sent, and
 * the response codes that count as accepted.
 */
object ConversionsApiGateway {

    class Credentials(val datasetId: String, val baseUrl: String, val accessKey: String)

    /** Set by configure; reading it before throws UninitializedPropertyAccessException. */
    lateinit var credentials: Credentials

    var eventQueue: MutableList<Map<String, Any>> = ArrayList()

    val successCodes: Set<Int> = setOf(200, 202)

    fun configure(datasetId: String, baseUrl: String, accessKey: String) {
        credentials = Credentials(datasetId, baseUrl, accessKey)
    }
}
