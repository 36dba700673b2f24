package ads;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the ad-removal receiver of an ads library the app bundles (not identified): when
 * an ad is removed it runs the removal once, and it keeps the ids of the ads already removed.
 */
public class AdRemovedReceiver {

    /** Ids of the ads whose removal was handled. */
    public static final Set<Integer> IDS = Collections.synchronizedSet(new HashSet<>());

    private final int adId;
    private final Runnable onRemoved;
    public boolean removed;

    public AdRemovedReceiver(int adId, Runnable onRemoved) {
        this.adId = adId;
        this.onRemoved = onRemoved;
    }

    /** The ad was removed: the removal runs once. */
    public void handleRemoved() {
        if (IDS.add(adId)) {
            onRemoved.run();
        }
    }

    /** Handles a removal that was reported before: the ad is marked removed and handled. */
    public void handle() {
        removed = true;
        handleRemoved();
    }
}
