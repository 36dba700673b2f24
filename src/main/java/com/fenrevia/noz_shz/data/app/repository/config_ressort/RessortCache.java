package com.fenrevia.noz_shz.data.app.repository.config_ressort;

import androidx.media3.session.b0_2;

import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.model.resort.Ressort;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mf.a0_2;

import t.h_2;

import app.dispatch3.DispatchingCallback;
import app.dispatch3.SwitchingTaskDispatcher;

import ze.p_2;

/**
 * Keeps three indexes: ressort lists per key, ressorts by id, and articles by articleId. Only
 * ressortListMap is a concurrent map.
 */
public class RessortCache {
    private h_2<Article> articleMap;
    private ConcurrentHashMap<String, List<Ressort>> ressortListMap;
    private Map<String, Ressort> ressortMap;

    public RessortCache() {
        ressortListMap = new ConcurrentHashMap<>();
        ressortMap = new HashMap<>();
        articleMap = new h_2<>();
    }

    /**
     * Clears ressorts and articles but leaves ressortListMap as is, so getResortList can still
     * return lists after clear.
     */
    private void doClear(ze.c_2 source) throws Exception {
        ressortMap.clear();
        // empties the article map in place
        h_2<Article> articleMap = this.articleMap;
        // Nulls the first e values and sets e to zero, reusing the same array instead of
        // allocating a new one.
        int size = articleMap.e;
        Object[] values = articleMap.d;
        for (int i = 0; i < size; i++) {
            values[i] = null;
        }
        articleMap.e = 0;
        articleMap.a = false;
        ((if_.a_2.a_3) source).b();
    }

    private void doGetArticleForId(Integer num, p_2 callback) throws Exception {
        // An unknown id gives no value, only the final call.
        Article article = articleMap.e(num, null);
        if (article != null) {
            ((a0_2.a_2) callback).e(article);
        }
        ((a0_2.a_2) callback).c();
    }

    /**
     * Compares case-insensitively against ampLink, then shareLink. One article is passed at most
     * once, but every matching article is passed.
     */
    private void doGetArticleForUrl(String str, p_2 callback) throws Exception {
        for (int i = 0; i < articleMap.i(); i++) {
            int g = articleMap.g(i);
            Article article = articleMap.e(g, null);
            if (str.equalsIgnoreCase(article.ampLink)) {
                ((a0_2.a_2) callback).e(article);
            } else if (str.equalsIgnoreCase(article.shareLink)) {
                ((a0_2.a_2) callback).e(article);
            }
        }
        ((a0_2.a_2) callback).c();
    }

    private void doGetArticlesForResort(String str, p_2 callback) throws Exception {
        Ressort ressort;
        // A ressort key mapped to null counts as absent.
        if (ressortMap.containsKey(str) && (ressort = ressortMap.get(str)) != null) {
            List<Article> list = ressort.articles;
            ((a0_2.a_2) callback).e(list);
        }
        ((a0_2.a_2) callback).c();
    }

    private void doGetResortForId(String str, p_2 callback) throws Exception {
        if (ressortMap.containsKey(str)) {
            Ressort ressort = ressortMap.get(str);
            ((a0_2.a_2) callback).e(ressort);
        }
        ((a0_2.a_2) callback).c();
    }

    private void doGetResortList(String str, p_2 callback) throws Exception {
        if (ressortListMap.containsKey(str)) {
            List<Ressort> list = ressortListMap.get(str);
            ((a0_2.a_2) callback).e(list);
        }
        ((a0_2.a_2) callback).c();
    }

    /**
     * A later ressort with the same id replaces an earlier one, and the article index keeps the
     * last article seen per articleId. Articles are only added here, so ones missing from a new
     * list stay until clear.
     */
    private void doSave(String str, List<Ressort> list, p_2 callback) throws Exception {
        ressortListMap.remove(str);
        ressortListMap.put(str, list);
        for (Ressort ressort : list) {
            ressortMap.remove(ressort.id);
            ressortMap.put(ressort.id, ressort);
            for (Article article : ressort.articles) {
                articleMap.h(article.articleId, article);
            }
        }
        ((a0_2.a_2) callback).e(list);
        ((a0_2.a_2) callback).c();
    }

    private void doSaveArticle(Article article, p_2 callback) throws Exception {
        // Replaces any article already held under the same id.
        articleMap.h(article.articleId, article);
        ((a0_2.a_2) callback).e(article);
        ((a0_2.a_2) callback).c();
    }

    public static void invokeGetArticlesForResort(RessortCache ressortCache, String str, p_2 callback) {
        try {
            ressortCache.doGetArticlesForResort(str, callback);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static void invokeGetResortList(RessortCache ressortCache, String str, p_2 callback) {
        try {
            ressortCache.doGetResortList(str, callback);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static void invokeGetArticleForId(RessortCache ressortCache, Integer num, p_2 callback) {
        try {
            ressortCache.doGetArticleForId(num, callback);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static void invokeGetArticleForUrl(RessortCache ressortCache, String str, p_2 callback) {
        try {
            ressortCache.doGetArticleForUrl(str, callback);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static void invokeSaveArticle(RessortCache ressortCache, Article article, p_2 callback) {
        try {
            ressortCache.doSaveArticle(article, callback);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static void invokeGetResortForId(RessortCache ressortCache, String str, p_2 callback) {
        try {
            ressortCache.doGetResortForId(str, callback);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static void invokeSaveResortList(RessortCache ressortCache, String str, List<Ressort> list, p_2 callback) {
        try {
            ressortCache.doSave(str, list, callback);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static void invokeClear(RessortCache ressortCache, ze.c_2 source) {
        try {
            ressortCache.doClear(source);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public ze.b_2 clear() {
        return ze.b_2.c(new SwitchingCallback(this, 1));
    }

    public ze.n_2<Article> getArticleForId(Integer num) {
        return ze.n_2.create(new SwitchingTaskDispatcher(this, num, 23));
    }

    public ze.n_2<Article> getArticleForUrl(String str) {
        return ze.n_2.create(new RessortCacheCallback(this, str, 0));
    }

    public ze.n_2<List<Article>> getArticlesForResort(String str) {
        return ze.n_2.create(new RessortCacheCallback(this, str, 1));
    }

    public ze.n_2<Ressort> getResortForId(String str) {
        return ze.n_2.create(new DispatchingCallback(this, str, 21));
    }

    public ze.n_2<List<Ressort>> getResortList(String str) {
        return ze.n_2.create(new RessortCacheCallback(this, str, 2));
    }

    public ze.n_2<List<Ressort>> save(String str, List<Ressort> list) {
        return ze.n_2.create(new b0_2(this, str, list, 4));
    }

    public ze.n_2<Article> saveArticle(Article article) {
        return ze.n_2.create(new DispatchingCallback(this, article, 22));
    }

    /**
     * Same unchecked rethrow as in ConfigCache. The throw at each call site only satisfies the
     * compiler.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }
}
