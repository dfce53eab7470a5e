/*
 * Holds one error's code and message; ApiError skips entries where either is null.
 */
package com.solvebex.caserola.models.response;

public class Error {

    private String code;
    private String message;

    public String getMessage() {
        return message;
    }

    public String getCode() {
        return code;
    }
}
