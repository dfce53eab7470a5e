/*
 * Orders sections by ascending sort index, e.g. indexes 3, 1, 2 sort to 1, 2, 3; equal indexes
 * compare as 0.
 */
package com.solvebex.caserola.utils;

import com.solvebex.caserola.models.Section;

import java.util.Comparator;

public class SectionsListSort implements Comparator<Section> {

    @Override
    public int compare(Section s1, Section s2) {
        if(s1.getSortIndex() < s2.getSortIndex()) {
            return -1;
        } else if(s1.getSortIndex() == s2.getSortIndex()){
            return 0;
        } else if(s1.getSortIndex() > s2.getSortIndex()) {
            return 1;
        } else {
            return 0;
        }
    }
}
