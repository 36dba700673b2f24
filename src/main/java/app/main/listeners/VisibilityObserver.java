/*
 * LiveData observer that switches one MainFragment view between VISIBLE and GONE from a Boolean:
 * select 0 drives ressortFabContainer and any other value drives progressLayout.
 */
package app.main.listeners;

import android.view.View;

import androidx.lifecycle.Observer;

import com.fenrevia.noz_shz.presentation.page.main.MainFragment;

public final class VisibilityObserver implements Observer {
    public final MainFragment fragment;
    public final int select;

    public VisibilityObserver(MainFragment fragment, int select) {
        this.select = select;
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        switch (select)
        {
            // The Boolean is unboxed, so the LiveData must emit non-null values.
            case 0: fragment.ressortFabContainer.setVisibility((Boolean) o ? View.VISIBLE : View.GONE);
                break;
            default: fragment.progressLayout.setVisibility((Boolean) o ? View.VISIBLE : View.GONE);
                break;
        }
    }
}
