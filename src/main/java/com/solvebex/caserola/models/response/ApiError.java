/*
 * Holds a list of Error entries and renders them as text in two formats.
 */
package com.solvebex.caserola.models.response;

import java.util.List;

public class ApiError {
    private List<Error> errors;

    public List<Error> getErrors() {
        return errors;
    }

    @Override
    public String toString() {
        String s = "";
        // Throws NullPointerException when errors is null. Entries that are null or have no code
        // are skipped.
        for (Error error: errors) {
            if (error == null || error.getCode() == null) {
                continue;
            }
            // Each kept entry gives one line such as Code = 'X'Message = 'Y', with no space
            // between the two parts.
            s += "Code = '" + error.getCode() + "'";
            s += "Message = '" + error.getMessage() + "'";
            s += "\n";
        }
        return s;
    }

    public String showSimpleErrorMessage() {
        String s = "";
        for (Error error: errors) {
            if (error == null || error.getCode() == null || error.getMessage() == null) {
                continue;
            }
            // Messages are joined by newlines with none trailing. If every entry is skipped, the
            // result is an empty string.
            if (s.isEmpty()) {
               s = error.getMessage();
            } else {
               s += "\n" + error.getMessage();
            }
        }
        return s;
    }
}
