/*
 * Immutable entry for one page of the ressort pager; each constructor picks the RessortType and
 * fills the fields that variant uses, and every entry keeps the ConfigMenuRessort it came from.
 */
package app.paywall.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ressort.RessortType;

import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;

/**
 * Each constructor fixes the type. page is non-null only in the WEBVIEW variant.
 * <p>
 * As the pager builds and reads the entries, title holds the ressort id, url the title shown on
 * the tab, tag the tracking name, subtitle the ressort's url, and isHighlighted whether the page
 * scrolls to its local box.
 */
public final class MenuRessortEntry {
    @NonNull
    public final RessortType type;
    @NonNull
    public final String title;
    @Nullable
    public final String url;
    @NonNull
    public final String tag;
    @Nullable
    public final String subtitle;
    public final boolean isHighlighted;
    @Nullable
    public final ResortPageData page;
    @NonNull
    public final ConfigMenuRessort menuRessort;

    /**
     * Common ressort entry: subtitle is kept as given, while isHighlighted is false and page is
     * null.
     */
    public MenuRessortEntry(@NonNull final String title, @NonNull final String url,
                            @NonNull final String tag, @Nullable final String subtitle,
                            @NonNull final ConfigMenuRessort menuRessort) {
        this.type = RessortType.COMMON_RESSORT;
        this.title = title;
        this.url = url;
        this.tag = tag;
        this.subtitle = subtitle;
        this.isHighlighted = false;
        this.page = null;
        this.menuRessort = menuRessort;
    }

    /**
     * Home entry: title is the fixed ressort id ece_frontpage, the same id the frontpage presenter
     * looks up in the config, and subtitle is null. This is the only constructor that takes
     * isHighlighted from the caller.
     */
    public MenuRessortEntry(@NonNull final String url,
                            @NonNull final String tag,
                            final boolean isHighlighted,
                            @NonNull final ConfigMenuRessort menuRessort) {
        this.type = RessortType.HOME;
        this.title = "ece_frontpage";
        this.url = url;
        this.tag = tag;
        this.subtitle = null;
        this.isHighlighted = isHighlighted;
        this.page = null;
        this.menuRessort = menuRessort;
    }

    /**
     * Unlike the others, this constructor takes the type from the caller. Whatever type is passed,
     * subtitle and page are null and isHighlighted is false.
     */
    public MenuRessortEntry(@NonNull final RessortType type, @NonNull final String title, @Nullable final String url,
                            @NonNull final String tag,
                            @NonNull final ConfigMenuRessort menuRessort) {
        this.type = type;
        this.title = title;
        this.url = url;
        this.tag = tag;
        this.subtitle = null;
        this.isHighlighted = false;
        this.page = null;
        this.menuRessort = menuRessort;
    }

    /**
     * Web view entry: the only constructor that stores a ResortPageData, which page then holds.
     * isHighlighted is false.
     */
    public MenuRessortEntry(
        @NonNull final String title, @NonNull final String url, @NonNull final String tag,
        @Nullable final String subtitle, @NonNull final ResortPageData page,
        @NonNull final ConfigMenuRessort menuRessort) {
        this.type = RessortType.WEBVIEW;
        this.title = title;
        this.url = url;
        this.tag = tag;
        this.subtitle = subtitle;
        this.isHighlighted = false;
        this.page = page;
        this.menuRessort = menuRessort;
    }
}
