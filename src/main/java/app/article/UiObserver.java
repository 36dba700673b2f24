/*
 * Routes LiveData values to one of several unrelated screen handlers, chosen by the kind given at
 * construction. Each kind casts the stored target to the type it expects, so kind and target must
 * be paired correctly or the cast fails when the first value arrives. Kind 0 records the paid
 * state in the map that ArticlePagerAdapter reads by position. Kinds 1 to 4 update the pager
 * tooltip, the playlist buttons and rows, and the player icon. Kind 5 ends the splash screen, and
 * any other kind triggers navigation tracking.
 */
package app.article;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;
import com.fenrevia.noz_shz.presentation.page.articlepager.ArticlePagerFragment;
import com.fenrevia.noz_shz.presentation.page.audioplayer.widget.AudioPlayerWidget;
import com.fenrevia.noz_shz.presentation.page.onboarding.splash.SplashFragment;
import com.fenrevia.noz_shz.presentation.page.zenreria.ZenreRiaFragment;

import de.dk.newsapp.R;

import audio.PlaylistItemHolder;
import audio.AudioPlayerManager;
import audio.SkipClickListener;

import app.playlist.PlaylistAdapter;
import playlist.PlaylistPresenter;
import playlist.PlaylistView;

import zenreria.ZenreRiaAdapter;
import zenreria.ZenreRiaPresenter;

import app.splash.SplashPresenter;
import app.splash.SplashView;

import app.login.AppUtils;

import app.tracking.ui.BaseTrackingFragment;

import features.FeatureFlags;

import runnables.ContextRunnable;

public final class UiObserver implements Observer {

    public final Object target;
    public final int kind;

    public UiObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (kind) {
            case 0: {
                ArticlePagerFragment fragment = (ArticlePagerFragment) target;
                boolean paid = (Boolean) obj;
                // The state is stored under the index selected at the moment the value arrives.
                fragment.presenter.articlePaidMap.put(fragment.presenter.selectedIndex, paid);
                return;
            }
            case 1: {
                ArticlePagerPresenter presenter = (ArticlePagerPresenter) this.target;
                // The pre-increment means only the third change qualifies: counts 1 and 2 do
                // nothing, 3 checks the preference, and 4 onward never fire. Because of the
                // short-circuit, the preference is consulted only on that third change.
                if (++presenter.changeCount == 3 && presenter.preferences.useOneHitFeatureSynchronously("ArticlePager.Tooltip")) {
                    Handler handler = new Handler();
                    ArticlePagerView view = presenter.view;
                    // Posts an action holding the view, to run two seconds later.
                    handler.postDelayed(new androidx.activity.i_2(view, 22), 2000L);
                }
                return;
            }
            case 2:
                PlaylistItemHolder holder = (PlaylistItemHolder) this.target;
                PlaylistItem next = (PlaylistItem) obj;
                // A null next item means there is nothing to skip to, so the click listener is
                // removed and the disabled icon is shown.
                if (next != null) {
                    holder.nextButton.setOnClickListener(new SkipClickListener(holder, 2));
                    holder.nextButton.setImageDrawable(holder.getResources().getDrawable(R.drawable.ic_skip_next));
                } else {
                    holder.nextButton.setOnClickListener(null);
                    holder.nextButton.setImageDrawable(holder.getResources().getDrawable(R.drawable.ic_skip_next_disabled));
                }
                return;
            case 3: {
                PlaylistPresenter presenter = (PlaylistPresenter) this.target;
                PlaylistAdapter adapter = ((PlaylistView) presenter.view).adapter;
                // The value is an item id. Its index in the player's list is reused as the adapter
                // position, so both lists must keep the same order.
                int indexOf = AudioPlayerManager.INSTANCE.indexOf((String) obj);
                PlaylistItem item = AudioPlayerManager.INSTANCE.getItem(indexOf);
                // Indexes beyond the adapter's list are left alone. notifyItemChanged passes the
                // item as a payload for a partial rebind.
                if (item != null && indexOf < adapter.items.size()) {
                    adapter.items.set(indexOf, item);
                    adapter.notifyItemChanged(indexOf, item);
                    return;
                }
                return;
            }
            case 4:
                AudioPlayerWidget widget = (AudioPlayerWidget) this.target;
                // True shows the pause icon and false shows the play icon.
                widget.playPauseButton.setImageResource((((Boolean) obj).booleanValue() ? R.drawable.ic_pause_big : R.drawable.ic_audio_player_play));
                return;
            case 5: {
                SplashFragment fragment = (SplashFragment) target;
                Boolean bool = (Boolean) obj;
                // Stops the splash timer before any outcome is chosen.
                fragment.presenter.cancelTimer();
                if (bool.booleanValue()) {
                    SplashPresenter presenter = fragment.presenter;
                    // Navigation happens only when the value is true and the error layout is not
                    // visible (0 is View.VISIBLE). Otherwise control falls to the error display
                    // below.
                    if (!((fragment.errorLayout.getVisibility() == 0 ? 1 : 0) != 0)) {
                        SplashView view = presenter.view;
                        Bundle createBundle = AppUtils.createBundle("event_category", "splashscreen");
                        ((BaseTrackingFragment) view).logFirebaseEvent("splashscreen", createBundle);
                        int i = 0;
                        try {
                            // A missing or unparsable VERSION leaves i at 0, which never counts as
                            // newer.
                            i = Integer.parseInt(FeatureFlags.VERSION);
                        } catch (Exception ignored) {
                        }
                        // For example, a VERSION of "1070" gives true, while "1068" or "900" gives
                        // false.
                        boolean newerVersionAvailable = (1068 >= i ? 0 : 1) != 0;

                        if (newerVersionAvailable) {
                            Fragment splashFragment = (SplashFragment) presenter.view;
                            Context context = splashFragment.getContext();
                            // Without a context this path does nothing, and none of the other
                            // navigation runs.
                            if (context != null) {
                                new Handler(Looper.getMainLooper()).post(new ContextRunnable(splashFragment, context, 26));
                            }
                        } else if (!presenter.prefs.getBooleanSynchronously("onboarding_key", Boolean.FALSE)) {
                            ((SplashFragment) presenter.view).navigateTo(R.id.action_splashFragment_to_welcomFragment);
                        } else {
                            // Reached only when onboarding_key is true; a missing key defaults to
                            // false and goes to the welcome screen instead.
                            BaseTrackingFragment trackingFragment = (SplashFragment) presenter.view;
                            Bundle args = new Bundle();
                            args.putString("source_action_id", "source_action_value_main");
                            trackingFragment.navigateWithArgs(R.id.action_splashFragment_to_consentFragment, args);
                        }

                        return;
                    }
                }

                // Shown when the value is false or the error layout was already visible.
                fragment.errorNetworkLayout.setVisibility(8);
                fragment.errorLayout.setVisibility(0);
                fragment.presenter.cancelTimer();
                return;
            }
            default:
                // Any kind outside 0 to 5 lands here.
                ZenreRiaPresenter presenter2 = (ZenreRiaPresenter) this.target;
                ZenreRiaAdapter adapter2 = ((ZenreRiaFragment) presenter2.view).adapter;
                // If the fragment has no adapter yet, nothing is tracked.
                if (adapter2 != null) {
                    adapter2.trackNavigation();
                    return;
                }
                return;
        }
    }
}
