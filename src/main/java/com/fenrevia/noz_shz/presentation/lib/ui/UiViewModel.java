package com.fenrevia.noz_shz.presentation.lib.ui;

import androidx.lifecycle.ViewModel;

/**
 * The URL pager's own view model, scoped to the fragment.
 */
public final class UiViewModel extends ViewModel {
}
