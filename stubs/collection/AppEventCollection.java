package collection;

import com.facebook.appevents.AccessTokenAppIdPair;
import com.facebook.appevents.SessionEventsState;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Facebook SDK's AppEventCollection (served, but its lookup of a pair's events is
 * private): the events waiting per access token and app id.
 */
public class AppEventCollection {

    private final Map<AccessTokenAppIdPair, SessionEventsState> states = new HashMap<>();

    public synchronized void register(AccessTokenAppIdPair pair, SessionEventsState state) {
        states.put(pair, state);
    }

    public synchronized SessionEventsState getSessionEventsState(AccessTokenAppIdPair pair) {
        return states.get(pair);
    }

    public synchronized int getEventCount() {
        int count = 0;
        for (SessionEventsState state : states.values()) {
            count += state.getAccumulatedEventCount();
        }
        return count;
    }
}
