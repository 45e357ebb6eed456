/*
 * Holds a cached pair of experience topics, each a caller-supplied title with a fixed drawer icon.
 * The first createTopics call builds the array from titles[0] and titles[1], so it needs at least
 * two entries. Later calls return the same array and ignore their argument.
 */
package com.cynefen.bimoo.models;

import com.cynefen.bimoo.view.DrawerIcons;

import java.io.Serializable;

public class MyExperienceTopic implements Serializable {
    private String title;
    private String subTitle;
    private String icon;
    private static MyExperienceTopic[] topics;

    private MyExperienceTopic(String title, String icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public static MyExperienceTopic[] createTopics(String[] titles) {
        if (topics == null) {
            if (titles == null)
                throw new NullPointerException("Titles are needed for the my experience descriptions");
            topics = new MyExperienceTopic[]{
                    new MyExperienceTopic(titles[0], DrawerIcons.icons.get("6")),
                    new MyExperienceTopic(titles[1], DrawerIcons.icons.get("16"))
            };
        }
        return topics;
    }
}
