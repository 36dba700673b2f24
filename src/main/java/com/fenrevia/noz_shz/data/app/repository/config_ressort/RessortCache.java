/*
 * Keeps ressort lists, single ressorts and articles in memory, and exposes every read and write as
 * an RxJava source that runs on subscription. Saving a ressort list under a key also indexes each
 * ressort by id and each of its articles by articleId, so lookups by ressort id, article id or
 * article URL then see them. Reads complete without a value on a miss, and the URL lookup can emit
 * several articles. The static invoke wrappers rethrow any failure unchanged so that it reaches
 * the subscriber.
 */
package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import androidx.collection.SparseArrayCompat;

import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.model.resort.Ressort;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RessortCache {
    /**
     * Keyed by the int articleId; a later save of the same id replaces the earlier article.
     */
    private SparseArrayCompat<Article> articleMap;
    /**
     * Keyed by the string passed to save; each key maps to the whole list saved under it.
     */
    private ConcurrentHashMap<String, List<Ressort>> ressortListMap;
    private Map<String, Ressort> ressortMap;

    public RessortCache() {
        ressortListMap = new ConcurrentHashMap<>();
        ressortMap = new HashMap<>();
        articleMap = new SparseArrayCompat<>();
    }

    private void doClear(CompletableEmitter source) throws Exception {
        // Empties only the ressort and article indexes; ressortListMap keeps its lists, so
        // getResortList can still emit after a clear.
        ressortMap.clear();
        // empties the article map in place
        articleMap.clear();
        source.onComplete();
    }

    private void doGetArticleForId(Integer num, ObservableEmitter callback) throws Exception {
        // A missing id yields the null default, which ends the stream without a value.
        Article article = articleMap.get(num, null);
        if (article != null) {
            callback.onNext(article);
        }
        callback.onComplete();
    }

    private void doGetArticleForUrl(String str, ObservableEmitter callback) throws Exception {
        // Walks every cached article in key order and compares case-insensitively with ampLink,
        // then with shareLink. Because of the else-if, an article is emitted at most once even
        // when both links match, but several articles can match and each one is emitted.
        for (int i = 0; i < articleMap.size(); i++) {
            int g = articleMap.keyAt(i);
            Article article = articleMap.get(g, null);
            if (str.equalsIgnoreCase(article.ampLink)) {
                callback.onNext(article);
            } else if (str.equalsIgnoreCase(article.shareLink)) {
                callback.onNext(article);
            }
        }
        callback.onComplete();
    }

    private void doGetArticlesForResort(String str, ObservableEmitter callback) throws Exception {
        Ressort ressort;
        // Emits the ressort's article list only when the id is present and mapped to a non-null
        // ressort.
        if (ressortMap.containsKey(str) && (ressort = ressortMap.get(str)) != null) {
            List<Article> list = ressort.articles;
            callback.onNext(list);
        }
        callback.onComplete();
    }

    private void doGetResortForId(String str, ObservableEmitter callback) throws Exception {
        // Checks only the key, so the emitted value is whatever is stored under it.
        if (ressortMap.containsKey(str)) {
            Ressort ressort = ressortMap.get(str);
            callback.onNext(ressort);
        }
        callback.onComplete();
    }

    private void doGetResortList(String str, ObservableEmitter callback) throws Exception {
        if (ressortListMap.containsKey(str)) {
            List<Ressort> list = ressortListMap.get(str);
            callback.onNext(list);
        }
        callback.onComplete();
    }

    private void doSave(String str, List<Ressort> list, ObservableEmitter callback) throws Exception {
        // Removing first and then putting gives the same result as a plain put: the list for this
        // key is replaced.
        ressortListMap.remove(str);
        ressortListMap.put(str, list);
        // Ressorts and articles from earlier saves are kept, and entries with the same id are
        // overwritten, so the last one wins. Example: if article 7 appears in two ressorts of one
        // list, the copy from the later ressort stays.
        for (Ressort ressort : list) {
            ressortMap.remove(ressort.id);
            ressortMap.put(ressort.id, ressort);
            for (Article article : ressort.articles) {
                articleMap.put(article.articleId, article);
            }
        }
        // Emits the same list that was passed in, after all indexes are updated.
        callback.onNext(list);
        callback.onComplete();
    }

    private void doSaveArticle(Article article, ObservableEmitter callback) throws Exception {
        // Adds or replaces a single article without touching any ressort, so getArticlesForResort
        // sees it only if its ressort's list already holds it.
        articleMap.put(article.articleId, article);
        callback.onNext(article);
        callback.onComplete();
    }

    public static void invokeGetArticlesForResort(RessortCache ressortCache, String str, ObservableEmitter callback) {
        try {
            ressortCache.doGetArticlesForResort(str, callback);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static void invokeGetResortList(RessortCache ressortCache, String str, ObservableEmitter callback) {
        try {
            ressortCache.doGetResortList(str, callback);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static void invokeGetArticleForId(RessortCache ressortCache, Integer num, ObservableEmitter callback) {
        try {
            ressortCache.doGetArticleForId(num, callback);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static void invokeGetArticleForUrl(RessortCache ressortCache, String str, ObservableEmitter callback) {
        try {
            ressortCache.doGetArticleForUrl(str, callback);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static void loadArticle(RessortCache ressortCache, Article article, ObservableEmitter callback) {
        try {
            ressortCache.doSaveArticle(article, callback);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static void loadRessort(RessortCache ressortCache, String str, ObservableEmitter callback) {
        try {
            ressortCache.doGetResortForId(str, callback);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static void invokeSaveResortList(RessortCache ressortCache, String str, List<Ressort> list, ObservableEmitter callback) {
        try {
            ressortCache.doSave(str, list, callback);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static void invokeClear(RessortCache ressortCache, CompletableEmitter source) {
        try {
            ressortCache.doClear(source);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public Completable clear() {
        return Completable.create(emitter -> invokeClear(this, emitter));
    }

    public Observable<Article> getArticleForId(Integer num) {
        return Observable.create(emitter -> invokeGetArticleForId(this, num, emitter));
    }

    public Observable<Article> getArticleForUrl(String str) {
        // Unlike the lambda-based methods, this method and the next two build a
        // RessortCacheCallback with this cache, the key and a kind of 0, 1 or 2.
        return Observable.create(new RessortCacheCallback(this, str, 0));
    }

    public Observable<List<Article>> getArticlesForResort(String str) {
        return Observable.create(new RessortCacheCallback(this, str, 1));
    }

    public Observable<Ressort> getResortForId(String str) {
        return Observable.create(emitter -> loadRessort(this, str, emitter));
    }

    public Observable<List<Ressort>> getResortList(String str) {
        return Observable.create(new RessortCacheCallback(this, str, 2));
    }

    public Observable<List<Ressort>> save(String str, List<Ressort> list) {
        return Observable.create(emitter -> invokeSaveResortList(this, str, list, emitter));
    }

    public Observable<Article> saveArticle(Article article) {
        return Observable.create(emitter -> loadArticle(this, article, emitter));
    }

    /**
     * The erased cast lets any throwable, checked or not, leave unchanged; callers write throw
     * only to satisfy the compiler.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }
}
