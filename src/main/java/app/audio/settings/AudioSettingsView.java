/*
 * View type for the audio settings presenter, adding nothing to View2.
 */
package app.audio.settings;

import mvp.View2;

public interface AudioSettingsView extends View2 {
}
