/*
 * Tests items in one of two modes picked by type: type 0 matches an Article whose articleId equals
 * that of the target Article, and any other type matches a String that is absent from the target
 * List. In both branches, and, negate and or defer to the Predicate defaults.
 */
package app.article;

import com.fenrevia.noz_shz.data.app.model.resort.Article;

import java.util.function.Predicate;

import java.util.List;

public final class ArticleFilter implements Predicate {
    public final int type;
    public final Object target;

    public ArticleFilter(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final Predicate and(Predicate predicate) {
        switch (type) {
            case 0:
                return Predicate.super.and(predicate);
            default:
                return Predicate.super.and(predicate);
        }
    }

    @Override
    public final Predicate negate() {
        switch (type) {
            case 0:
                return Predicate.super.negate();
            default:
                return Predicate.super.negate();
        }
    }

    @Override
    public final Predicate or(Predicate predicate) {
        switch (type) {
            case 0:
                return Predicate.super.or(predicate);
            default:
                return Predicate.super.or(predicate);
        }
    }

    @Override
    public final boolean test(Object item) {
        int selector = type;
        Object reference = target;
        switch (selector) {
            case 0:
                // Only the ids are compared, so two distinct Article objects with the same
                // articleId match. A non-Article item or target fails here with
                // ClassCastException.
                return ((Article) item).articleId == ((Article) reference).articleId;
            default:
                // This is true when the list has no element equal to the item, so the filter keeps
                // only strings that are not listed.
                return ((List) reference).indexOf((String) item) == -1;
        }
    }
}
