package core.operation;

import core.ChildrenTree;
import core.Path;

import snapshot.ChildKey;

/**
 * An operation representing a partial update to the database.
 **/
public final class Merge extends Operation {

    /**
     * Changes relative to `path`. Each node holds either a complete snapshot or deeper partial
     * changes.
     */
    public final ChildrenTree children;

    public Merge(OperationSource source, Path path,
                 ChildrenTree children) {
        super(2, source, path);
        this.children = children;
    }

    @Override
    public Operation operationForChild(ChildKey childKey) {
        // Callers must handle a null result, which means this child is untouched.
        if (this.path.isEmpty()) {
            ChildrenTree childTree = this.children
                    .childTree(new Path(childKey));
            if (childTree.isEmpty()) {
                // This child is unaffected
                return null;
            } else if (childTree.getCompleteSnapshot() != null) {
                // We have a snapshot for the child in question.  This becomes an overwrite of the child.
                return new Overwrite(this.source, Path.EMPTY,
                        childTree.getCompleteSnapshot());
            } else {
                // This is a merge at a deeper level
                return new Merge(this.source, Path.EMPTY, childTree);
            }
        } else if (this.path.getFront().equals(childKey)) {
            // The children tree is kept as is, because it stays relative to the shortened path.
            return new Merge(this.source, this.path.popFront(), this.children);
        } else {
            // A merge on another branch does not reach this child.
            return null;
        }
    }

    @Override
    public String toString() {
        return String.format("Merge { path=%s, source=%s, children=%s }",
                this.path,
                this.source,
                this.children);
    }
}
