package helper;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

/**
 * Hands the screens the app's shared use case for the config and the ressorts.
 */
public final class ThreadingHelper {

    private ThreadingHelper() {
    }

    public static ConfigResortUseCase getConfigResortUseCase(App app) {
        return app.getComponent().getDataModule().getConfigResortUseCase();
    }
}
