/*
 * Declares no fields or methods beyond an empty no-arg constructor.
 */
package com.solvebex.caserola.models.response;

public class ContactFormResponse {

    public ContactFormResponse() {

    }

}
