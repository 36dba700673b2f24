package flows

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The responses of [upstream], each handed to [handler] as it passes; the flow runs where it is
 * launched (launchIn), and its responses go on unchanged.
 */
class ResponseFlowMapper<T>(
    private val upstream: Flow<T>,
    private val handler: suspend (T) -> Unit
) : Flow<T> {

    override suspend fun collect(collector: FlowCollector<T>) {
        upstream.collect { response ->
            handler(response)
            collector.emit(response)
        }
    }
}
