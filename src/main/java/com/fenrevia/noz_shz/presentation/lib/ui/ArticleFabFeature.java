package com.fenrevia.noz_shz.presentation.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;

import app.login.ChannelSubscriptionManager;
import app.welrevan.WelreVanViewModel;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import disposable.DisposableBag;
import helper.ThreadingHelper;

/**
 * The article pager's floating button: it subscribes the ressort's push channel. It is expanded
 * (with its label) over paid articles and collapsed otherwise. stickyButtonState and
 * stickyQuickMenuRefresh tell the pager when the button or the quick menu must change. The button
 * sits at the bottom end of a ConstraintLayout, whose margin lifts it above the audio player.
 */
public class ArticleFabFeature extends ConstraintLayout {
    public static final int DEFAULT_VALUE = 0;
    public static int defaultMode = 0;

    /** The button itself. */
    public final ExtendedFloatingActionButton fabView;
    /** The visibility the pager restores on ordinary pages. */
    public int savedVisibility = View.VISIBLE;
    public final DisposableBag stickyDisposables = new DisposableBag();
    public FabState fabState;
    public FabModels.PushChannel pushChannel;
    public WelreVanViewModel pushViewModel;

    private final MutableLiveData<Boolean> stickyButtonState = new MutableLiveData<>();
    private final MutableLiveData<Boolean> stickyQuickMenuRefresh = new MutableLiveData<>();

    public ArticleFabFeature(Context context) {
        this(context, null);
    }

    public ArticleFabFeature(Context context, AttributeSet attrs) {
        super(context, attrs);
        fabView = new ExtendedFloatingActionButton(context);
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.bottomToBottom = LayoutParams.PARENT_ID;
        params.endToEnd = LayoutParams.PARENT_ID;
        params.setMargins(margin, margin, margin, margin);
        addView(fabView, params);
    }

    public MutableLiveData<Boolean> getStickyButtonState() {
        return stickyButtonState;
    }

    public MutableLiveData<Boolean> getStickyQuickMenuRefresh() {
        return stickyQuickMenuRefresh;
    }

    /** Shows the button with its label; animated when animate is set. */
    public void expand(boolean animate, boolean showLabel) {
        setVisibility(View.VISIBLE);
        if (!showLabel) {
            fabView.shrink();
        } else if (animate) {
            fabView.extend();
        } else {
            fabView.setExtended(true);
        }
    }

    /** Shows the button without its label. */
    public void collapse() {
        fabView.shrink();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        fabView.setEnabled(enabled);
    }

    /**
     * Adds the channel to the user's push channels or removes it, and stores the new list; the
     * listeners hear how it went.
     */
    public void updatePushSubscription(boolean subscribe, String channelName,
                                       ChannelSubscriptionManager.ChannelsListener onSuccess,
                                       ChannelSubscriptionManager.ErrorListener onError) {
        SharedPreferencesModule preferences = App.Companion.getInstance().getComponent().getSharedPreferencesModule();
        List<String> channels = new ArrayList<>(ChannelSubscriptionManager.readSubscribedChannels(preferences));
        if (subscribe) {
            if (!channels.contains(channelName)) {
                channels.add(channelName);
            }
        } else {
            channels.remove(channelName);
        }
        setEnabled(false);
        new ChannelSubscriptionManager(stickyDisposables, ThreadingHelper.getConfigResortUseCase(App.Companion.getInstance()),
                App.Companion.getInstance().getComponent().getThreadingModule(), preferences)
                .subscribeChannels(channels, onSuccess, onError);
    }
}
