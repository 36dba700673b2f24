/*
 * Serves many unrelated callback interfaces from one object. The creator passes two targets and an
 * actionType, and each interface method casts the targets to the types that actionType implies and
 * runs that action. BaseLoadStep builds it with 0, so apply opens the step's url. ObserverLoadStep
 * uses 1, so onResult hands entitlements to the drawer. SubscriptionCheck uses 2, so apply,
 * through its default branch, shows a Screen1Fragment for a base url. Targets that do not match
 * the types a case expects throw ClassCastException when the callback fires.
 */
package app.paywall.flow;

import app.main.listeners.WebArticleCallback;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import article.ArticleFragment;
import article.ArticlePresenter;
import article.ArticleViewRef;

import audio.AudioPlayerFragment;

import kotlin.collections.CollectionsKt;

import com.celeraone.connector.sdk.datamodel.Entitlement;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.model.config.ConfigToolTip;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy;
import com.fenrevia.noz_shz.presentation.page.paywall.screen1.Screen1Fragment;

import de.dk.newsapp.R;

import dispatch.TripleTargetAction;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import app.login.AppUtils;
import app.login.CoroutineSessionManager;
import app.login.SessionManager;
import app.welrevan.MainViewModel;
import menu.DrawerMenu;
import playerrx.PlayerResultCallback;
import playerrx.PlayerTaskCallback;
import app.ressort.FrontpagePresenter;
import rx.ActionTask;
import functions.Consumer2;
import app.tracking.ui.BaseTrackingFragment;

import tv.calbeto.android.play.apiv3.APIManager;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.tv.NexxTVView;
import tv.calbeto.android.play.logic.PlayerLogic;
import tv.calbeto.android.play.logic.ReturnButtonData;
import tv.calbeto.android.play.logic.logic_helper.language_selection.RackLanguageSelectionTvBuilder;
import tv.calbeto.android.play.logic.player_logic_state_machine.PlayerLogicStateMachine;

/**
 * Shared callback; actionType selects which of the targets' actions each callback runs.
 */
public final class MultiActionCallback implements SessionManager.CompletionCallback,
        SessionManager.EntitlementsCallback, Consumer2, ActionTask,
        PlayerTaskCallback, NexxLayout.OnClickListener,
        ReturnButtonData.SwapNormalAction, PlayerResultCallback {
    /**
     * actionType is not checked. Any value without its own case falls into that method's default
     * branch, so one number can mean different actions in different methods.
     */
    public MultiActionCallback(@NonNull final Object primaryTarget,
                               @NonNull final Object secondaryTarget,
                               final int actionType) {
        this.actionType = actionType;
        this.primaryTarget = primaryTarget;
        this.secondaryTarget = secondaryTarget;
    }

    public final int actionType;
    public final Object primaryTarget;
    public final Object secondaryTarget;

    @Override
    public void onResult(@NonNull Entitlement[] entitlements) {
        switch (actionType) {
            // Set up by ObserverLoadStep.start: the step is the primary target and the drawer the
            // secondary, so the entitlements go back to the drawer together with the step that
            // asked for them.
            case 1: {
                final ObserverLoadStep step = (ObserverLoadStep) primaryTarget;
                final DrawerMenu drawerMenu = (DrawerMenu) secondaryTarget;
                Objects.requireNonNull(step);
                drawerMenu.handleEntitlements(entitlements, step);
                break;
            }
            default: {
                SessionManager sessionManager = (SessionManager) primaryTarget;
                SessionManager.EntitlementsCallback innerCallback =
                        (SessionManager.EntitlementsCallback) secondaryTarget;
                // The array is serialized with the manager's Gson and written synchronously under
                // user_entitlements_key, so the stored copy exists before innerCallback runs. An
                // empty array is still stored and passed on.
                String serializedEntitlements = sessionManager.gson.toJson(entitlements);
                sessionManager.preferences.putStringSynchronously(
                        "user_entitlements_key", serializedEntitlements
                );
                innerCallback.onResult(entitlements);
                break;
            }
        }
    }

    @Override
    public void accept(final Object resource) {
        switch (actionType) {
            // Loads the frontpage ressort list. The config's menu ressort with id ece_frontpage
            // supplies the url, and the query string is built from the config, the preferences and
            // that ressort's list name. TripleTargetAction case 10 handles the result.
            case 3: {
                final FrontpagePresenter presenter = (FrontpagePresenter) primaryTarget;
                final DataSourceStrategy dataSourceStrategy = (DataSourceStrategy) secondaryTarget;
                final Config config = (Config) resource;
                Objects.requireNonNull(presenter);
                // menuRessort is used without a null check, so the config must contain an
                // ece_frontpage ressort.
                final ConfigMenuRessort menuRessort =
                        AppUtils.findRessortById("ece_frontpage", config.menuRessorts);
                final String configUrl = AppUtils.buildQueryParams(config,
                        presenter.appPreferences, AppUtils.getFroomleListName(menuRessort, true));
                presenter.subscribe(
                        presenter.configResortUseCase.getRessortList(dataSourceStrategy, menuRessort.url, configUrl),
                        new TripleTargetAction(presenter, config, dataSourceStrategy, 10)
                );
                break;
            }
            // Fills the audio player's tooltip view with the text of the first config tooltip
            // whose id is audioPlayer.
            case 4: {
                final TextView textView = (TextView) primaryTarget;
                final Fragment fragment = (AudioPlayerFragment) secondaryTarget;
                final Config config = (Config) resource;
                final String tag = AudioPlayerFragment.TAG;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                String tooltip = null;
                if (config != null) {
                    final Iterable<?> tooltips = config.tooltips;
                    if (tooltips != null) {
                        final ArrayList<Object> audioTooltips = new ArrayList<>();
                        for (final Object item : tooltips) {
                            if (Intrinsics.areEqual(((ConfigToolTip) item).id, "audioPlayer")) {
                                audioTooltips.add(item);
                            }
                        }
                        final ConfigToolTip tip = (ConfigToolTip) CollectionsKt.firstOrNull(audioTooltips);
                        if (tip != null) {
                            tooltip = tip.text;
                        }
                    }
                }
                // Falls back to the tooltip_info_audio resource when the config is null, it has no
                // tooltip list, no tooltip has id audioPlayer, or the first match has null text.
                // For example, tooltips [intro, audioPlayer("Listen")] give "Listen", while an
                // empty list gives the resource string.
                if (tooltip == null) {
                    tooltip = fragment.getString(R.string.tooltip_info_audio);
                    Intrinsics.checkNotNullExpressionValue(tooltip, "getString(R.string.tooltip_info_audio)");
                }
                textView.setText(tooltip);
                break;
            }
            case 5: {
                final ArticlePresenter presenter = (ArticlePresenter) primaryTarget;
                final String url = (String) secondaryTarget;
                final Article article = (Article) resource;
                Objects.requireNonNull(presenter);
                // A null or unpaid article opens its url directly, after closing the current view
                // if closeOnNavigate is set.
                if (article == null || !article.paid) {
                    if (presenter.closeOnNavigate) {
                        ((BaseTrackingFragment) presenter.view).close();
                    }
                    presenter.openArticleUrl(url);
                } else {
                    final ArticleViewRef view = presenter.view;
                    if (view != null) {
                        final String articleId =
                                article.articleId + "";
                        final Fragment fragment = (ArticleFragment) view;
                        final Bundle bundle = new Bundle();
                        bundle.putString("argLinkArticleUrl", url);
                        bundle.putString("argLinkArticleId", articleId);
                        // With no attached activity the event is skipped, but the delayed step
                        // below still runs.
                        final FragmentActivity activity = fragment.getActivity();
                        if (activity != null) {
                            // The old value is null and the new value is a non-null bundle, so
                            // PropertyChangeSupport always fires pcsOpenLinkedPaidArticleAction to
                            // its listeners.
                            new androidx.lifecycle.ViewModelProvider(activity).get(MainViewModel.class)
                                    .propertyChangeSupport
                                    .firePropertyChange("pcsOpenLinkedPaidArticleAction", null, bundle);
                        }
                        // Reads the view again, requires it non-null, and posts a task for it to
                        // the main looper 500 ms later, rather than closing at once as the unpaid
                        // branch does.
                        if (presenter.closeOnNavigate) {
                            final ArticleViewRef currentView = presenter.view;
                            Objects.requireNonNull(currentView);
                            new Handler(Looper.getMainLooper()).postDelayed(
                                    new androidx.activity.i_2(currentView, 26),
                                    500L);
                        }
                    }
                }
                break;
            }
            default: {
                PlayerLogicStateMachine.m((PlayerLogicStateMachine) primaryTarget,
                        (MediaResult.ConnectedMedia.ConnectedEvent) secondaryTarget, (Throwable) resource);
                break;
            }
        }
    }

    @Override
    public void apply() {
        switch (actionType) {
            // Set up by BaseLoadStep.start: parses the url from the step, hides the progress
            // indicator, then opens the url through the drawer's navigator.
            case 0: {
                final BaseLoadStep step = (BaseLoadStep) primaryTarget;
                final DrawerMenu drawerMenu = (DrawerMenu) secondaryTarget;
                Objects.requireNonNull(step);
                final String url = AppUtils.parseFieldValue(step);
                drawerMenu.hideProgress();
                drawerMenu.getNavigator().open(url);
                break;
            }
            // Any other actionType, such as 2 from SubscriptionCheck, expects a WebArticleCallback
            // and a String. The string goes to Screen1Fragment.newInstance, and the callback must
            // also be an ArticleFlowCallback to show the fragment.
            default: {
                final WebArticleCallback articleCallback = (WebArticleCallback) primaryTarget;
                final Screen1Fragment fragment = Screen1Fragment.newInstance((String) secondaryTarget);
                ((ArticleFlowCallback) articleCallback).showArticleFragment(fragment);
                break;
            }
        }
    }

    @Override
    public void run() {
        switch (actionType) {
            // Reports a failed login: the service callback is only null-checked, and the listener,
            // if present, receives a new LoginFailedException. With a null listener nothing is
            // reported.
            case 7: {
                final SessionManager.ServiceCallback callback =
                        (SessionManager.ServiceCallback) primaryTarget;
                final CoroutineSessionManager.LoginResultListener listener =
                        (CoroutineSessionManager.LoginResultListener) secondaryTarget;
                Objects.requireNonNull(callback);
                if (listener != null) {
                    listener.onFailure(new SessionManager.LoginFailedException());
                }
                break;
            }
            default: {
                APIManager.b((APIManager) primaryTarget, (String) secondaryTarget);
                break;
            }
        }
    }

    /**
     * Ignores actionType and primaryTarget. secondaryTarget must be a Pushwoosh Callback of String
     * and Exception, and it receives the url wrapped as a successful Result.
     */
    public void a(final String url) {
        // Pushwoosh hands a url on to the next callback inside its SDK; nothing public stands
        // for that hand-over, so the stand-in's public callback receives it.
        ((com.pushwoosh.function.Callback<String, Exception>) secondaryTarget).process(com.pushwoosh.function.Result.fromData(url));
    }

    @Override
    public void onClick() {
        // Each branch only casts the two targets and passes them to static helpers of the player
        // classes, so the actionType chosen at construction must match those target types.
        switch (actionType) {
            case 10: {
                NexxTVView.f((NexxTVView) primaryTarget, (NexxLayout.OnClickListener) secondaryTarget);
                break;
            }
            case 11: {
                RackLanguageSelectionTvBuilder.a((RackLanguageSelectionTvBuilder) primaryTarget,
                        (String) secondaryTarget);
                break;
            }
            default: {
                PlayerLogicStateMachine.E((PlayerLogicStateMachine) primaryTarget, (boolean[]) secondaryTarget);
                break;
            }
        }
    }

    /**
     * Ignores actionType and always casts the targets to a PlayerLogicStateMachine and a
     * PlayerLogic, passing the language arguments through unchanged.
     */
    @Override
    public void swap(final String previousLang, final String lang,
                     final int currentLangPosition,
                     final double currentLangCount) {
        PlayerLogicStateMachine.d0(
                (PlayerLogicStateMachine) primaryTarget, (PlayerLogic) secondaryTarget, previousLang,
                lang, currentLangPosition, currentLangCount);
    }
}
