/*
 * Config holder of five public strings, with no logic; Tracking holds a list of these.
 */
package com.fenrevia.noz_shz.data.app.model.config;

public class TrackingScreen {

    public String h1;

    public String txt1;

    public String txt2;

    public String btn1;

    public String lnk1;
}
