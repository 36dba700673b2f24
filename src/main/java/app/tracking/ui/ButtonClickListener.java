/*
 * Dialog button listener whose behavior is chosen by the integer kind passed at construction,
 * while target holds the object that this kind needs.
 */
package app.tracking.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.fenrevia.noz_shz.presentation.page.onboarding.splash.SplashFragment;

import kotlin.jvm.functions.Function0;
import logging.Logger;
import rx.ActionTask;

public final class ButtonClickListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick. target must have the matching type (ActionTask for 0,
     * Function0 for 1, SplashFragment otherwise), or the cast throws.
     */
    public final int kind;
    public final Object target;

    public ButtonClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // kind 0 runs a task, kind 1 calls a callback, any other kind opens the app's store page
        switch (this.kind) {
            case 0:
                ActionTask actionTask = (ActionTask) this.target;
                // Task errors are logged, so a failing action doesn't crash the dialog click.
                try {
                    actionTask.run();
                    return;
                } catch (Exception e) {
                    Logger.log(e);
                    return;
                }
            case 1:
                Function0 callback2 = (Function0) this.target;
                callback2.invoke();
                return;
            default:
                SplashFragment splashFragment = (SplashFragment) this.target;
                Context activity = splashFragment.getActivity();
                // A detached SplashFragment has no activity, so the click does nothing.
                if (activity != null) {
                    String packageName = activity.getPackageName();
                    try {
                        splashFragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName)));
                        return;
                    } catch (ActivityNotFoundException unused) {
                        splashFragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
