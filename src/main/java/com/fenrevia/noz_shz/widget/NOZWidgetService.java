/*
 * Supplies the rows of the widget's article list. The service creates one factory per adapter
 * intent. The factory loads the app config, looks up the front page ressort, fetches its ressort
 * list from the cloud and flattens every article into teaser models held in items. onCreate and
 * onDataSetChanged each cancel the previous load and start a new one, and items is set only when
 * the subscription emits, so getCount reports 0 until then. getViewAt turns one item into a row
 * with text, an image and a fill-in intent whose JSON the provider passes on when the row is
 * clicked.
 */
package com.fenrevia.noz_shz.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.fenrevia.noz_shz.component.ApplicationComponent;
import com.fenrevia.noz_shz.component.module.JsonModule;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.model.resort.Ressort;
import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import de.dk.newsapp.R;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.login.AppUtils;

import com.squareup.picasso.Picasso;

import app.json.RessortJsonModel;

import io.reactivex.Observable;

import disposable.DisposableBag;

import util.StringUtils;

public class NOZWidgetService extends RemoteViewsService {
    public final class WidgetRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
        public ApplicationComponent component;
        public Context context;
        public DisposableBag disposables;
        public final ConfigResortUseCase configResortUseCase;
        public final JsonModule jsonModule;
        public List<RessortJsonModel> items = null;

        /**
         * Builds its own ApplicationComponent from the given context to reach the ressort use case
         * and the JSON module.
         */
        public WidgetRemoteViewsFactory(Context context, Intent intent) {
            this.context = context;
            intent.getIntExtra("appWidgetId", 0);
            this.component = new ApplicationComponent(context);
            this.configResortUseCase = this.component.getDataModule().getConfigResortUseCase();
            this.component.getThreadingModule();
            this.jsonModule = this.component.getJsonModule();
        }

        public static void logError(WidgetRemoteViewsFactory widgetRemoteViewsFactory, Throwable th) {
            StringBuilder sb = new StringBuilder("onError(): ");
            // A null throwable is logged as the text null instead of failing.
            sb.append(th != null ? th.getMessage() : "null");
            Log.e("NOZWidgetService", sb.toString());
        }

        public final Observable<List<RessortJsonModel>> loadArticles() {
            // The flatMap result selector pairs each config with the ressort list fetched for it,
            // so the combiner below receives both.
            return this.configResortUseCase.fetchConfig().flatMap(new Function() {
                @Override
                public final Object apply(Object obj) {
                    // Takes the url of the menu ressort with id ece_frontpage and requests it
                    // cloud only, with the widget query string.
                    String url = AppUtils.findRessortById("ece_frontpage", ((Config) obj).menuRessorts).url;
                    return configResortUseCase.getRessortList(DataSourceStrategy.CLOUD_ONLY, url, "?r=android-widget");
                }
            }, new BiFunction() {
                // Flattens the front page ressorts into numbered teasers.
                @Override
                public final Object apply(Object obj, Object obj2) {
                    Config config = (Config) obj;
                    List ressorts = (List) obj2;
                    String url = AppUtils.findRessortById("ece_frontpage", config.menuRessorts).url;
                    ArrayList teasers = new ArrayList<>();
                    Iterator iterator = ressorts.iterator();
                    while (iterator.hasNext()) {
                        for (Article article : ((Ressort) iterator.next()).articles) {
                            // The label uses the list size before adding, so numbers count from 0
                            // across all ressorts: two ressorts with 2 and 1 articles give Teaser
                            // 0, Teaser 1 and Teaser 2, all with the front page url.
                            teasers.add(new RessortJsonModel(StringUtils.newBuilder("Teaser ").append(teasers.size()).toString(), url, article));
                        }
                    }
                    return teasers;
                }
            });
        }

        @Override
        public final int getCount() {
            List<RessortJsonModel> list = this.items;
            if (list != null) {
                // Until the first load emits, items is null and the list shows no rows.
                return list.size();
            }
            return 0;
        }

        @Override
        public final long getItemId(int i) {
            // The row position serves as its id.
            return i;
        }

        @Override
        public final RemoteViews getLoadingView() {
            // Returning null lets the host use its default loading view.
            return null;
        }

        @Override
        public final int getViewTypeCount() {
            // Every row uses the same list_item_widget_teaser layout.
            return 1;
        }

        @Override
        public final boolean hasStableIds() {
            return true;
        }

        @Override
        public final void onCreate() {
            // Disposing first keeps at most one load subscribed, so an older response cannot
            // overwrite items after a newer load has started.
            DisposableBag disposableBag = this.disposables;
            if (disposableBag != null) {
                disposableBag.dispose();
            }
            this.disposables = new DisposableBag();
            // items is replaced only in the success callback; on error it keeps its previous value
            // and the failure is only logged.
            this.disposables.add(loadArticles().subscribe(list -> items = list, throwable -> logError(this, throwable)));
        }

        @Override
        public final void onDataSetChanged() {
            DisposableBag disposableBag = this.disposables;
            if (disposableBag != null) {
                disposableBag.dispose();
            }
            this.disposables = new DisposableBag();
            // Same reload as in onCreate, triggered by the provider's
            // notifyAppWidgetViewDataChanged calls.
            this.disposables.add(loadArticles().subscribe(list -> items = list, throwable -> logError(this, throwable)));
        }

        @Override
        public final void onDestroy() {
            // Only stops pending loads; items stays as it was.
            DisposableBag disposableBag = this.disposables;
            if (disposableBag != null) {
                disposableBag.dispose();
            }
        }

        @Override
        public final RemoteViews getViewAt(int i) {
            RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.list_item_widget_teaser);
            RessortJsonModel ressortJsonModel = this.items.get(i);
            remoteViews.setTextViewText(R.id.dachzeile, ressortJsonModel.article.subtitle);
            remoteViews.setTextViewText(R.id.title, ressortJsonModel.article.title);
            try {
                // Picasso's get() loads the bitmap synchronously on the calling thread; if it
                // throws, the error is logged and the row keeps the layout's own image.
                remoteViews.setImageViewBitmap(R.id.articleImage, Picasso.get().load(ressortJsonModel.article.imageSmall).get());
            } catch (Exception e) {
                Log.e("NOZWidgetService", e.getMessage());
            }
            // Fill-in intent carries the teaser as JSON for the click template.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The whole teaser model is serialized; the provider reads this extra by the same key
            // when the row is clicked.
            bundle.putString("widget_open_article_arg", this.jsonModule.toJson(ressortJsonModel));
            intent.putExtras(bundle);
            remoteViews.setOnClickFillInIntent(R.id.widget_teaser_container, intent);
            return remoteViews;
        }
    }

    @Override
    public final RemoteViewsService.RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WidgetRemoteViewsFactory(getApplicationContext(), intent);
    }
}
