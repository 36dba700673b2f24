package state;

/**
 * One state of a login, as the login screen shows it: loading, or the result of a successful
 * login, or an error (a known error has a code: 1 and 3 are shown, 2 reloads the config, 4 looks
 * at the exception).
 */
public final class LoginState {
    public final boolean loading;
    public final Object result;
    public final String errorMessage;
    public final Integer errorCode;
    public final boolean knownError;
    public final Exception exception;

    public LoginState(boolean loading, Object result, String errorMessage, Integer errorCode, boolean knownError, Exception exception) {
        this.loading = loading;
        this.result = result;
        this.errorMessage = errorMessage;
        this.errorCode = errorCode;
        this.knownError = knownError;
        this.exception = exception;
    }
}
