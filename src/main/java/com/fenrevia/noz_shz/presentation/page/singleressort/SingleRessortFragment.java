/*
 * Shows one ressort as its own screen. It reads the id, title, url and tracking name from the
 * arguments, sets the header title and puts a RessortFragment of the matching type into the child
 * container. onCreateView must run first: it inflates the views and builds the presenter from the
 * activity-scoped WelreVanViewModel. onViewCreated then links the presenter to this fragment,
 * records the previous selection in the view model's history and picks the content. The back
 * button reacts only between onResume and onPause, and onDestroyView detaches the presenter.
 */
package com.fenrevia.noz_shz.presentation.page.singleressort;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;

import de.dk.newsapp.R;

import app.ressort.RessortFragment;
import app.ressort.RessortType;

import ld.SingleRessortPresenter;
import ld.SingleRessortView;

import app.welrevan.MainViewModel;
import app.welrevan.WelreVanViewModel;

import app.prefs.RessortSelector;

import app.tracking.ui.BaseTrackingFragment;

import click.ViewClickInfo;

public class SingleRessortFragment extends BaseTrackingFragment implements SingleRessortView, View.OnClickListener {
    public View backButton;
    public SingleRessortPresenter presenter;
    public TextView titleView;

    /**
     * Only these four fields of the config entry are put into the bundle, so onViewCreated works
     * from plain strings. The keys here must match the keys read there.
     */
    public static SingleRessortFragment newInstance(ConfigMenuRessort ressort) {
        SingleRessortFragment fragment = new SingleRessortFragment();
        Bundle arguments = new Bundle();
        arguments.putString("arg_id", ressort.id);
        arguments.putString("arg_title", ressort.title);
        arguments.putString("arg_url", ressort.url);
        arguments.putString("arg_tracking_screen_name", ressort.trackingName);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter exists only once onCreateView has run, and it gets a fresh
        // SubscribeComponent each time a view is created.
        presenter.view = this;
        presenter.subscribeComponent = new SubscribeComponent();

        if (getArguments() != null) {
            String id = getArguments().getString("arg_id", "");
            String title = getArguments().getString("arg_title", "");
            String url = getArguments().getString("arg_url", "");
            String moduleTitle = getArguments().getString("arg_tracking_screen_name", "");

            SharedPreferencesModule sharedPreferences = App.instance.getComponent().getSharedPreferencesModule();
            WelreVanViewModel welreVanViewModel = presenter.welreVanViewModel;
            // The currently selected ressort is pushed onto the history before the RessortSelector
            // for the new id is subscribed to the config use case.
            welreVanViewModel.ressortHistory.push(welreVanViewModel.selectedRessort.getValue());
            if (id != null) {
                welreVanViewModel.subscribeComponent.subscribeT(welreVanViewModel.configResortUseCase.getConfig(),
                        new RessortSelector(id, welreVanViewModel, true));
            }
            // How the branch is chosen: a url of "suche" wins over any id, then an id of "ticker"
            // gets the ticker list, and anything else is a common ressort. Only the last branch
            // tracks a screen view. Each replace swaps out whatever child fragment
            // ressort_container already holds.
            if (url.contentEquals("suche")) {
                String searchTerm = sharedPreferences.getStringSynchronously("search_term_key", "");
                // The stored search term is appended with no separator. For example, title "Suche
                // " and term "Kiel" give "Suche Kiel".
                titleView.setText(title + searchTerm);

                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                Fragment tmp = RessortFragment.newInstance(RessortType.SEARCH, "", "Suche", false, "suche", "");
                fragmentTransaction.replace(R.id.ressort_container, tmp, null);
                fragmentTransaction.commit();
            } else if (id.contentEquals("ticker")) {
                titleView.setText(title);
                sharedPreferences.resetOneHitFeatureSynchronously("RessortPresenter_Reload_Ressort_ticker");
                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                Fragment tmp = RessortFragment.newInstance(RessortType.TICKER, "ticker", title, false, moduleTitle, "");
                fragmentTransaction.replace(R.id.ressort_container, tmp, null);
                fragmentTransaction.commit();
            } else {
                titleView.setText(title);
                // The one-hit key is built from the id, so id "42" gives
                // "RessortPresenter_Reload_Ressort_42". The ticker branch uses the same pattern
                // with its fixed id.
                sharedPreferences.resetOneHitFeatureSynchronously("RessortPresenter_Reload_Ressort_" + id);
                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                Fragment tmp = RessortFragment.newInstance(RessortType.COMMON_RESSORT, id, title, false, moduleTitle, url);
                fragmentTransaction.replace(R.id.ressort_container, tmp, null);
                fragmentTransaction.commit();

                trackScreenView(moduleTitle, "ressort");
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentContentView = inflater.inflate(R.layout.fragment_single_ressort, container, false);

        // These views must exist here because onViewCreated and onResume use them later.
        backButton = fragmentContentView.findViewById(R.id.button_left);
        titleView = (TextView) fragmentContentView.findViewById(R.id.ressort_title);

        App.instance.getComponent().getDataModule().getConfigResortUseCase();
        App.instance.getComponent().getSharedPreferencesModule();
        MainViewModel audioViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        WelreVanViewModel welreVanViewModel = new ViewModelProvider(requireActivity()).get(WelreVanViewModel.class);
        // Both ViewModels are scoped to the activity, so fragments of the same activity get the
        // same instances. The presenter observes with the view's lifecycle owner.
        presenter = new SingleRessortPresenter(welreVanViewModel, getViewLifecycleOwner());

        return fragmentContentView;
    }

    @Override
    public final void onClick(View v) {
        ViewClickInfo clickInfo = new ViewClickInfo(v.getId(), v.getTag());
        // presenter.view was set to this fragment in onViewCreated, so the cast gives back this
        // fragment and the back press goes to its host activity.
        if (clickInfo.id == R.id.button_left) {
            ((SingleRessortFragment) presenter.view).getActivity().onBackPressed();
        }
    }

    @Override
    public final void onPause() {
        // Clearing the listener while paused means clicks count only in the resumed state.
        // onResume sets the listener again.
        backButton.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        backButton.setOnClickListener(this);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onDestroyView() {
        // The presenter is detached along with the view, matching its creation for each view in
        // onCreateView.
        presenter.detach();
        super.onDestroyView();
    }
}
