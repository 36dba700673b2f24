/*
 * Applies a LiveData value to one of several screens, chosen by the type given at construction.
 * Each branch casts both the target and the value to its own types, so a mismatched pair throws
 * ClassCastException. The branches change views directly: FAB margin and visibility, the skip-back
 * button, a playlist row, login progress and error routing, the local edition choice, and the
 * storage usage text. The login and edition branches also start config loads through their
 * presenters.
 */
package app.article;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import audio.AudioPlayerManager;
import com.fenrevia.noz_shz.presentation.page.audioplayer.widget.AudioPlayerWidget;
import app.dispatch3.DispatchListener;
import login.ConfigConsumer;
import login.LoginPresenter;
import login.LoginView;
import app.welrevan.MainViewModel;
import app.playlist.PlaylistAdapter;
import playlist.PlaylistFragment;
import playlist.PlaylistPresenter;
import zenreria.ZenreRiaPresenter;
import zenreria.ZenreRiaView;
import app.ressort.FrontpagePresenter;
import app.ressort.FrontpageView;
import app.ressort.RessortFragment;
import app.login.AppUtils;
import app.login.SessionManager;
import app.splash.SplashActionListener;
import state.LoginState;
import app.tracking.ui.BaseTrackingFragment;
import util.StringUtils;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleFabFeature;
import com.fenrevia.noz_shz.presentation.page.articlepager.ArticlePagerFragment;
import com.fenrevia.noz_shz.presentation.page.paywall.login.LoginFragment;
import com.fenrevia.noz_shz.presentation.page.settings.audio.AudioSettingsFragment;

import de.dk.newsapp.R;

import java.util.List;

public final class ViewUpdateObserver implements Observer {
    public final int type;
    public final Object target;

    public ViewUpdateObserver(Object object, int type) {
        this.type = type;
        target = object;
    }

    @Override
    public final void onChanged(Object value) {
        // Types: 0 is article pager with Boolean, 1 is AudioPlayerWidget with PlaylistItem, 2 is
        // PlaylistPresenter with item id, 3 is LoginPresenter with LoginState, 4 is
        // ZenreRiaPresenter with title, 5 is FrontpagePresenter with Boolean, and any other is
        // AudioSettingsFragment with usage text.
        int selector = type;
        // The value 0 is View.VISIBLE; branches that hide a view switch it to 8, View.GONE.
        int visibility = 0;
        switch (selector) {
            case 0:
                ArticlePagerView articlePagerView = (ArticlePagerView) target;
                // A null value fails here when unboxed.
                final boolean booleanValue = ((Boolean) value).booleanValue();
                final ArticleFabFeature articleFabFeature = ((ArticlePagerFragment) articlePagerView).fabFeature;
                // With a margin m, a shown widget gives bottomMargin = widget height + m, and a
                // hidden one gives m.
                int dimension = (int) articleFabFeature.getResources().getDimension(R.dimen.fab_button_margin);
                View view = articleFabFeature.fabView;
                // Without a FAB view or layout params, the update is skipped silently.
                if (view != null) {
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    if (layoutParams != null) {
                        // The cast assumes the FAB sits in a ConstraintLayout.
                        ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) layoutParams;
                        // Lift the button above the audio player widget while it is shown
                        if (booleanValue) {
                            layoutParams2.bottomMargin = ((int) articleFabFeature.getResources().getDimension(R.dimen.audio_player_widget_default_height)) + dimension;
                        } else {
                            layoutParams2.bottomMargin = dimension;
                        }
                        View view2 = articleFabFeature.fabView;
                        // Setting the params again is what makes the new margin take effect on the
                        // next layout.
                        view2.setLayoutParams(layoutParams2);
                    }
                }
                return;
            case 1:
                AudioPlayerWidget audioPlayerWidget = (AudioPlayerWidget) target;
                // A present item enables skip-back with its listener and normal icon. A null item
                // removes the listener and shows the disabled icon.
                if (((PlaylistItem) value) != null) {
                    audioPlayerWidget.skipBack.setOnClickListener(new AudioPlayerWidget.SkipBackClickListener(audioPlayerWidget));
                    audioPlayerWidget.skipBack.setImageDrawable(audioPlayerWidget.getResources().getDrawable(R.drawable.ic_skip_back));
                    return;
                } else {
                    audioPlayerWidget.skipBack.setOnClickListener(null);
                    audioPlayerWidget.skipBack.setImageDrawable(audioPlayerWidget.getResources().getDrawable(R.drawable.ic_skip_back_disabled));
                    return;
                }
            case 2:
                PlaylistPresenter playlistPresenter = (PlaylistPresenter) target;
                String itemId = (String) value;
                PlaylistFragment playlistFragment = (PlaylistFragment) playlistPresenter.view;
                PlaylistAdapter playlistAdapter = playlistFragment.adapter;
                AudioPlayerManager audioPlayerManager = AudioPlayerManager.INSTANCE;
                // The row is found through the player manager's position for the id, not by
                // searching the adapter.
                int position = audioPlayerManager.indexOf(itemId);
                PlaylistItem item = audioPlayerManager.getItem(position);
                // This skips unknown items and positions the adapter does not yet hold, which
                // would otherwise make set throw.
                if (item == null || position >= playlistAdapter.items.size()) {
                    return;
                }
                // Only that row is replaced and redrawn, with the item as payload.
                playlistAdapter.items.set(position, item);
                playlistAdapter.notifyItemChanged(position, item);
                return;
            case 3:
                LoginPresenter loginPresenter = (LoginPresenter) target;
                LoginState loginState = (LoginState) value;
                LoginView loginView = loginPresenter.view;
                // The progress layout shows only while loading.
                if (!loginState.loading) {
                    visibility = 8;
                }
                ((LoginFragment) loginView).progressLayout.setVisibility(visibility);
                // A result takes precedence over any error: success is published, the keyboard
                // hidden and the screen closed.
                if (loginState.result != null) {
                    loginPresenter.authViewModel.loginSuccess.setValue(Boolean.TRUE);
                    ((LoginFragment) loginPresenter.view).hideKeyboard();
                    ((BaseTrackingFragment) loginPresenter.view).close();
                    return;
                }
                if (loginState.errorMessage != null) {
                    // Known errors branch on errorCode, which must be non-null here. Codes 1 and 3
                    // only log the message, 2 reloads config for ConfigConsumer mode 1, 4 inspects
                    // the exception, and any other code is logged.
                    if (loginState.knownError) {
                        if (loginState.errorCode.intValue() == 1) {
                            loginPresenter.logMessage(loginState.errorMessage);
                            return;
                        }
                        if (loginState.errorCode.intValue() == 2) {
                            loginPresenter.subscribeComponent.subscribeT(loginPresenter.configResortUseCase.getConfig(), new ConfigConsumer(loginPresenter, 1));
                            return;
                        }
                        if (loginState.errorCode.intValue() == 3) {
                            loginPresenter.logMessage(loginState.errorMessage);
                            return;
                        }
                        if (loginState.errorCode.intValue() == 4) {
                            Exception exc = loginState.exception;
                            if (exc != null) {
                                // An unactivated user triggers a config load handled by
                                // SplashActionListener mode 2. A failed login publishes the
                                // temporary user id on the activity's MainViewModel. Other
                                // exceptions are ignored.
                                if (exc instanceof SessionManager.UserNotActivatedException) {
                                    loginPresenter.subscribeComponent.subscribeT(loginPresenter.configResortUseCase.getConfig(), new SplashActionListener(loginPresenter, 2));
                                    return;
                                } else {
                                    if (exc instanceof SessionManager.LoginFailedException) {
                                        ((LoginFragment) loginPresenter.view).hideKeyboard();
                                        String tempC1UserId = AppUtils.getTempC1UserId(loginPresenter.sharedPreferences);
                                        FragmentActivity activity = ((BaseTrackingFragment) loginPresenter.view).getActivity();
                                        if (activity != null) {
                                            (new androidx.lifecycle.ViewModelProvider(activity).get(MainViewModel.class)).tempUserId.setValue(tempC1UserId);
                                            return;
                                        }
                                        return;
                                    }
                                    return;
                                }
                            }
                            return;
                        }
                        loginPresenter.logMessage(loginState.errorMessage);
                        return;
                    }
                    Integer code = loginState.errorCode;
                    // Unknown errors pass their code, possibly null, to DispatchListener once
                    // config is loaded.
                    loginPresenter.subscribeComponent.subscribeT(loginPresenter.configResortUseCase.getConfig(), new DispatchListener(loginPresenter, code, 18));
                    return;
                }
                return;
            case 4:
                ZenreRiaPresenter zenreRiaPresenter = (ZenreRiaPresenter) target;
                String title = (String) value;
                // A local edition arrives as "<key>___<name>"
                String[] split = title.split("___");
                String localKey = title;
                if (split.length >= 2) {
                    localKey = split[0];
                    StringBuilder builder = StringUtils.newBuilder("dk ");
                    builder.append(split[1]);
                    title = builder.toString();
                }
                ((BaseTrackingFragment) zenreRiaPresenter.view).logTrackingEvent("startseite_auswahl_lokaltitel", "startseite", "auswahl_lokaltitel", "klick", "startseite");
                ZenreRiaView zenreRiaView = zenreRiaPresenter.view;
                Bundle createBundle = AppUtils.createBundle("location_selection_section", "Home", "publication_title", title, "event_category", "publication_selection", "event_action", "Home", "event_label", title);
                ((BaseTrackingFragment) zenreRiaView).logFirebaseEvent("publication_selection", createBundle);
                List<String> list = zenreRiaPresenter.ressourceSource.getQuickmenuRessorts();
                // Quick-menu entries equal to the local key are renamed "lokales" before the
                // location and list are saved and config is reloaded.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).contentEquals(localKey)) {
                        list.set(i, "lokales");
                    }
                }
                zenreRiaPresenter.ressourceSource.setLocation(localKey, title);
                zenreRiaPresenter.ressourceSource.setQuickmenuRessorts(list);
                zenreRiaPresenter.loadConfig(true);
                return;
            case 5:
                FrontpageView frontpageView = ((FrontpagePresenter) target).view;
                boolean visible = ((Boolean) value).booleanValue();
                View fabView = ((RessortFragment) frontpageView).fabFeature;
                if (!visible) {
                    visibility = 8;
                }
                // The FAB is shown for true and set to GONE for false.
                fabView.setVisibility(visibility);
                return;
            default:
                AudioSettingsFragment audioSettingsFragment = (AudioSettingsFragment) target;
                String usage = (String) value;
                int defaultValue = AudioSettingsFragment.DEFAULT_VALUE;
                // The shown text is the prefix string followed directly by the usage value.
                String text = audioSettingsFragment.getString(R.string.audio_settings_storage_usage_text_prefix) + usage;
                audioSettingsFragment.storageUsageText.setText(text);
                return;
        }
    }
}
