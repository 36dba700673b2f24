package epaper;

import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import app.login.AppPreferences;
import disposable.DisposableBag;
import mvp.Presenter;

/**
 * Presenter of the e-paper teaser screen: the config subscriber finds the e-paper app of the
 * stored local edition and keeps its package name.
 */
public final class EPaperPresenter implements Presenter<EPaperView> {
    public EPaperView view;
    public DisposableBag disposables;
    public final ThreadingModule threadingModule;
    public final ConfigResortUseCase configResortUseCase;
    /** Holds the stored local edition. */
    public final AppPreferences editionSettings = AppPreferences.INSTANCE;
    /** Package of the edition's e-paper app, null until the config has been read. */
    public String epaperPackage;

    public EPaperPresenter(ThreadingModule threadingModule, ConfigResortUseCase configResortUseCase) {
        this.threadingModule = threadingModule;
        this.configResortUseCase = configResortUseCase;
    }

    @Override
    public void detach() {
        this.view = null;
        disposables.dispose();
    }
}
