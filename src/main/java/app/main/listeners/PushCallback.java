/*
 * Pushwoosh result callback whose behavior depends on select. With 0 it stores inbox messages on
 * the fragment of a MessagesUpdatedListener. With 1 it finishes push onboarding with push turned
 * off and leaves the screen. Any other value forwards the result unchanged to target as another
 * Callback.
 */
package app.main.listeners;

import com.fenrevia.noz_shz.presentation.page.onboarding.push.PushFragment;
import com.pushwoosh.function.Callback;
import com.pushwoosh.function.Result;
import com.pushwoosh.notification.PushwooshNotificationSettings;

import de.dk.newsapp.R;

import java.util.ArrayList;
import java.util.Collection;

import push.PushPresenter;

import app.tracking.ui.BaseTrackingFragment;

public final class PushCallback implements Callback {

    public final Object target;
    public final int select;

    public PushCallback(Object target, int select) {
        this.select = select;
        this.target = target;
    }

    @Override
    public void process(Result r) {
        switch (select)
        {
            case 0:
                MessagesUpdatedListener listener = (MessagesUpdatedListener) target;
                // The data is copied into a new ArrayList, and null data gives an empty list, so
                // inboxMessages is non-null after either branch.
                if (r.getData() != null) {
                    listener.fragment.inboxMessages = new ArrayList<>((Collection) r.getData());
                    listener.fragment.inboxMessages.size();
                }else {
                    listener.fragment.inboxMessages = new ArrayList<>();
                }

                break;
            case 1:
                PushPresenter pushPresenter = (PushPresenter) target;
                // Multi-notification mode is switched on before push is disabled and the choice is
                // saved.
                PushwooshNotificationSettings.setMultiNotificationMode(true);
                pushPresenter.setPushEnabled(false);
                // pushEnabled_key is written as false and onboarding_key as true, recording
                // onboarding as finished with push off.
                pushPresenter.preferences.putBooleanSynchronously("pushEnabled_key", false);
                pushPresenter.preferences.putBooleanSynchronously("onboarding_key", true);
                ((BaseTrackingFragment) pushPresenter.view).logTutorialComplete();
                PushFragment pushFragment = (PushFragment) pushPresenter.view;
                // Opened from the main screen, the fragment just closes; otherwise it navigates to
                // the mainActivity destination.
                if (pushFragment.isOpenedFromMain())
                    pushFragment.close();
                else
                    pushFragment.navigateTo(R.id.mainActivity);

                break;
            default: ((Callback) target).process(r);
                break;
        }
    }

}
