package runnables;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import logging.Logger;

/**
 * A Runnable on a fragment and its context that kind selects. Kind 26 is the splash screen's
 * store link: when a newer version is required, it opens the app's store page and closes the
 * screen.
 */
public final class ContextRunnable implements Runnable {

    public final Fragment fragment;
    public final Context context;
    public final int kind;

    public ContextRunnable(Fragment fragment, Context context, int kind) {
        this.fragment = fragment;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            default:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Logger.log(e);
                }
                if (fragment.getActivity() != null) {
                    fragment.getActivity().finish();
                }
                return;
        }
    }
}
