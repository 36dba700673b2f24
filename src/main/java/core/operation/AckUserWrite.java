/*
 * Acknowledgement of a user write, carrying an affectedTree of marked paths and a revert flag,
 * which narrows itself one child at a time. While path is non-empty, the child must equal its
 * front and path loses one segment. At the operation's own location, a value at the tree root
 * means everything below is affected, so the same object is returned. Otherwise the child's
 * subtree of affectedTree becomes the new tree. The type code 3 and USER_SOURCE are fixed.
 */
package core.operation;

import core.Path;

import snapshot.ChildKey;

import utilities.ImmutableTree;
import utilities.Preconditions;

/**
 * An operation that represents the acknowledgement of a user overwrite.
 **/
public final class AckUserWrite extends Operation {

    /**
     * A non-null value at a node marks that path, and everything under it, as affected.
     */
    public final ImmutableTree<Boolean> affectedTree;
    public final boolean revert;

    public AckUserWrite(Path path, ImmutableTree<Boolean> affectedTree, boolean revert) {
        super(3, OperationSource.USER_SOURCE, path);
        this.affectedTree = affectedTree;
        this.revert = revert;
    }

    @Override
    public Operation operationForChild(ChildKey childKey) {
        if (!this.path.isEmpty()) {
            // Asking for a child off the path fails this precondition instead of returning an
            // operation.
            Preconditions.check(this.path.getFront().equals(childKey),
                    "operationForChild called for unrelated child.");
            return new AckUserWrite(this.path.popFront(), this.affectedTree, this.revert);
        } else {
            // For example, with true at the root, every child gets this same object back; with a
            // null root and a mark at a/b, the child a gets a tree whose mark sits at b.
            if (this.affectedTree.value != null) {
                // A marked root must have no children, since a mark below a marked node would
                // overlap it.
                Preconditions.check(this.affectedTree.children.isEmpty(), "affectedTree should not have overlapping affected paths.");
                // All child locations are affected as well; just return same operation.
                return this;
            } else {
                ImmutableTree<Boolean> childTree = this.affectedTree
                        .subtree(new Path(childKey));
                return new AckUserWrite(Path.EMPTY, childTree, this.revert);
            }
        }
    }

    @Override
    public String toString() {
        return String.format("AckUserWrite { path=%s, revert=%s, affectedTree=%s }",
                this.path,
                this.revert,
                this.affectedTree);
    }
}
