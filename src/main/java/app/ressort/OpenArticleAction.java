/*
 * When invoked, packs the article id, ressort identifier, ressort id and caller flags into a
 * Bundle and hands it to the article pager of the MainFragment two levels above the presenter's
 * RessortFragment view. Every value is captured at construction, so the action can be stored and
 * run later and needs only the presenter's view at that time. It returns Unit so it fits a Kotlin
 * no-argument callback.
 */
package app.ressort;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.fenrevia.noz_shz.presentation.page.main.MainFragment;

import java.util.Objects;

import app.login.AppUtils;

public final class OpenArticleAction implements kotlin.jvm.functions.Function0 {
    public final FrontpagePresenter frontpagePresenter;
    public final int articleId;
    public final String ressortIdentifier;
    public final String ressortId;
    public final int callerFlags;
    public final String froomleRequestId;
    public final String froomleUserGroup;
    public final String froomleVersion;

    public OpenArticleAction(FrontpagePresenter frontpagePresenter, int i, String str, String str2, int i2, String str3, String str4, String str5) {
        this.frontpagePresenter = frontpagePresenter;
        this.articleId = i;
        this.ressortIdentifier = str;
        this.ressortId = str2;
        this.callerFlags = i2;
        this.froomleRequestId = str3;
        this.froomleUserGroup = str4;
        this.froomleVersion = str5;
    }

    @Override
    public final Object invoke() {
        FrontpagePresenter frontpagePresenter = this.frontpagePresenter;
        int articleId = this.articleId;
        String ressortIdentifier = this.ressortIdentifier;
        String ressortId = this.ressortId;
        int callerFlags = this.callerFlags;
        String froomleRequestId = this.froomleRequestId;
        String froomleUserGroup = this.froomleUserGroup;
        String froomleVersion = this.froomleVersion;
        // The cast and null check run outside the try below, so a presenter whose view is null or
        // not a RessortFragment makes invoke throw instead of being logged.
        Fragment fragment = (RessortFragment) frontpagePresenter.view;
        Objects.requireNonNull(fragment);
        Bundle bundle = new Bundle();
        // The extra key is written only when the AppUtils feature check passes and the request id,
        // user group and version strings are all non-null; a null version, for example, leaves
        // just the four standard keys.
        if (AppUtils.isFroomleEnabled() && froomleRequestId != null && froomleUserGroup != null && froomleVersion != null) {
            bundle.putInt("arg_article_id_opened_from_froomle_ressort", articleId);
        }
        bundle.putInt("arg_article_id", articleId);
        bundle.putString("arg_ressort_identifier", ressortIdentifier);
        bundle.putString("arg_ressort_id", ressortId);
        bundle.putInt("arg_article_caller_flags", callerFlags);
        // The grandparent fragment must be a MainFragment. A null parent or a different type
        // throws, the exception is handed to Logger.log, and the tap does not crash.
        try {
            ((MainFragment) fragment.getParentFragment().getParentFragment()).showArticlePager(bundle);
        } catch (Exception exception) {
            logging.Logger.log(exception);
        }
        return kotlin.Unit.INSTANCE;
    }
}
