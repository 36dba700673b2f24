/*
 * Forwards the "article_activity_closed" broadcast to the MainViewModel's property listeners as
 * the "pcsArticleActivityClosedAction" property change.
 */
package com.fenrevia.noz_shz.presentation.page.zenreria;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.welrevan.MainViewModel;

public class ArticleActivityClosedReceiver extends BroadcastReceiver {

    public final MainViewModel viewModel;

    public ArticleActivityClosedReceiver(MainViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("article_activity_closed")) {
            // Because the old value is null, PropertyChangeSupport fires the event on every call;
            // a listener gets "" as the new value.
            this.viewModel.propertyChangeSupport.firePropertyChange("pcsArticleActivityClosedAction", null, "");
        }
    }
}
