package capi

/**
 * Stand-in for the Facebook SDK's handler of a conversions API gateway response (a lambda inside
 * AppEventsConversionsAPITransformerWebRequests, not reachable): a batch whose request was not
 * accepted and may be retried (503, 504, 429) goes back to the front of the queue, at most
 * maxRetries times in a row; an accepted response resets the count.
 */
class ResponseHandler(private val batch: List<Map<String, Any>>) : (String?, Int) -> Unit {

    override fun invoke(response: String?, code: Int) {
        if (ConversionsApiGateway.successCodes.contains(code)) {
            retries = 0
        } else if (code in RETRY_CODES && retries < MAX_RETRIES) {
            retries++
            ConversionsApiGateway.eventQueue.addAll(0, batch)
        }
    }

    companion object {
        private val RETRY_CODES = setOf(503, 504, 429)
        private const val MAX_RETRIES = 5
        private var retries = 0
    }
}
