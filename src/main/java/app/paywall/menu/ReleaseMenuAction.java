package app.paywall.menu;

import app.paywall.flow.ObserverLoadStep;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.model.config.Config;

import kotlin.jvm.functions.Function0;

/**
 * Release build: a drawer menu entry behind the paywall. On access the entry is selected in the
 * menu and its target opens.
 */
public final class ReleaseMenuAction extends ObserverLoadStep {
    public final Function0<?> selectAction;
    public final Function0<?> linkAction;

    public ReleaseMenuAction(Function0<?> selectAction, Function0<?> linkAction) {
        this.selectAction = selectAction;
        this.linkAction = linkAction;
    }

    /** The loaded config; its paywalls show when the entitlements cannot be loaded. */
    public Config getConfig() {
        return App.config;
    }

    @Override
    public void open() {
        selectAction.invoke();
        linkAction.invoke();
    }
}
