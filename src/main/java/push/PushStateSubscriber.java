package push;

import android.view.View;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigOnboarding;
import com.fenrevia.noz_shz.presentation.page.onboarding.push.PushFragment;

import app.login.ChannelSubscriptionManager;

import io.reactivex.functions.Consumer;

import logging.Logger;

/**
 * Fills the push screen from the config (the third onboarding entry: title, text, button) and
 * keeps the config for the default channels; a failed channel subscription hides the progress
 * again, so the user can go on with skip.
 */
public final class PushStateSubscriber implements Consumer<Config>, ChannelSubscriptionManager.ErrorListener {

    public final PushPresenter presenter;

    public PushStateSubscriber(PushPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Config config) {
        presenter.config = config;
        PushFragment fragment = (PushFragment) presenter.view;
        if (fragment == null) {
            return;
        }
        fragment.trackScreenView("newsapp/einfuehrung/3", "PushFragment");
        if (config.onboarding != null && config.onboarding.size() > 2) {
            ConfigOnboarding onboarding = config.onboarding.get(2);
            fragment.titleView.setText(onboarding.title);
            fragment.textView.setText(onboarding.text);
            fragment.buttonNext.setText(onboarding.button);
        }
    }

    @Override
    public void onFailure(Exception ex) {
        Logger.log(ex);
        PushFragment fragment = (PushFragment) presenter.view;
        if (fragment != null) {
            fragment.progressLayout.setVisibility(View.GONE);
        }
    }
}
