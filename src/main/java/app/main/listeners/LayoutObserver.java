/*
 * LiveData observer that updates MainFragment's floating buttons, with select choosing its role.
 * With 0 it applies a FabState to welreVan: visibility, text, text color and background tint. Any
 * other value treats the change as a Boolean and shifts baseFab's bottom margin to make room for
 * the audio player widget.
 */
package app.main.listeners;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import app.login.AppUtils;
import app.welrevan.WelreVanViewModel;

import com.fenrevia.noz_shz.presentation.page.main.MainFragment;

import androidx.core.content.ContextCompat;

import de.dk.newsapp.R;

public final class LayoutObserver implements Observer {
    public final MainFragment fragment;
    public final int select;

    public LayoutObserver(MainFragment fragment, int select) {
        this.select = select;
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        switch (select)
        {
            case 0:
                WelreVanViewModel.FabState fabState = (WelreVanViewModel.FabState) o;
                // The button is hidden when the text is null or empty; its text and colors are
                // still updated so it is current when it reappears.
                fragment.welreVan.setVisibility(AppUtils.isNullOrEmpty(fabState.text) ? View.GONE : View.VISIBLE);
                fragment.welreVan.setText(fabState.text);
                // textColorRes and backgroundColorRes are color resource ids, resolved to
                // ColorStateLists against the fragment's context.
                fragment.welreVan.setTextColor(ContextCompat.getColorStateList(fragment.getContext(), fabState.textColorRes));
                fragment.welreVan.setBackgroundTintList(ContextCompat.getColorStateList(fragment.getContext(), fabState.backgroundColorRes));
                break;
            default:
                boolean shouldShow = (boolean) o;
                int margin = (int) fragment.getResources().getDimension(R.dimen.fab_button_margin);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) fragment.baseFab.getLayoutParams();
                // Each getDimension float is truncated on its own; for example, a 16 px margin
                // plus a 64 px widget height gives bottomMargin 80, and without the widget it is
                // 16.
                if (shouldShow)
                    params.bottomMargin = margin + (int) fragment.getResources().getDimension(R.dimen.audio_player_widget_default_height);
                else
                    params.bottomMargin = margin;
                // Setting the params again applies the changed margin and requests a new layout.
                fragment.baseFab.setLayoutParams(params);
                break;
        }
    }
}
