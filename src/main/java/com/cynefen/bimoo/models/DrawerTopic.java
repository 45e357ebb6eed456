/*
 * Builds the four drawer entries once and caches them in a static array. Each entry pairs the
 * labels at one index of two string arrays with an icon looked up in DrawerIcons.icons by a fixed
 * key. After the first successful call, later calls return the cached array and ignore their
 * arguments.
 */
package com.cynefen.bimoo.models;

import com.cynefen.bimoo.view.DrawerIcons;

import java.io.Serializable;

/**
 * Holds the drawer app information
 */
public class DrawerTopic implements Serializable {

    private static DrawerTopic[] topics;
    private String title;
    private String subTitle;
    private String icon;

    private DrawerTopic(String title, String subTitle, String icon) {
        this.title = title;
        this.subTitle = subTitle;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * The null checks and the building run only while the cache is empty, so later calls with
     * different or null labels get the old entries. Each array needs at least four elements,
     * otherwise ArrayIndexOutOfBoundsException is thrown and nothing is cached. Callers receive
     * the cached array itself.
     */
    public static DrawerTopic[] getTopics(String[] primaryLabels, String[] secondaryLabels) {
        if (topics == null) {
            if (primaryLabels == null)
                throw new NullPointerException("Primary labels are needed for the drawer descriptions");
            if (secondaryLabels == null)
                throw new NullPointerException("Secondary labels are needed for the drawer descriptions");
            topics = new DrawerTopic[]{
                    new DrawerTopic(primaryLabels[0], secondaryLabels[0], DrawerIcons.icons.get("11")),
                    new DrawerTopic(primaryLabels[1], secondaryLabels[1], DrawerIcons.icons.get("13")),
                    new DrawerTopic(primaryLabels[2], secondaryLabels[2], DrawerIcons.icons.get("12")),
                    new DrawerTopic(primaryLabels[3], secondaryLabels[3], DrawerIcons.icons.get("14"))};
        }
        return topics;
    }

    @Override
    public String toString() {
        return " title: " + getTitle() + " sub_title: " + getSubTitle();
    }


}
