/*
 * Supplies config, article, ressort and story streams, all built on one shared config held in
 * App.config. fetchConfig loads the config from the cloud, stores it there and starts audio;
 * getConfig hands out the stored value or waits until some other call stores it, so nothing that
 * needs a config emits before a load has succeeded. Articles come from the cache first, then from
 * the server when the flag allows, and otherwise fall back to a default Article. Ressort URLs are
 * built as baseUrl + identifier + apiPostfix + suffix and passed to ressortRepository. The
 * companion functions are the bodies of the flatMap steps and take the use case as an explicit
 * argument.
 */
package com.fenrevia.noz_shz.data.app.repository.config_ressort

import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.data.api.model.story.ApiRootStories
import com.fenrevia.noz_shz.data.api.service.ConfigService
import com.fenrevia.noz_shz.data.app.model.config.Config
import com.fenrevia.noz_shz.data.app.model.resort.Article
import com.fenrevia.noz_shz.data.app.model.resort.Ressort
import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository
import features.FeatureFlags
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger
import app.login.AppUtils
import java.util.concurrent.TimeUnit

class ConfigResortUseCase(
    private val configRepository: ConfigRepository,
    private val ressortRepository: RessortRepository,
    private val storyRepository: StoryRepository
) {
    /**
     * Keeps everything before the first '?', so "a/b?x=1" becomes "a/b". A URL without '?' comes
     * back unchanged, and one that starts with '?' becomes empty.
     */
    private fun getUrlWithoutParams(url: String): String {
        var cleanUrl = url
        val index = url.indexOf('?')
        if (index > -1) {
            cleanUrl = url.substring(0, index)
        }
        return cleanUrl
    }

    /**
     * Appends the path as is, so "h/art" becomes "h/art/newsapp/json" and "h/art/" becomes
     * "h/art//newsapp/json".
     */
    private fun transformArticleUrl(articleUrl: String): String {
        return "$articleUrl/newsapp/json"
    }

    /**
     * Each emitted config overwrites App.config before audio is started, and this releases any
     * getConfig call that is waiting.
     */
    fun fetchConfig(): Observable<Config> {
        return configRepository.fetchConfig(DataSourceStrategy.CLOUD_ONLY).doOnNext { o: Config ->
            App.config = o
            AudioRepository.init(o.audioConfigs)
        }
    }

    fun getArticle(articleUrl: String): Observable<Article> {
        Logger.tree.d("getArticle called")
        // Stripping parameters here makes the cache and server lookups below ignore the query
        // string.
        val url = getUrlWithoutParams(articleUrl)
        return getConfig().flatMap { config -> getArticleForConfig(url, this, config) }
    }

    /**
     * Expects config.paywall to hold at least one entry, because the defaults below read
     * paywall[0].
     */
    private fun articleForConfig(url: String, config: Config): Observable<Article> {
            return if(FeatureFlags.isServerFetchEnabled(url)) {
                // The server is asked only if the cache completes empty, and a default Article is
                // built only if both are empty. The timeout counts seconds over the whole chain,
                // and a timeout or any error becomes a fallback article, so this branch does not
                // emit errors.
                ressortRepository.getArticleFromCache(url)
                    .switchIfEmpty(getArticleFromServer(url))
                    .switchIfEmpty { observer ->
                        observer.onNext(
                            Article.createArticle(
                                url, config.paywall[0].freemiumPaidDefault
                            )
                        )
                        // Completing right after the single item lets timeout and toList in
                        // callers finish.
                        observer.onComplete()
                    }
                    .timeout(getTimeout(config), TimeUnit.SECONDS)
                    .onErrorReturn { throwable -> createFallbackArticle(config, url, throwable) }
            } else {
                // Without the flag, only the cache is used, and the default Article carries no
                // paywall value.
                ressortRepository.getArticleFromCache(url)
                .switchIfEmpty { observer -> observer.onNext(Article.createArticle(url)); observer.onComplete() }
            }
    }

    /**
     * The URL is not stripped of parameters here; articleForConfig passes one that is already
     * stripped.
     */
    fun getArticleFromServer(articleUrl: String): Observable<Article> {
        return getConfig().flatMap { getArticleFromServerForConfig(this, articleUrl, it) }
    }

    private fun articleFromServerForConfig(articleUrl: String, it: Config): Observable<Article> {
        return ressortRepository.getArticleFromServer(transformArticleUrl(articleUrl), it)
    }

    /**
     * A null list gives an empty list. flatMap merges the streams, so the list is in completion
     * order rather than input order, and any inner error fails the whole list.
     */
    fun getArticles(articleUrls: List<String>?): Observable<List<Article>> {
        val observableList: MutableList<Observable<Article>> = ArrayList()
        if (articleUrls != null) {
            for (url in articleUrls) {
                observableList.add(getArticle(url))
            }
        }
        return Observable.fromIterable(observableList)
            .flatMap { observeOnIoScheduler(it) }
            .toList()
            .toObservable()
    }

    /**
     * With no stored config, a coroutine in a new scope checks every 200 ms with no upper limit.
     * It emits on the coroutine's thread, and disposing the subscription cancels the job.
     */
    fun getConfig(): Observable<Config> {
        val config = App.config
        return if (config != null) {
            Observable.just(config)
        } else Observable.create { emitter: ObservableEmitter<Config> ->
            // Poll until the config has been loaded elsewhere
            val job = CoroutineScope(Job()).launch {
                var loadedConfig = App.config
                while (loadedConfig == null) {
                    delay(200)
                    loadedConfig = App.config
                }
                // The loop exits only when loadedConfig is non-null.
                emitter.onNext(loadedConfig!!)
                emitter.onComplete()
            }
            emitter.setCancellable { job.cancel() }
        }
    }

    /**
     * CLOUD_ONLY stays cloud-only, and every other strategy is sent to the repository as ANY.
     */
    fun getRessort(dataSourceStrategy: DataSourceStrategy,
                   ressortIdentifier: String?,
                   ressortId: String?): Observable<Ressort> {
        return when (dataSourceStrategy) {
            DataSourceStrategy.CLOUD_ONLY -> {
                getConfig().flatMap { config -> getRessortCloud(this, ressortIdentifier, ressortId, config) }
            }

            else -> {
                getConfig().flatMap { config -> getRessortAny(this, ressortIdentifier, ressortId, config) }
            }
        }
    }

    /**
     * ressortId must not be null: a null makes the !! throw inside flatMap, and the stream ends
     * with that error. For example, baseUrl "B", a null identifier and apiPostfix "P" give the URL
     * "BP".
     */
    private fun ressortForConfig(strategy: DataSourceStrategy, ressortIdentifier: String?, ressortId: String?, config: Config): Observable<Ressort> {
        return when (strategy) {
            DataSourceStrategy.CLOUD_ONLY -> {
                    val s = handleRessortIdentifier(ressortIdentifier)
                    ressortRepository.get(DataSourceStrategy.CLOUD_ONLY, ressortId!!,
                        config.baseUrl + s + config.apiPostfix)
            }

            else -> {
                    val s = handleRessortIdentifier(ressortIdentifier)
                    ressortRepository.get(DataSourceStrategy.ANY, ressortId!!,
                        config.baseUrl + s + config.apiPostfix)
            }
        }
    }

    /**
     * Both functions run on the loaded config. Their results form the URL as baseUrl + identifier
     * + apiPostfix + localBox.
     */
    fun getRessortList(dataSourceStrategy: DataSourceStrategy,
                       ressortIdentifier: Function<Config, String>,
                       localBox: Function<Config, String>): Observable<List<Ressort>> {
        return when (dataSourceStrategy) {
            DataSourceStrategy.CLOUD_ONLY -> {
                getConfig().flatMap { config: Config ->
                    val s = handleRessortIdentifier(ressortIdentifier.apply(config))
                    ressortRepository.list(
                        DataSourceStrategy.CLOUD_ONLY, config.baseUrl + s + config.apiPostfix
                        + localBox.apply(config)
                    )
                }
            }

            else -> {
                getConfig().flatMap { config: Config -> getRessortListAny(this, ressortIdentifier, localBox, config) }
            }
        }
    }

    private fun ressortListAnyForConfig(ressortIdentifier: Function<Config, String>,
                                        localBox: Function<Config, String>, config: Config): Observable<List<Ressort>> {
                    val s = handleRessortIdentifier(ressortIdentifier.apply(config))
                    return ressortRepository.list(
                        DataSourceStrategy.ANY, config.baseUrl + s + config.apiPostfix
                        + localBox.apply(config)
                    )
    }

    /**
     * Unlike the other overloads, this one passes the strategy through unchanged and appends the
     * query exactly as given.
     */
    fun getRessortList(dataSourceStrategy: DataSourceStrategy,
                       ressortIdentifier: String?,
                       query: String): Observable<List<Ressort>> {
        return getConfig().flatMap { config ->
            val s = handleRessortIdentifier(ressortIdentifier)
            ressortRepository.list(dataSourceStrategy, config.baseUrl + s + config.apiPostfix + query)
        }
    }

    /**
     * An empty froomleListName leaves the URL unchanged. Otherwise the name and device id are
     * joined with '&' if the URL already has a '?' and with '?' if it does not. For example,
     * "B/x?a=1" with name "n" gives "B/x?a=1&n&device_id=" followed by the device id.
     */
    fun getRessortList(
        froomleListName: String,
        dataSourceStrategy: DataSourceStrategy,
        ressortIdentifier: String?
    ): Observable<List<Ressort>> {
        return getConfig().flatMap { config ->
            val s = handleRessortIdentifier(ressortIdentifier)
            var url = config.baseUrl + s + config.apiPostfix
            if (froomleListName.isNotEmpty()) {
                val froomleParams = "$froomleListName&device_id=${AppUtils.getDeviceId()}"
                url = if (url.contains("?")) {
                    "$url&$froomleParams"
                } else {
                    "$url?$froomleParams"
                }
            }
            ressortRepository.list(dataSourceStrategy, url)
        }
    }
    /**
     * If the conversion throws, 1000000 seconds is used. In articleForConfig that is applied
     * through TimeUnit.SECONDS.
     */
    private fun getTimeout(config: Config): Long {
        return try {
            config.callArticleJsonTimeout.toLong()
        } catch (e: Exception) {
            1000000L
        }
    }

    /**
     * A null identifier adds nothing to the URL.
     */
    private fun handleRessortIdentifier(ressortIdentifier: String?): String {
        return ressortIdentifier ?: ""
    }

    fun clearConfigCache(): Completable {
        return configRepository.clearCache()
    }

    fun clearRessortCache(): Completable {
        return ressortRepository.clearCache()
    }

    /**
     * Returns the service from the repository's cloud source.
     */
    fun getService(): ConfigService {
        return configRepository.cloud.service
    }

    /**
     * Delegates as is; the config is not waited for here.
     */
    fun getStories(storyUrl: String?, dataSourceStrategy: DataSourceStrategy): Observable<ApiRootStories> {
        return storyRepository.getStories(storyUrl, dataSourceStrategy)
    }

    // Static entry points for the mapping functions; each is the body of one step above.
    companion object {
        @JvmStatic
        fun <T> observeOnIoScheduler(observable: Observable<T>): Observable<T> = observable.observeOn(Schedulers.io())

        @JvmStatic
        fun getArticleFromServerForConfig(useCase: ConfigResortUseCase, articleUrl: String, config: Config): Observable<Article> =
            useCase.articleFromServerForConfig(articleUrl, config)

        @JvmStatic
        fun getArticleForConfig(url: String, useCase: ConfigResortUseCase, config: Config): Observable<Article> =
            useCase.articleForConfig(url, config)

        /**
         * The throwable is ignored, so every failure gives the same default article.
         */
        @JvmStatic
        fun createFallbackArticle(config: Config, url: String, throwable: Throwable): Article =
            Article.createArticle(url, config.paywall[0].freemiumPaidDefault)

        @JvmStatic
        fun getRessortAny(useCase: ConfigResortUseCase, ressortIdentifier: String?, ressortId: String?, config: Config): Observable<Ressort> =
            useCase.ressortForConfig(DataSourceStrategy.ANY, ressortIdentifier, ressortId, config)

        @JvmStatic
        fun getRessortCloud(useCase: ConfigResortUseCase, ressortIdentifier: String?, ressortId: String?, config: Config): Observable<Ressort> =
            useCase.ressortForConfig(DataSourceStrategy.CLOUD_ONLY, ressortIdentifier, ressortId, config)

        @JvmStatic
        fun getRessortListAny(useCase: ConfigResortUseCase, ressortIdentifier: Function<Config, String>,
                              localBox: Function<Config, String>, config: Config): Observable<List<Ressort>> =
            useCase.ressortListAnyForConfig(ressortIdentifier, localBox, config)
    }
}
