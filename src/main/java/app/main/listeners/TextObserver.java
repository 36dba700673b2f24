/*
 * LiveData observer for MainFragment's FAB views, with select choosing its role. With 0 it applies
 * a FabState's text and color resources to quickMenuFab. Any other value takes a Boolean and shows
 * or hides fabContainer.
 */
package app.main.listeners;

import android.view.View;

import androidx.lifecycle.Observer;

import app.welrevan.WelreVanViewModel;

import com.fenrevia.noz_shz.presentation.page.main.MainFragment;

import androidx.core.content.ContextCompat;

public final class TextObserver implements Observer {

    public final MainFragment fragment;
    public final int select;

    public TextObserver(MainFragment fragment, int select) {
        this.select = select;
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o){
        switch (select)
        {
            case 0: WelreVanViewModel.FabState quickFabState = (WelreVanViewModel.FabState) o;
                // Unlike LayoutObserver's FabState branch, this one never changes visibility, so
                // empty text leaves the button visible.
                fragment.quickMenuFab.setText(quickFabState.text);
                fragment.quickMenuFab.setTextColor(ContextCompat.getColorStateList(fragment.getContext(), quickFabState.textColorRes));
                fragment.quickMenuFab.setBackgroundTintList(ContextCompat.getColorStateList(fragment.getContext(), quickFabState.backgroundColorRes));
                break;
            default: Boolean areFabsShown = (Boolean) o;
                // GONE rather than INVISIBLE, so the container also gives up its layout space.
                fragment.fabContainer.setVisibility(areFabsShown ? View.VISIBLE : View.GONE);
                break;
        }
    }
}
