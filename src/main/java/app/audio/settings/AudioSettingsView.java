package app.audio.settings;

import mvp.BaseView;

/**
 * Marker type; the presenter casts it to AudioSettingsFragment and BaseTrackingFragment.
 */
public interface AudioSettingsView extends BaseView {
}
