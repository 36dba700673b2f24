/*
 * Wraps the session list; LoginCloud.transformSessions always sets it to a list, never null.
 */
package com.fenrevia.noz_shz.data.app.model.session;

import java.util.List;

public class Sessions {

    public List<Session> sessions;
}
