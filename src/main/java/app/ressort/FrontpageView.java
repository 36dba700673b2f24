/*
 * View contract for the ressort presenter; adds nothing to View2.
 */
package app.ressort;

import mvp.View2;

public interface FrontpageView extends View2 {}
