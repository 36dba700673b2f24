/*
 * RxJava function that wraps a RessortTeaser in a list item: kind 0 (HEADER_MAPPER) yields an
 * ArticleItem, while kind 1, kind 2 and any other kind yield a RessortSwitch.
 */
package app.ressort;

import app.teasers.ArticleItem;
import app.teasers.RessortSwitch;
import app.teasers.RessortTeaser;

public final class ItemMapper implements io.reactivex.functions.Function {
    public static final ItemMapper TEASER_MAPPER = new ItemMapper(1);
    public static final ItemMapper LOCAL_MAPPER = new ItemMapper(2);
    public static final ItemMapper HEADER_MAPPER = new ItemMapper(0);
    public final int kind;

    public ItemMapper(int i) {
        this.kind = i;
    }

    @Override
    public final Object apply(Object o) {
        // Input that is not a RessortTeaser throws ClassCastException in every branch.
        switch (kind) {
            case 0:
                return new ArticleItem((RessortTeaser) o);
            case 1:
                return new RessortSwitch((RessortTeaser) o);
            default:
                return new RessortSwitch((RessortTeaser) o);
        }
    }
}
