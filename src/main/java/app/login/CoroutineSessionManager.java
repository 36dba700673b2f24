/*
 * Lets a coroutine wait for a login step that is driven by SDK callbacks. awaitLoginResult builds
 * a cancellable continuation, hands the supplied work a CoroutineLoginCallback wrapped around it,
 * and returns either the suspension marker or a result that is already available. Any object the
 * work gives that listener to, such as LoginTicketCallback or ServiceTicketCallback, then resumes
 * or cancels the waiting coroutine through it.
 */
package app.login;

import kotlin.coroutines.intrinsics.IntrinsicsKt;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;
import util.UrlUtils;

public final class CoroutineSessionManager extends SessionManager {

    public interface LoginResultListener<T>
    {
        void onCancel();
        void onFailure(Exception ex);
        void onSuccess();

        void onError(Exception e);
    }



    public final <T> Object awaitLoginResult(Function1<? super LoginResultListener<T>, Unit> oWork, Continuation<? super T> oCont) {
        CancellableContinuationImpl cancellableContinuationImpl = new CancellableContinuationImpl<>(IntrinsicsKt.intercepted(oCont), 1);
        cancellableContinuationImpl.initCancellability();
        oWork.invoke((LoginResultListener<T>) new CoroutineLoginCallback(cancellableContinuationImpl));
        // getResult yields the suspension marker while no listener method has run yet; if the work
        // finished synchronously it yields the value or throws the failure.
        return cancellableContinuationImpl.getResult();
    }

    public CoroutineSessionManager(SharedPreferencesModule preferencesModule) {
        // No View2 is passed, so logProtocol leaves out the view description.
        super(preferencesModule, null);
    }

    public static final class CoroutineLoginCallback implements LoginResultListener {

        public final CancellableContinuation continuation;

        public CoroutineLoginCallback(CancellableContinuation continuation) {
            this.continuation = continuation;
        }

        @Override
        public void onSuccess() {
            // The awaiting coroutine receives the string "ok", not any response data.
            continuation.resumeWith("ok");
        }

        @Override
        public void onCancel() {
            continuation.cancel(null);
        }

        @Override
        public void onFailure(Exception ex) {
            // With a null exception the continuation is not resumed.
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
