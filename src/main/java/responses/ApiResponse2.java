package responses;

/**
 * A response of the subscription service's REST API: the body it carried.
 */
public class ApiResponse2<T> {
    public final T data;

    public ApiResponse2(T data) {
        this.data = data;
    }
}
