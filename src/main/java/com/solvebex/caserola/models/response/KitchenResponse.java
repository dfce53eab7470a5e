/*
 * Wraps a list of Kitchen as data; getData returns that list unchanged.
 */
package com.solvebex.caserola.models.response;

import com.solvebex.caserola.models.Kitchen;

import java.util.List;

public class KitchenResponse {

        private List<Kitchen> data;

        public List<Kitchen> getData() {
                return data;
        }
}
