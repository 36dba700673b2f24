package network

/**
 * The outcome of a call to the subscription service: its value, or what went wrong.
 */
sealed class ApiResult<out T> {

    class Success<out T>(val data: T) : ApiResult<T>()

    /**
     * The call failed: message and status code (-1 without an answer of the service), whether
     * the network failed, and the failure itself where one was thrown.
     */
    class Failure<out T> @JvmOverloads constructor(
        val message: String,
        val code: Int = -1,
        val isNetworkError: Boolean = false,
        val cause: Throwable? = null
    ) : ApiResult<T>()
}
