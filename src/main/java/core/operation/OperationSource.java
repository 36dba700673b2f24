package core.operation;

import util.StringUtils;

import utilities.Preconditions;

import view.QueryParams;

/**
 * Operations are created from the UI or the server and this class defines the source for them
 * so they can be distinguished by consumers of an event.
 **/
public final class OperationSource {
    /**
     * Shared, untagged instances with no query params.
     */
    public static final OperationSource USER_SOURCE = new OperationSource(1, null, false);
    public static final OperationSource SERVER_SOURCE = new OperationSource(2, null, false);

    public final int kind;
    public final QueryParams queryParams;
    public final boolean tagged;

    /**
     * Kind 1 is user and 2 is server. Any other kind is neither. A tagged source whose kind is not
     * 2 fails verification.
     */
    public OperationSource(int kind, QueryParams queryParams, boolean tagged) {
        this.kind = kind;
        this.queryParams = queryParams;
        this.tagged = tagged;
        // Only server operations may be tagged
        Preconditions.verify(!tagged || isServer());
    }

    public boolean isUser() {
        return this.kind == 1;
    }

    public boolean isServer() {
        return this.kind == 2;
    }

    @Override
    public String toString() {
        return StringUtils.newBuilder("OperationSource{source=")
                .append(android.support.v4.media.b_2.t(this.kind))
                .append(", queryParams=").append(this.queryParams)
                .append(", tagged=").append(this.tagged)
                .append('}').toString();
    }

    /**
     * Query-specific server operations are always tagged. This passes the verify check because the
     * kind is 2.
     */
    public static OperationSource forQueryParams(QueryParams queryParams) {
        return new OperationSource(2, queryParams, true);
    }
}
