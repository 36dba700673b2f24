package welcome;

import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import disposable.DisposableBag;

import mvp.Presenter;

/**
 * The welcome screen's presenter. The screen subscribes to the config while started (its texts
 * come from the first onboarding entry, see SplashActionListener type 1) and detaches on stop.
 */
public final class WelcomePresenter implements Presenter<WelcomeView> {

    public final ThreadingModule threadingModule;
    public final ConfigResortUseCase configResortUseCase;
    public WelcomeView view;
    public DisposableBag disposables;

    public WelcomePresenter(ThreadingModule threadingModule, ConfigResortUseCase configResortUseCase) {
        this.threadingModule = threadingModule;
        this.configResortUseCase = configResortUseCase;
    }

    @Override
    public final void detach() {
        if (disposables != null) {
            disposables.dispose();
        }
    }
}
