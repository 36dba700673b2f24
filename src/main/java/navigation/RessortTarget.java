package navigation;

import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;

/**
 * A ressort the user asked to open, held while its paywall check runs: the ressort's config entry,
 * and opening it once access is granted.
 */
public interface RessortTarget {

    ConfigMenuRessort getRessort();

    void open();
}
