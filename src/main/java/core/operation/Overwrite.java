/*
 * Overwrite of a location with a snapshot, with type code 1. Descending to a child either shortens
 * path by one segment and keeps the whole snapshot, or, once path is empty, takes the child's part
 * of the snapshot through getImmediateChild.
 */
package core.operation;

import core.Path;

import snapshot.ChildKey;
import snapshot.Snapshot;

/**
 * An operation representing an overwrite to the database.
 **/
public final class Overwrite extends Operation {

    public final Snapshot snapshot;

    public Overwrite(OperationSource source, Path path,
                     Snapshot snapshot) {
        super(1, source, path);
        this.snapshot = snapshot;
    }

    @Override
    public Operation operationForChild(ChildKey childKey) {
        // For example, an Overwrite at a/b with snapshot S gives path b with S for child a, then
        // the empty path with S for b, then S's immediate child c for c.
        if (this.path.isEmpty()) {
            return new Overwrite(this.source, Path.EMPTY,
                    this.snapshot.getImmediateChild(childKey));
        } else {
            // The front segment is not compared with childKey, whereas Merge returns null when
            // they differ.
            return new Overwrite(this.source, this.path.popFront(),
                    this.snapshot);
        }
    }

    @Override
    public String toString() {
        return String.format("Overwrite { path=%s, source=%s, snapshot=%s }",
                this.path,
                this.source,
                this.snapshot);
    }
}
