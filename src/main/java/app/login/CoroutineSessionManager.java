package app.login;

import com.google.common.collect.f0_2;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;

import continuations.Resumable;
import coroutines.CancellableHandle;
import coroutines.SuspendContinuation;
import fn.Invocable;
import results.VoidResult;
import util.UrlUtils;

/**
 * Adapts the listener-based login calls to suspend functions. protocolInfo is passed as null, so
 * protocol logs omit that section.
 */
public final class CoroutineSessionManager extends SessionManager {

    public interface LoginResultListener<T>
    {
        void onCancel();
        void onFailure(Exception ex);
        void onSuccess();

        void onError(Exception e);
    }



    /**
     * The continuation is prepared before the work receives the listener. getResult() returns
     * either an already available result or the suspension marker.
     */
    public final <T> Object awaitLoginResult(Invocable<? super LoginResultListener<T>, VoidResult> oWork, Resumable<? super T> oCont) {
        SuspendContinuation cancellableContinuationImpl = new SuspendContinuation<>(f0_2.t(oCont), 1);
        cancellableContinuationImpl.prepare();
        oWork.invoke(new CoroutineLoginCallback(cancellableContinuationImpl));
        return cancellableContinuationImpl.getResult();
    }

    public CoroutineSessionManager(SharedPreferencesModule preferencesModule) {
        super(preferencesModule, null);
    }

    /**
     * Success resumes with "ok", cancel cancels with no cause, and both failure paths resume with
     * a failure wrapping the exception.
     */
    public static final class CoroutineLoginCallback implements LoginResultListener {

        public final CancellableHandle continuation;

        public CoroutineLoginCallback(CancellableHandle continuation) {
            this.continuation = continuation;
        }

        @Override
        public void onSuccess() {
            continuation.resumeWith("ok");
        }

        @Override
        public void onCancel() {
            continuation.cancel(null);
        }

        @Override
        public void onFailure(Exception ex) {
            // Only a non-null exception resumes the continuation.
            if(ex!=null) {
                continuation.resumeWith(kotlin.ResultKt.createFailure(ex));
            }
        }

        @Override
        public void onError(Exception e) {
            if(e!=null) {
                continuation.resumeWith(kotlin.ResultKt.createFailure(e));
            }
        }
    }
}
