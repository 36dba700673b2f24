/*
 * Serves three callback roles from one owner, key and flag: subscribing hands them with the
 * emitter to the preferences wrapper's putBoolean, a click passes key and flag to a
 * language-selection builder, and accept resolves a ressort from a Config into a view model. Each
 * role casts owner differently, so an instance fits only the role matching its owner.
 */
package app.prefs;

import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesWrapper;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;

import functions.Consumer2;

import kotlin.jvm.internal.Intrinsics;

import logging.Logger;

import app.welrevan.WelreVanViewModel;

import app.login.AppUtils;

import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.logic.logic_helper.language_selection.LanguageSelectionTvBuilder;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

// Shared callback class; the type of owner depends on which role is used.
public final class RessortSelector implements ObservableOnSubscribe, Consumer2, NexxLayout.OnClickListener {

    public final String key;
    public final boolean flag;
    public final Object owner;

    public RessortSelector(Object owner, String key, boolean flag) {
        this.owner = owner;
        this.key = key;
        this.flag = flag;
    }

    /**
     * In this role, owner must be a WelreVanViewModel and value a Config, or the casts throw
     * ClassCastException.
     */
    @Override
    public final void accept(Object value) {
        String ressortKey = key;
        WelreVanViewModel viewModel = (WelreVanViewModel) owner;
        boolean flag = this.flag;
        Config config = (Config) value;
        // The key "lokales" is replaced by the location id from the quick-menu store before
        // lookup; other keys are looked up as given.
        if (Intrinsics.areEqual(ressortKey, "lokales")) {
            ressortKey = viewModel.quickMenuStore.getLocationId();
        }
        ConfigMenuRessort ressort = AppUtils.findRessortById(ressortKey, config.menuRessorts);
        Logger.tree.d("propagateRessort: %s, %s", ressortKey, ressort);
        // With flag false and a non-empty history, the entry at index 0 is replaced and
        // selectedRessort is left unchanged; with flag true, or an empty history, selectedRessort
        // is set instead.
        if (!flag && !viewModel.ressortHistory.empty()) {
            viewModel.ressortHistory.set(0, ressort);
        } else {
            viewModel.selectedRessort.setValue(ressort);
        }
    }

    public RessortSelector(String ressortKey, WelreVanViewModel viewModel, boolean flag) {
        this.key = ressortKey;
        this.owner = viewModel;
        this.flag = flag;
    }

    @Override
    public final void subscribe(ObservableEmitter callback) {
        SharedPreferencesWrapper.putBoolean((SharedPreferencesWrapper) owner, key, flag, callback);
    }

    @Override
    public final void onClick() {
        LanguageSelectionTvBuilder.a((LanguageSelectionTvBuilder) owner, key, flag);
    }
}
