/*
 * Turns broadcasts into LiveData updates on a shared MainViewModel: a paywall URL or a ressort id
 * found in the intent extras is written to the matching view model field.
 */
package com.fenrevia.noz_shz.presentation.page.zenreria;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.welrevan.MainViewModel;

public class AmpRequestReceiver extends BroadcastReceiver {

    public final MainViewModel viewModel;

    public AmpRequestReceiver(MainViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The checks form an else-if chain, so an intent carrying both extras updates only
        // sendUrlToPaywall.
        if (intent.hasExtra("extra_send_url_to_paywall")) {

            String customUrl = (String) intent.getStringExtra("extra_send_url_to_paywall");

            this.viewModel.sendUrlToPaywall.setValue(customUrl);
        }

        else if (intent.hasExtra("extra_send_ressort_id_to_main")) {

            String ressortId = (String) intent.getStringExtra("extra_send_ressort_id_to_main");

            this.viewModel.ressortIdToMain.setValue(ressortId);
        }
    }
}
