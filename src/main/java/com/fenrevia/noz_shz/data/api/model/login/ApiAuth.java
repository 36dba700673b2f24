package com.fenrevia.noz_shz.data.api.model.login;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to an auth request: the token for the session calls.
 */
public class ApiAuth {

    @SerializedName("token")
    public String token;
}
