package debug;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.MutableLiveData;

import app.paywall.flow.ReleaseDrawer;

import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import paywall.PaywalledArticle;

/**
 * The drawer of the debug build: the release flow, plus opening a single article through the
 * paywall checks and the last login error for display.
 */
public class DebugDrawer extends ReleaseDrawer {
    private final MutableLiveData<String> loginError = new MutableLiveData<>();

    public DebugDrawer(String tag, ConfigResortUseCase configRepository, SharedPreferencesModule preferences, ComponentActivity activity) {
        super(tag, configRepository, preferences, activity);
    }

    public final MutableLiveData<String> getLoginError() {
        return loginError;
    }

    /** Opens the article in the main screen's article pager. */
    public final void openArticle(PaywalledArticle article) {
        Bundle args = new Bundle();
        args.putString("arg_article_url", article.url);
        args.putBoolean("arg_is_pushed", false);
        args.putBoolean("arg_is_deeplink", false);
        mainViewModel().propertyChangeSupport.firePropertyChange("pcsOpenArticlePagerAction", null, args);
    }
}
