/*
 * Splash screen view contract that adds nothing beyond View2.
 */
package app.splash;

import mvp.View2;

public interface SplashView extends View2 {}
