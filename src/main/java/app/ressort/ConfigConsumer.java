/*
 * RxJava consumer that receives the loaded Config and starts a ressort load on the presenter with
 * the DataSourceStrategy given at construction. The kind decides which ressort is loaded: kind 0
 * uses the presenter's own ressort id and label, and any other kind uses the location id stored in
 * the app preferences.
 */
package app.ressort;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy;

import app.login.AppUtils;

public final class ConfigConsumer implements io.reactivex.functions.Consumer {
    public final int kind;
    public final FrontpagePresenter presenter;
    public final DataSourceStrategy strategy;

    public ConfigConsumer(FrontpagePresenter frontpagePresenter, DataSourceStrategy dataSourceStrategy, int i) {
        this.kind = i;
        this.presenter = frontpagePresenter;
        this.strategy = dataSourceStrategy;
    }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0: {
                final FrontpagePresenter presenter = this.presenter;
                DataSourceStrategy dataSourceStrategy = this.strategy;
                Config config = (Config) obj;
                // The presenter's ressort is looked up in the config's menu ressorts only to
                // derive the list name; the id and label passed on come from the presenter itself.
                String froomleListName = AppUtils.getFroomleListName(AppUtils.findRessortById(presenter.ressortId, config.menuRessorts), true);
                presenter.loadRessort(presenter.ressortId, presenter.ressortLabel, dataSourceStrategy, froomleListName);
                return;
            }
            default: {
                final FrontpagePresenter presenter = this.presenter;
                DataSourceStrategy dataSourceStrategy = this.strategy;
                Config config = (Config) obj;
                String editionId = presenter.appPreferences.getLocationId();
                ConfigMenuRessort topRessort = AppUtils.findRessortById(editionId, config.menuRessorts);
                // The matched ressort's url is passed in the label slot, with an empty string when
                // the location id matches no menu ressort.
                presenter.loadRessort(editionId, topRessort != null ? topRessort.url : "", dataSourceStrategy, AppUtils.getFroomleListName(topRessort, true));
                return;
            }
        }
    }
}
