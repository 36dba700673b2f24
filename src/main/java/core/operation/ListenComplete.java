/*
 * Marks a listen from a non-user source as complete at path. Descending to a child keeps the
 * source and either drops the front path segment or stays at the empty path. The constructor
 * rejects user sources through Preconditions, and the type code is 4.
 */
package core.operation;

import core.Path;

import snapshot.ChildKey;

import utilities.Preconditions;

/**
 * An operation that represents the acknowledgement for a listen
 **/
public final class ListenComplete extends Operation {

    public ListenComplete(OperationSource source, Path path) {
        super(4, source, path);
        Preconditions.check(!source.isUser(), "Can't have a listen complete from a user source");
    }

    @Override
    public Operation operationForChild(ChildKey childKey) {
        if (this.path.isEmpty()) {
            // The child key is never compared, so a completion at the empty path applies to every
            // child.
            return new ListenComplete(this.source, Path.EMPTY);
        } else {
            // Unlike AckUserWrite and Merge, the front segment is dropped without checking that it
            // equals childKey.
            return new ListenComplete(this.source, this.path.popFront());
        }
    }

    @Override
    public String toString() {
        return String.format("ListenComplete { path=%s, source=%s }", this.path, this.source);
    }
}
