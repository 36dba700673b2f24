package responses

import io.reactivex.functions.Action
import kotlin.coroutines.Continuation

/**
 * Hands a response of the subscription service on to [callback] once it arrived. The
 * continuation is the one a suspending caller would give; the handler never suspends.
 */
class ResponseAdapter(
    private val callback: Action,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (ApiResponse2<*>) -> Unit {

    override suspend fun invoke(response: ApiResponse2<*>) {
        callback.run()
    }
}
