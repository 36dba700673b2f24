package com.celeraone.connector.sdk.model;

/**
 * Stand-in for the CeleraOne C1 connector SDK (com.celeraone.connector.sdk), which is not served:
 * where and from which level the connector logs.
 */
public class C1LogTarget {
    public enum C1LogLevel {
        VERBOSE,
        ERROR
    }

    public enum C1LogType {
        CONSOLE,
        FILE
    }

    private final C1LogLevel level;
    private final C1LogType type;
    private final boolean enabled;

    public C1LogTarget(C1LogLevel level, C1LogType type, boolean enabled) {
        this.level = level;
        this.type = type;
        this.enabled = enabled;
    }
}
