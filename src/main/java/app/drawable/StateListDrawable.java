/*
 * Shows one child drawable chosen by the current view state. Each child has a state set, and on
 * every state change the first child whose set matches is selected, falling back to the child
 * whose set matches the wildcard. The state sets live in StateListState, which drawables made from
 * the same constant state share until mutate gives one drawable its own copy.
 */
package app.drawable;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.StateSet;

public class StateListDrawable extends DrawableContainer {
    /**
     * Makes mutate copy the container and the state sets only once per drawable.
     */
    public boolean mutated;
    public StateListState stateListState;

    public static class StateListState extends DrawableContainerState {
        /**
         * Indexed like the container's children; entries can be null.
         */
        public int[][] stateSets;

        public StateListState(StateListState stateListState, StateListDrawable stateListDrawable, Resources resources) {
            super(stateListState, stateListDrawable, resources);
            if (stateListState != null) {
                // Shares the source's array; mutate later replaces it with a deep copy.
                this.stateSets = stateListState.stateSets;
            } else {
                // A fresh state gets one null slot per child slot.
                this.stateSets = new int[this.children.length][];
            }
        }

        /**
         * Clones both the outer array and each inner set, so edits here cannot reach drawables
         * still sharing the old arrays.
         */
        public void mutate() {
            int[][] current = this.stateSets;
            int[][] copy = new int[current.length][];
            for (int i = current.length - 1; i >= 0; i--) {
                int[] stateSet = this.stateSets[i];
                copy[i] = stateSet != null ? (int[]) stateSet.clone() : null;
            }
            this.stateSets = copy;
        }

        /**
         * Scans only up to childCount and returns the first match, so child order sets priority.
         * For example, sets {pressed} then {} with state {pressed, enabled} pick index 0. Returns
         * -1 when nothing matches.
         */
        public final int findStateIndex(int[] stateIndices) {
            int[][] sets = this.stateSets;
            int count = this.childCount;
            for (int i = 0; i < count; i++) {
                if (StateSet.stateSetMatches(sets[i], stateIndices)) {
                    return i;
                }
            }
            return -1;
        }

        public Drawable newDrawable() {
            return new StateListDrawable(this, null);
        }

        public Drawable newDrawable(Resources resources) {
            return new StateListDrawable(this, resources);
        }
    }

    /**
     * Picks the initial child from the current state immediately.
     */
    public StateListDrawable(StateListState stateListState, Resources resources) {
        setConstantState(new StateListState(stateListState, this, resources));
        onStateChange(getState());
    }

    public final void applyTheme(Resources.Theme theme) {
        super.applyTheme(theme);
        // Applying a theme can change the children, so the child is chosen again.
        onStateChange(getState());
    }

    /**
     * Re-fetches the child at the current index from the new state and initialises it, drops the
     * previous drawable, and refreshes the typed reference.
     */
    public void setConstantState(DrawableContainerState drawableContainerState) {
        containerState = drawableContainerState;
        int index = this.currentIndex;
        if (index >= 0) {
            Drawable drawable = drawableContainerState.getChild(index);
            currentDrawable = drawable;
            if (drawable != null) {
                initializeDrawable(drawable);
            }
        }
        lastDrawable = null;
        if (drawableContainerState instanceof StateListState) {
            this.stateListState = (StateListState) drawableContainerState;
        }
    }

    public Drawable mutate() {
        if (!this.mutated) {
            super.mutate();
            this.stateListState.mutate();
            this.mutated = true;
        }
        return this;
    }

    public boolean onStateChange(int[] stateSet) {
        boolean onStateChange = super.onStateChange(stateSet);
        // Falls back to the wildcard entry when no set matches. The result is true if either the
        // container or the selection changed.
        int findStateIndex = this.stateListState.findStateIndex(stateSet);
        if (findStateIndex < 0) {
            findStateIndex = this.stateListState.findStateIndex(StateSet.WILD_CARD);
        }
        return selectDrawable(findStateIndex) || onStateChange;
    }

    public DrawableContainerState cloneConstantState() {
        return createState();
    }

    /**
     * Always true, so the host forwards every state change even when no child is stateful itself.
     */
    public boolean isStateful() {
        return true;
    }

    public StateListState createState() {
        return new StateListState(this.stateListState, this, null);
    }

    public StateListDrawable() {
    }
}
