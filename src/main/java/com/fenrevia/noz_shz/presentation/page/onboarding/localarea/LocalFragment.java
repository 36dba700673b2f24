package com.fenrevia.noz_shz.presentation.page.onboarding.localarea;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.presentation.page.onboarding.OnboardingActivity;

import java.util.ArrayList;

import app.callback.DispatchCallback;
import app.dialog.SelectionDialog;
import app.dispatch2.CallbackDispatcher;
import app.dispatch3.SwitchingTaskDispatcher;
import app.login.AppPreferences;
import app.tracking.ui.BaseTrackingFragment;
import de.dk.newsapp.R;
import helper.ThreadingHelper;
import onboarding.LocalPresenter;
import onboarding.LocalView;

/**
 * The local-edition screen (onboarding and the drawer's "local edition" entry): the config's texts
 * and editions fill it (DispatchCallback 20), the dropdown opens the list of editions, whose pick is
 * stored at once (SwitchingTaskDispatcher), and next goes on (CallbackDispatcher: to the push
 * screen, the main screen, or back to the drawer).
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
    /** The list of editions while it shows. */
    public SelectionDialog editionDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new LocalPresenter(AppPreferences.INSTANCE, ThreadingHelper.getConfigResortUseCase(App.instance), getArguments());
        presenter.view = this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_local, container, false);
        titleView = view.findViewById(R.id.title);
        textView = view.findViewById(R.id.text);
        buttonNext = view.findViewById(R.id.button_next);
        dropdownView = view.findViewById(R.id.local_dropdown);
        // The dropdown shows the stored edition, and the pick once made.
        selectedEdition = view.findViewById(R.id.local_selected_edition);
        locationText = selectedEdition;
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.subscriber.subscribeT(presenter.configRepository.getConfig(), new DispatchCallback(presenter, 20));
    }

    @Override
    public void onResume() {
        super.onResume();
        dropdownView.setOnClickListener(v -> showEditions());
        buttonNext.setOnClickListener(v -> presenter.subscriber.subscribeT(presenter.configRepository.getConfig(),
                config -> new CallbackDispatcher(presenter, 21).accept(config)));
    }

    @Override
    public void onPause() {
        dropdownView.setOnClickListener(null);
        buttonNext.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        presenter.subscriber.dispose();
        super.onDestroy();
    }

    /** Opens the list of editions; a pick is stored and closes it. */
    public void showEditions() {
        editionDialog = new SelectionDialog(requireContext(), editionTitles,
                position -> new SwitchingTaskDispatcher(this, editionDialog, 21).onItemClick(position));
        editionDialog.show();
    }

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
