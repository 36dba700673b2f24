package com.fenrevia.noz_shz.presentation.lib.ui.parallax;

import com.fenrevia.noz_shz.froomle.ImpressionEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Recommendation impressions waiting to be sent, by the id of the page they were seen on. The
 * ressort pager sends and drops a page's list when the page is shown.
 */
public final class ImpressionTracker {
    public static final Map<String, List<ImpressionEvent>> pendingImpressions = new HashMap<>();

    private ImpressionTracker() {
    }
}
