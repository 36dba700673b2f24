/*
 * Value holder for the paid flag of each article in a pager, with equals, hashCode and toString
 * all based on that one list.
 */
package app.paywall.data;

import kotlin.jvm.internal.Intrinsics;
import util.StringUtils;

import java.util.List;

public final class ArticlePagerPaywallData {

    public final List<Boolean> isArticlePaid;

    public ArticlePagerPaywallData(final List<Boolean> isArticlePaid) {
        this.isArticlePaid = isArticlePaid;
    }

    @Override
    public String toString() {
        return StringUtils.newBuilder("ArticlePagerPaywallData(isArticlePaid=").append(isArticlePaid).append(')').toString();
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof ArticlePagerPaywallData)) return false;
        final ArticlePagerPaywallData that = (ArticlePagerPaywallData) other;

        // Intrinsics.areEqual accepts a null list on either side, so two instances whose lists are
        // both null compare equal.
        if (!Intrinsics.areEqual(this.isArticlePaid, that.isArticlePaid)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Calls hashCode on the list itself, so this requires a non-null isArticlePaid.
        return isArticlePaid.hashCode();
    }
}
