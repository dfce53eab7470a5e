/*
 * Read-only pair of a string and a seconds count; nothing in this class assigns them.
 */
package com.solvebex.caserola.models;

public class Duration {
    private String string;
    private long seconds;

    public String getString() {
        return string;
    }

    public long getSeconds() {
        return seconds;
    }
}
