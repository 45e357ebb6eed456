package com.cynefen.bimoo.fragments;

import com.cynefen.bimoo.models.Account.DreamExperience;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders map entries by their Integer value, ascending, and ignores the key.
 */
class DreamExperienceComparator implements Comparator<Map.Entry<DreamExperience, Integer>> {
    final RegisterDreamFragment fragment;

    DreamExperienceComparator(RegisterDreamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Map.Entry<DreamExperience, Integer> o1, Map.Entry<DreamExperience, Integer> o2) {
        // A null value throws here.
        return o1.getValue().compareTo(o2.getValue());
    }
}
