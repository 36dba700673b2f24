/*
 * Adapts a stored object to the platform's back-invoked callback: kind 0 runs the stored Runnable,
 * and any other kind calls Y() on the stored AppCompatDelegateImpl.
 */
package androidx.activity;

import android.window.OnBackInvokedCallback;

import androidx.appcompat.app.AppCompatDelegateImpl;

public final class k_2 implements OnBackInvokedCallback {
    public final int a;
    public final Object b;

    public k_2(Object obj, int kind) { this.a = kind; this.b = obj; }

    @Override // android.window.OnBackInvokedCallback
    public final void onBackInvoked() {
        switch (this.a) {
            case 0:
                ((Runnable) this.b).run();
                return;
            default:
                ((AppCompatDelegateImpl) this.b).Y();
                return;
        }
    }
}
