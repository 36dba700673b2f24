package com.fenrevia.noz_shz.data.plenigo;

/**
 * Body of the subscription service's answer to a login: the user's id and the session token.
 */
public class UserLoginPostResponse {
    public String customerId;
    public String token;
}
