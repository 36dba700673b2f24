package com.fenrevia.noz_shz.presentation.page.onboarding.localarea;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenrevia.noz_shz.presentation.page.onboarding.OnboardingActivity;

import java.util.ArrayList;

import app.login.AppPreferences;
import app.tracking.ui.BaseTrackingFragment;
import onboarding.LocalPresenter;
import onboarding.LocalView;

/**
 * The local-edition screen (onboarding and the drawer's "local edition" entry). Written with the
 * members the callbacks use; its layout and set-up belong to the screen.
 */
public class LocalFragment extends BaseTrackingFragment implements LocalView {

    public static final int SCREEN_ID = 2;

    /** Selection mode of the edition dialog: one edition at a time. */
    public static final int selectionMode = 1;

    public LocalPresenter presenter;
    public final AppPreferences locationSettings = AppPreferences.INSTANCE;
    public String dropdownText;
    public View dropdownView;
    public TextView titleView;
    public TextView textView;
    public TextView buttonNext;
    public TextView selectedEdition;
    public TextView locationText;
    public ArrayList<String> editionTitles = new ArrayList<>();

    /** Whether a location has been stored before. */
    public boolean isLocalAreaSet() {
        return locationSettings.getLocationId() != null;
    }

    /** Whether the screen runs inside the onboarding. */
    public boolean isOnboarding() {
        return getActivity() instanceof OnboardingActivity;
    }

    /** Whether the screen was opened from the main screen (the drawer), not the onboarding. */
    public boolean isOpenedFromMain() {
        return !isOnboarding();
    }

    public void close() {
        getParentFragmentManager().popBackStack();
    }

    /** The pick is stored; the main screen reloads its ressorts for the new edition. */
    public void onSelectionSaved() {
        Bundle result = new Bundle();
        result.putString("locationId", locationSettings.getLocationId());
        getParentFragmentManager().setFragmentResult("local_edition_selected", result);
    }
}
