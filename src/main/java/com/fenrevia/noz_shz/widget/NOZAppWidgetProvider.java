/*
 * Handles the home screen widget's broadcasts and builds its views. For each widget instance,
 * onUpdate sets up a header that opens OnboardingActivity and a list backed by NOZWidgetService.
 * It also adds a click template that broadcasts back to this provider and a refresh button tied to
 * that instance's id. onReceive turns list clicks into an activity start that carries the article
 * JSON, and refresh clicks into a data-changed notice that makes the list reload.
 */
package com.fenrevia.noz_shz.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.fenrevia.noz_shz.presentation.page.onboarding.OnboardingActivity;

import de.dk.newsapp.R;

import logging.Logger;

public class NOZAppWidgetProvider extends AppWidgetProvider {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // List clicks arrive here as the template broadcast with the row's fill-in extras merged
        // in, which is how the article JSON reaches this intent.
        if (intent.getAction().equals("com.fenrevia.noz_shz.widget.articleClickAction") && intent.getExtras() != null) {
            String stringExtra = intent.getStringExtra("widget_open_article_arg");
            if (stringExtra != null) {
                Logger.tree.i("Article clicked in the widget. JSON = %s", stringExtra);
                // Hand the article JSON on to the app's entry activity.
                Bundle bundle = new Bundle();
                bundle.putString("widget_open_article_arg", stringExtra);
                Intent intent2 = new Intent(context, OnboardingActivity.class);
                intent2.setAction("com.fenrevia.noz_shz.widget.articleClickAction");
                intent2.putExtras(bundle);
                intent2.setFlags(268468224);
                context.startActivity(intent2);
            } else {
                Logger.tree.e("Article JSON Extra is Null..", new Object[0]);
            }
        } else if ("com.fenrevia.noz_shz.widget.actionRefresh".equals(intent.getAction())) {
            Toast.makeText(context, "aktualisieren", Toast.LENGTH_SHORT).show();
            // The id comes from the refresh intent built in onUpdate; a missing extra falls back
            // to 0.
            int intExtra = intent.getIntExtra("appWidgetId", 0);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            Log.i("NOZAppWidgetProvider", "onReceive appWidgetId=" + intExtra);
            // This notice makes the service's factory run onDataSetChanged for that widget's list.
            appWidgetManager.notifyAppWidgetViewDataChanged(intExtra, R.id.example_widget_listview);
        }
        // Runs for every action, so the standard widget broadcasts still reach onUpdate and the
        // other callbacks.
        super.onReceive(context, intent);
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget);
            remoteViews.setImageViewResource(R.id.logo, R.drawable.ic_logo_onboarding);
            remoteViews.setImageViewResource(R.id.example_widget_button_refresh, R.drawable.ic_refresh_white);
            remoteViews.setOnClickPendingIntent(R.id.example_widget_button, PendingIntent.getActivity(context, 0, new Intent(context, OnboardingActivity.class), 201326592));
            Intent intent = new Intent(context, NOZWidgetService.class);
            intent.putExtra("appWidgetId", appWidgetId);
            // Unique data URI so each widget instance gets its own adapter.
            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
            remoteViews.setRemoteAdapter(R.id.example_widget_listview, intent);
            // One template serves all rows; each row adds only its own extras, through the fill-in
            // intent set in the service's getViewAt.
            Intent articleClickIntent = new Intent(context, NOZAppWidgetProvider.class);
            articleClickIntent.setAction("com.fenrevia.noz_shz.widget.articleClickAction");
            remoteViews.setPendingIntentTemplate(R.id.example_widget_listview, PendingIntent.getBroadcast(context, 0, articleClickIntent, 33554432));
            Intent refreshIntent = new Intent(context, NOZAppWidgetProvider.class);
            refreshIntent.setAction("com.fenrevia.noz_shz.widget.actionRefresh");
            refreshIntent.putExtra("appWidgetId", appWidgetId);
            // The widget id is the request code so each instance keeps its own refresh
            // PendingIntent; intents that differ only in extras would otherwise match and share
            // one.
            remoteViews.setOnClickPendingIntent(R.id.example_widget_button_refresh, PendingIntent.getBroadcast(context, appWidgetId, refreshIntent, 201326592));
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            // Makes the list load its rows right after the views have been set.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.example_widget_listview);
            Log.i("NOZAppWidgetProvider", "onUpdate() " + appWidgetId);
        }
    }
}
