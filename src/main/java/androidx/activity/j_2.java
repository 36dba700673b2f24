/*
 * Bundles three Consumer actions into one class: the constructor stores a target and a kind, and
 * accept() casts both the target and its argument to what the chosen kind expects.
 */
package androidx.activity;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import androidx.core.util.Consumer;

import compat.BuildChecks;

import java.util.Objects;

public final class j_2 implements Consumer {
    public final int a;
    public final Object b;
    public j_2(Object obj, int kind) { this.a = kind; this.b = obj; }

    @Override // androidx.core.util.Consumer
    public final void accept(Object obj) {
        switch (this.a) {
            case 0:
                OnBackPressedDispatcher dispatcher = (OnBackPressedDispatcher) this.b;
                Boolean enabled = (Boolean) obj;
                Objects.requireNonNull(dispatcher);
                // d() is called only on builds where isAtLeastT() is true. On older builds the
                // Boolean argument has no effect.
                if (BuildChecks.isAtLeastT()) {
                    dispatcher.d();
                    return;
                }
                return;
            case 1:
                FragmentActivity.h((FragmentActivity) this.b, (Intent) obj);
                return;
            default:
                FragmentManager fragmentManager = (FragmentManager) this.b;
                Integer level = (Integer) obj;
                Objects.requireNonNull(fragmentManager);
                // Any kind other than 0 or 1 takes this branch. n() runs only when the level is
                // exactly 80, and any other level does nothing.
                if (level.intValue() == 80) {
                    fragmentManager.n();
                    return;
                }
                return;
        }
    }
}
