package quickmenucustomize;

import app.paywall.data.ConfigTextPair;
import mvp.View2;

/**
 * View of the quick menu customization screen.
 */
public interface QuickmenuView extends View2 {
    void render(ConfigTextPair vm);

    void saveSettings();

    boolean hasSettingsChanged();

    void close();
}
