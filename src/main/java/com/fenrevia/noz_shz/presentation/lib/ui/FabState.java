package com.fenrevia.noz_shz.presentation.lib.ui;

import androidx.lifecycle.MutableLiveData;

/**
 * The article button's label, as the pager shows it.
 */
public final class FabState {
    public final MutableLiveData<String> text = new MutableLiveData<>();
}
