package com.fenrevia.noz_shz.presentation.lib.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import app.ressort.FrontpagePresenter;

/**
 * Receives "remove_ad_and_reload_ressort" for the ressort list of a presenter. A broadcast that
 * names the list's ressort (its "ressortId", in any case) is handled on the main thread: handle()
 * marks the ad removed, and handleRemoved() loads the list again from the server, without ads.
 * IDS keeps the hash codes of the ressort ids whose ad was removed while the app runs.
 */
public final class AdRemovedReceiver extends BroadcastReceiver {

    public static final Set<Integer> IDS = Collections.synchronizedSet(new HashSet<>());

    public final FrontpagePresenter presenter;
    /** Whether the ad of the list was removed. */
    public boolean removed;

    public AdRemovedReceiver(FrontpagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String ressortId = intent.getStringExtra("ressortId");
        if (ressortId != null && ressortId.equalsIgnoreCase(presenter.ressortId)) {
            new Handler(Looper.getMainLooper()).post(this::handle);
        }
    }

    /** The ad of the list is taken out. */
    public void handle() {
        IDS.add(presenter.ressortId.hashCode());
        removed = true;
        handleRemoved();
    }

    /** The list is built again without ads, from the server. */
    public void handleRemoved() {
        presenter.adsAllowed = false;
        presenter.loadData(DataSourceStrategy.CLOUD_ONLY);
    }
}
