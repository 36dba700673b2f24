package app.priority;

import android.util.SparseArray;

import java.util.HashMap;

import com.google.android.datatransport.Priority;

/**
 * Maps all known {@link Priority priorities} to Integer values and back.
 */
public final class PriorityMapping {
    /**
     * Each Priority must map to a distinct value; valueToPriority is built from this map and keeps
     * one Priority per value.
     */
    public static HashMap<Priority, Integer> priorityToValue = new HashMap<>();

    static {
        priorityToValue.put(Priority.DEFAULT, 0);
        priorityToValue.put(Priority.VERY_LOW, 1);

        priorityToValue.put(Priority.HIGHEST, 2);
    }

    public static SparseArray<Priority> valueToPriority = new SparseArray<>();
    static {
        // Static initializers run in textual order, so this block must stay below the one that
        // fills priorityToValue, or the reverse map stays empty.
        for (Priority priority : priorityToValue.keySet()) {
            int priorityValue = priorityToValue.get(priority);
            valueToPriority.append(priorityValue, priority);
        }
    }

    /**
     * Maps the given {@link Priority} to its Integer value
     * @param priority  the Priority to be mapped
     * @return the mapped value for the given Priority
     */
    public static int getValue(Priority priority) {
        Integer value = priorityToValue.get(priority);
        // Null for any Priority not put above, including a null argument.
        if (value == null) {
            throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
        }
        return value;
    }

    /**
     * Maps the given Integer value to a {@link Priority}
     * @param value value to be mapped
     * @return the mapped Priority
     */
    public static Priority getPriority(int value) {
        Priority priority = valueToPriority.get(value);
        // Any value other than 0, 1 or 2 throws.
        if (priority == null) {
            throw new IllegalArgumentException("Unknown Priority for value " + value);
        }
        return priority;
    }
}
