package app.paywall.menu;

import app.paywall.flow.ObserverLoadStep;
import app.playlist.RessortLinkAction;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;

import kotlin.jvm.functions.Function0;
import navigation.RessortTarget;

/**
 * Release build: a drawer menu entry behind the paywall. On access the entry is selected in the
 * menu and its target opens.
 */
public final class ReleaseMenuAction extends ObserverLoadStep implements RessortTarget {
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

    /** The ressort the link action opens: its entitlements decide under the paywall. */
    @Override
    public ConfigMenuRessort getRessort() {
        return (ConfigMenuRessort) ((RessortLinkAction) linkAction).target;
    }

    @Override
    public void open() {
        selectAction.invoke();
        linkAction.invoke();
    }
}
