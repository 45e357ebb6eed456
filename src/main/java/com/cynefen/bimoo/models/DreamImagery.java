/*
 * Holds one selectable picture for a dream profile: a drawable resource id, four experiential
 * scores and a mutable selected flag. getPresets builds a single static array of twelve presets on
 * its first call and returns that same array on every later call. Because the array is shared, a
 * selected flag set on a preset is seen by every later caller of getPresets.
 */
package com.cynefen.bimoo.models;

import com.cynefen.bimoo.R;

import java.io.Serializable;

public class DreamImagery implements Serializable {

    private static DreamImagery[] presets;

    /**
     * Each score is fixed at construction; the preset values all lie between 0 and 10.
     */
    private final int resourceId,
    // experiential qualities
    adventure, social, cultural, relaxation;

    /**
     * Defaults to false; it is the only field that can change after construction.
     */
    private boolean selected;

    /**
     * The parameter order is adventure, relaxation, social, cultural, which differs from the field
     * order, so the preset rows follow this order: the spa row (0, 10, 0, 0) gives relaxation 10
     * and everything else 0.
     */
    public DreamImagery(int resourceId, int adventure, int relaxation,
                        int social, int cultural) {
        this.resourceId = resourceId;
        this.adventure = adventure;
        this.social = social;
        this.cultural = cultural;
        this.relaxation = relaxation;
    }

    public int getResourceId() {
        return resourceId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public static DreamImagery[] getPresets() {
        // The array is built only while the field is still null, so presets are created once per
        // class load.
        if (presets == null)
            presets = new DreamImagery[]{
                    new DreamImagery(R.drawable.kitesurf, 10, 0, 4, 0),
                    new DreamImagery(R.drawable.spa, 0, 10, 0, 0),
                    new DreamImagery(R.drawable.kata, 6, 0, 10, 0),
                    new DreamImagery(R.drawable.windmill, 0, 0, 0, 10),
                    new DreamImagery(R.drawable.zipline, 10, 0, 4, 0),
                    new DreamImagery(R.drawable.beachchair, 0, 10, 4, 0),
                    new DreamImagery(R.drawable.shop, 0, 0, 8, 10),
                    new DreamImagery(R.drawable.golf, 0, 10, 7, 0),
                    new DreamImagery(R.drawable.pottery, 0, 0, 0, 10),
                    new DreamImagery(R.drawable.scuba, 10, 0, 0, 0),
                    new DreamImagery(R.drawable.flower, 0, 10, 0, 8),
                    new DreamImagery(R.drawable.drink, 0, 0, 10, 0),
            };
        return presets;

    }

    public int getAdventure() {
        return adventure;
    }

    public int getSocial() {
        return social;
    }

    public int getCultural() {
        return cultural;
    }

    public int getRelaxation() {
        return relaxation;
    }

}
