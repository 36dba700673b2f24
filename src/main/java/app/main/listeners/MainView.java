/*
 * Marker type for the main screen view; it adds nothing to View2.
 */
package app.main.listeners;

import mvp.View2;

public interface MainView extends View2 {

}
