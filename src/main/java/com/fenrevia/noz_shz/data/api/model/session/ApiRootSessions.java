package com.fenrevia.noz_shz.data.api.model.session;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The sessions document as served: the user's device sessions under "sessions".
 */
public class ApiRootSessions {

    @SerializedName("sessions")
    public List<JsonObject> sessions;
}
