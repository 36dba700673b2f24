/*
 * Kinds of ressort screen; RessortFragment itself branches only on HOME.
 */
package app.ressort;

public enum RessortType {
    HOME,
    LOCATION,
    COMMON_RESSORT,
    TICKER,
    SEARCH,
    WEBVIEW
}
