/*
 * Another multiplexing callback with two targets fixed at construction. accept and run switch on
 * actionType, while the other interface methods ignore it and always cast the targets one fixed
 * way. accept case 0 picks which additional paywall the drawer shows, case 1 hands a ressort back
 * to the main screen, and run case 2 logs a web service error. The remaining branches pass their
 * arguments to static helpers of the player and reporting classes. A target of the wrong type
 * throws ClassCastException.
 */
package app.paywall.flow;

import android.content.Intent;

import androidx.annotation.NonNull;

import article.ArticleFragment;
import article.ArticlePresenter;

import com.celeraone.connector.sdk.remoting.WebServiceException;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.model.config.AdditionalPaywall;
import com.fenrevia.noz_shz.data.app.model.config.Config;

import java.util.List;
import java.util.Objects;

import logging.Logger;
import app.login.AppUtils;
import playerrx.PlayerResultCallback;
import playerrx.PlayerTaskCallback;
import results.ResultData;
import results.ResultHandler;
import rx.ActionTask;
import functions.Consumer2;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.apiv3.APIManager;
import tv.calbeto.android.play.apiv3.sequencing.AddToWatchedParams;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.tv.NexxTVControllerView;
import tv.calbeto.android.play.logic.PlayerLogic;
import tv.calbeto.android.play.logic.ReturnButtonData;
import tv.calbeto.android.play.logic.player_logic_state_machine.PlayerLogicStateMachine;
import tv.calbeto.android.play.logic.texttracks.TextTrackHandler;
import tv.calbeto.android.play.reporting.ReportingManager;
import tv.calbeto.android.play.reporting.request.RequestObject;

/**
 * Shared callback; actionType selects which of the targets' actions each callback runs.
 */
public final class PlayerEventCallback implements Consumer2, ActionTask, PlayerTaskCallback,
        NexxLayout.ChangePositionOnClickListener, ReturnButtonData.SwapGlobalAction,
        NexxLayout.OnClickListener, ResultHandler, PlayerResultCallback {
    public PlayerEventCallback(@NonNull final Object primaryTarget,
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
    public void accept(final Object resource) {
        switch (actionType) {
            // Shows the additional paywall whose id matches paywallId. The first match in list
            // order wins: ids [a, b, b] with paywallId b pick the first b.
            case 0: {
                ReleaseDrawer drawer = (ReleaseDrawer) primaryTarget;
                String paywallId = (String) secondaryTarget;
                final Config config = (Config) resource;
                AdditionalPaywall additionalPaywall = null;
                Objects.requireNonNull(drawer);
                // additionalPaywall stays null, and the drawer is asked to show null, when
                // paywallId is null, AppUtils reports the list null or empty, or no id matches.
                if (paywallId != null) {
                    List<AdditionalPaywall> additionalPaywalls =
                            config.additionalPaywalls;
                    if (!AppUtils.isNullOrEmptyCollection(additionalPaywalls)) {
                        for (AdditionalPaywall paywall : additionalPaywalls) {
                            if (paywall.id.contentEquals(paywallId)) {
                                additionalPaywall = paywall;
                                break;
                            }
                        }
                    }
                }
                drawer.paywallView.showPaywall(additionalPaywall);
                break;

            }
            // Acts only when ressortId names a menu ressort in the config. It leaves the article
            // screen through onBackPressed, then sends the local broadcast extern_paywall_request
            // carrying the id. An unknown id does nothing.
            case 1: {
                ArticlePresenter presenter = (ArticlePresenter) primaryTarget;
                String ressortId = (String) secondaryTarget;
                final Config config = (Config) resource;
                Objects.requireNonNull(presenter);
                if (AppUtils.findRessortById(ressortId,
                        config.menuRessorts) != null) {
                    ((ArticleFragment) presenter.view)
                            .getActivity().onBackPressed();
                    final Intent intent =
                            new Intent("extern_paywall_request");
                    intent.putExtra(
                            "extra_send_ressort_id_to_main",
                            ressortId);
                    App.instance.sendLocalBroadcast(intent);
                }
                break;
            }
            default: {
                ReportingManager.c((ReportingManager) primaryTarget,
                        (RequestObject) secondaryTarget, (Throwable) resource);
                break;
            }
        }
    }

    @Override
    public void run() {
        switch (actionType) {
            case 2: {
                // Case 2 logs primaryTarget as the exception, with the status of secondaryTarget,
                // which must be a WebServiceException, through Logger.tree.
                final Exception exception = (Exception) primaryTarget;
                final Object[] args = {((WebServiceException) secondaryTarget).getStatus()};
                Logger.tree.e(exception, "Unhandled WebServiceException - status %s", args);
                break;
            }
            case 3: {
                APIManager.h((APIManager) primaryTarget,
                        (AddToWatchedParams) secondaryTarget);
                break;
            }
            default: {
                PlayerLogicStateMachine.u((PlayerLogicStateMachine) primaryTarget,
                        (ReportingManager) secondaryTarget);
                break;
            }
        }
    }

    @Override
    public void onResult(final ResultData resultData) {
        TextTrackHandler.h((Media) primaryTarget,
                (TextTrackHandler) secondaryTarget, resultData);
    }

    /**
     * The clicked position is passed on together with the controller view and the secondary
     * listener.
     */
    @Override
    public void onClick(final int position) {
        final NexxLayout.ChangePositionOnClickListener changePositionOnClickListener =
                (NexxLayout.ChangePositionOnClickListener) secondaryTarget;
        NexxTVControllerView.t2((NexxTVControllerView) primaryTarget,
                changePositionOnClickListener, position);
    }

    @Override
    public void onClick() {
        PlayerLogicStateMachine.w((PlayerLogicStateMachine) primaryTarget,
                (Media) secondaryTarget);
    }

    @Override
    public void swap(final String previousLang, final int currentLangPosition,
                     final double currentLangCount) {
        PlayerLogicStateMachine.f0((PlayerLogicStateMachine) primaryTarget,
                (PlayerLogic) secondaryTarget, previousLang, currentLangPosition,
                currentLangCount);
    }
}
