/*
 * Shows the device-limit paywall page: a list of items passed to showDevices, a close button and a
 * save button. The fragment builds its DeviceLimitPresenter in onCreateView. In onStart it
 * attaches itself as the presenter's view with a fresh DisposableBag and subscribes to the resort
 * config; in onStop it detaches the presenter. Clicks on both buttons and on list rows all land in
 * onClick, which reads and drives the presenter's fields directly.
 */
package com.fenrevia.noz_shz.presentation.page.paywall.devicelimit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch3.DispatchingCallback;

import com.celeraone.connector.sdk.C1Connector;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.presentation.lib.ui.ItemAdapter;

import click.ViewClickInfo;

import de.dk.newsapp.R;

import app.devicelimit.SessionsConsumer;
import app.devicelimit.DeviceLimitItem;
import app.devicelimit.DeviceLimitPresenter;
import app.devicelimit.DeviceLimitView;

import disposable.DisposableBag;

import helper.ThreadingHelper;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

import app.welrevan.MainViewModel;

import errors.ErrorHandler;

import app.tracking.ui.BaseTrackingFragment;

import app.login.AppUtils;
import app.login.CompletionVoidCallback;

public class DevicelimitFragment extends BaseTrackingFragment implements DeviceLimitView, View.OnClickListener {

    public DeviceLimitPresenter presenter;

    public View buttonClose;
    public View buttonSave;
    public RecyclerView recyclerView;

    /**
     * The items are copied into an ArrayList of ItemAdapter.Item so the wildcard-typed list can be
     * handed to the adapter. Each call replaces any earlier adapter and layout manager.
     */
    public void showDevices(List<? extends ItemAdapter.Item> items) {
        ArrayList<ItemAdapter.Item> data = new ArrayList<>();
        data.addAll(items);

        ItemAdapter adapter = new ItemAdapter(data, getContext(), this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        DeviceLimitPresenter presenter = this.presenter;
        ViewClickInfo clickInfo = new ViewClickInfo(v.getId(), v.getTag());
        int id = clickInfo.id;
        // Save logs a device_limit event labelled with the number of session items the presenter
        // holds. It then sets loginEvent on the activity-scoped MainViewModel to an empty string
        // and closes. The null check skips the loginEvent step when the fragment has no activity.
        if (id == R.id.button_close) {
            ((BaseTrackingFragment) presenter.view).close();
        } else if (id == R.id.button_save) {
            DeviceLimitView view = presenter.view;
            Bundle bundle = AppUtils.createBundle("event_category", "device_limit", "event_action", "click", "event_label",
                    String.valueOf(presenter.sessionItems.size()));
            ((BaseTrackingFragment) view).logFirebaseEvent("device_limit", bundle);
            FragmentActivity activity = ((BaseTrackingFragment) presenter.view).getActivity();
            if (activity != null) {
                new androidx.lifecycle.ViewModelProvider(activity).get(MainViewModel.class).loginEvent.setValue("");
            }
            ((BaseTrackingFragment) presenter.view).close();
        } else {
            // Any other view counts only if its tag is a DeviceLimitItem, that is, a device row;
            // views with other tags are ignored.
            Object tag = clickInfo.tag;
            if (tag instanceof DeviceLimitItem) {
                DeviceLimitItem item = (DeviceLimitItem) tag;
                ((BaseTrackingFragment) presenter.view).logTrackingEvent("paywall_geraet_terminieren", "paywall_abo", "terminieren", "klick", "paywall");
                String sessionId = item.session.sessionId;
                C1Connector connector = ((BaseTrackingFragment) presenter.view).getConnector2();
                // The callback is bound to the presenter and the clicked item, and is wrapped in a
                // CompletionVoidCallback for the termination call below.
                DispatchingCallback callback = new DispatchingCallback(presenter, item, 29);
                try {
                    // Ends the selected device's session so this device can log in
                    connector.terminateGlobalSSOSession(sessionId, new CompletionVoidCallback(callback));
                } catch (Exception e) {
                    // Only an exception thrown by the call itself reaches this catch, and it is
                    // logged and otherwise dropped.
                    Logger.tree.e(e.toString(), new Object[0]);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_devicelimit, container, false);

        buttonClose = v.findViewById(R.id.button_close);
        buttonSave = v.findViewById(R.id.button_save);
        recyclerView = v.findViewById(R.id.recyclerview);

        // This needs an argument bundle holding arg_user_id_key. One presenter is built per view
        // and survives stop/start cycles.
        presenter = new DeviceLimitPresenter(getArguments().getString("arg_user_id_key"), ThreadingHelper.getConfigResortUseCase(App.instance), App.instance.getComponent().getDataModule().getLoginRepository(), App.instance.getComponent().getThreadingModule());

        return v;
    }

    /**
     * Listeners are removed here and added again in onResume, so clicks are handled only while the
     * fragment is resumed.
     */
    @Override public void onPause() {
        buttonClose.setOnClickListener(null);
        buttonSave.setOnClickListener(null);
        super.onPause();
    }

    @Override public void onResume() {
        super.onResume();
        buttonClose.setOnClickListener(this);
        buttonSave.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // View and bag are set again on every start, because onStop calls presenter.detach. The
        // bag must exist before the add below.
        presenter.view = this;
        presenter.disposable = new DisposableBag();
        trackScreenView("newsapp/paywall/devicelimit", "paywall_abo");
        // Config is fetched on the IO scheduler and delivered on the main scheduler to a
        // SessionsConsumer bound to the presenter. Errors go to ErrorHandler.DEFAULT.
        presenter.disposable.add(presenter.configResortUseCase.getConfig().subscribeOn(presenter.threadingModule.getIoScheduler()).observeOn(presenter.threadingModule.getMainScheduler())
                .subscribe(new SessionsConsumer(presenter, 0), ErrorHandler.DEFAULT));
    }

    @Override
    public void onStop() {
        presenter.detach();
        super.onStop();
    }

}
