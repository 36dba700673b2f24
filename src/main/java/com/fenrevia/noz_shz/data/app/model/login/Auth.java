/*
 * Holds the token that LoginCloud.transformAuth copies over from the served ApiAuth.
 */
package com.fenrevia.noz_shz.data.app.model.login;

public class Auth {

    public String token;
}
