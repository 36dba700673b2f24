package core.operation;

import core.Path;

import snapshot.ChildKey;

/**
 * An operation represents a single change, together with its source and path.
 **/
public abstract class Operation {

    /**
     * Subclass tag: 1 overwrite, 2 merge, 3 acknowledgement, 4 listen complete.
     */
    public final int type;
    public final OperationSource source;
    public final Path path;

    public Operation(int type, OperationSource source,
                     Path path) {
        this.type = type;
        this.source = source;
        this.path = path;
    }

    /**
     * Returns this operation as seen from one child, with one key removed from the path. Merge
     * returns null when the child is unaffected.
     */
    public abstract Operation operationForChild(ChildKey childKey);
}
