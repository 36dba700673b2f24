/*
 * One object that serves as many different callback types. It holds a target object and an int
 * mask, and each interface method casts the target to the type that callback needs and forwards to
 * it. Only apply and the no-argument onClick look at mask; the other callbacks depend solely on
 * which object was passed in. Pairing a mask or callback with a target of the wrong type fails
 * with ClassCastException when the callback runs.
 */
package com.fenrevia.noz_shz.data.app.repository.audio;

import android.view.ViewGroup;

import com.fenrevia.noz_shz.data.api.model.config.ApiRootConfig;
import com.fenrevia.noz_shz.data.api.model.resort.ApiArticle;
import com.fenrevia.noz_shz.data.api.model.search.ApiSearch;
import com.fenrevia.noz_shz.data.api.model.story.ApiRootStories;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.post.PlaylistResponse;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuSetting;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigCloud;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.RessortCache;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.RessortCloud;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.StoryCache;
import com.fenrevia.noz_shz.data.app.repository.search.SearchCloud;

import io.reactivex.functions.Function;

import app.ressort.FrontpagePresenter;

import imagesize.ImageSizePresenter;
import jd.ImageSizeViewState;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.internal.Util;

import app.login.AppUtils;

import tv.calbeto.android.play.NexxPLAY;
import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.logic.PlayerLogic;
import tv.calbeto.android.play.logic.ReturnButtonData;
import tv.calbeto.android.play.logic.player_logic_state_machine.PlayerLogicStateMachine;
import tv.calbeto.android.play.logic.texttracks.TextTrackHandler;
import tv.calbeto.android.play.reporting.ReportingManager;
import tv.calbeto.android.play.reporting.RootViewVisibilityState;
import tv.calbeto.android.play.reporting.RootViewVisibilityStateProvider;

public final class ActionDispatcher implements Function, EventListener.Factory, RootViewVisibilityStateProvider, io.reactivex.functions.Consumer, ReturnButtonData.SwapNormalAction, io.reactivex.functions.Predicate, NexxLayout.OnClickListener, NexxLayout.OnClickWithContextListener {

    /**
     * Target of every callback; its runtime type must match the callback this instance is used as.
     */
    public final Object object;
    /**
     * Selects the branch in apply (0 to 6, anything else takes default) and in onClick (7 versus
     * everything else).
     */
    public final int mask;

    public ActionDispatcher(Object object, int mask) {
        this.mask = mask;
        this.object = object;
    }

    @Override
    public Object apply(Object object) {
        Object target;
        Object result = null;
        // Java picks a case by value regardless of where default sits, so default only runs for
        // masks outside 0 to 6; for example, mask 9 builds the image-size view state.
        switch (mask) {
            default:
                target = this.object;
                ImageSizePresenter imageSizePresenter = (ImageSizePresenter) target;
                // Reads the stored image size synchronously and falls back to 0 when none is
                // saved. The "teaserSize" setting from the incoming Config must be found, since
                // its headline and txt fields are read directly.
                int imageSize = imageSizePresenter.preferences.getIntSynchronously("imageSize_key", 0);
                ConfigMenuSetting teaserSetting = AppUtils.findMenuSetting("teaserSize", (Config) object);
                result = new ImageSizeViewState(imageSize, teaserSetting.headline, teaserSetting.txt);
                break;
            case 0:
                target = this.object;
                // Mask 0 strips playlist items without a 3Q id through the repository; the
                // response is changed in place and returned.
                result = AudioRepository.removeInvalidItemsOf((AudioRepository) target, (PlaylistResponse) object);
                break;
            case 1:
                target = this.object;
                result = ConfigCloud.transformConfigFromTest((ConfigCloud) target, (ApiRootConfig) object);
                break;
            case 2:
                target = this.object;
                result = RessortCloud.transformArticle((RessortCloud) target, (ApiArticle) object);
                break;
            case 3:
                target = this.object;
                // Masks 3 and 4 pass on whatever the cache's save method returns.
                result = ((RessortCache) target).saveArticle((Article) object);
                break;
            case 4:
                target = this.object;
                result = ((StoryCache) target).save((ApiRootStories) object);
                break;
            case 5:
                target = this.object;
                result = SearchCloud.transformSearch((SearchCloud) target, (ApiSearch) object);
                break;
            case 6:
                target = this.object;
                // Mask 6 combines the incoming Config with the presenter's app preferences into
                // ticker URL parameters.
                result = AppUtils.buildTickerUrlParams((Config) object, ((FrontpagePresenter) target).appPreferences);
                break;
        }
        return result;
    }

    @Override
    public void accept(Object object) {
        // Hands the held NexxLayout and the received Throwable to PlayerLogicStateMachine.r0.
        PlayerLogicStateMachine.r0((NexxLayout) this.object, (Throwable) object);
    }

    public boolean check() {
        // Pushwoosh's in-app check is internal to the SDK; the stand-in's in-app resource answers
        // the same question in public: whether its content is loaded.
        return ((com.pushwoosh.inapp.loader.InAppResource) this.object).isLoaded();
    }

    @Override
    public EventListener create(Call call) {
        // The Call argument is ignored, so every call made through this factory shares the same
        // held listener instance.
        return (EventListener) this.object;
    }

    @Override
    public RootViewVisibilityState get() {
        return NexxPLAY.g((ViewGroup) this.object);
    }

    @Override
    public boolean test(Object object) {
        // True when the given HotSpotData is an instance of the held Class.
        return ((Class) this.object).isInstance((HotSpotData) object);
    }

    @Override
    public void onClick() {
        switch (mask) {
            default:
                TextTrackHandler.b((TextTrackHandler) this.object);
                break;
            // Mask 7 treats the target as ReturnButtonData; any other mask treats it as a
            // TextTrackHandler.
            case 7:
                ((ReturnButtonData) object).returnToPrevious();
                break;
        }
    }

    @Override
    public void onClick(String url) {
        PlayerLogicStateMachine.W((ReportingManager) object, url);
    }

    @Override
    public void swap(String key, String value, int valueId, double number) {
        PlayerLogicStateMachine.N((PlayerLogic) object, key, value, valueId, number);
    }
}
