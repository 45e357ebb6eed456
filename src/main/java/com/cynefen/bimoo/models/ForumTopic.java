/*
 * Describes one forum category: a post type, a title taken from an array of labels, an icon looked
 * up in DrawerIcons, and a subtitle and count that change at runtime. createTopics fills a static
 * array once, and every later call returns that array and ignores its argument. resetCounts and
 * clearSubTitles change the shared objects in that array and do nothing until createTopics has
 * run. getSpotlight returns null until then.
 */
package com.cynefen.bimoo.models;

import com.cynefen.bimoo.view.DrawerIcons;

import java.io.Serializable;

public class ForumTopic implements Serializable {

    private static ForumTopic[] topics;
    private static ForumTopic spotlight;
    private Post.PostType forumType;
    private String title, subTitle, icon;
    private int count;

    private ForumTopic(Post.PostType forumType, String title, String icon) {
        this.forumType = forumType;
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getIcon() {
        return icon;
    }

    public Post.PostType getForumType() {
        return forumType;
    }

    public boolean isPhoto() {
        return getForumType() == Post.PostType.PHOTO;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * The titles array needs at least seven entries: index 0 is never read, and indexes 1 to 6
     * become review, question, tip, photo, spotlight and new-dreamer. A null array only throws on
     * the first call, because later calls never look at it.
     */
    public static ForumTopic[] createTopics(String[] titles) {
        if (topics == null) {
            if (titles == null) {
                throw new NullPointerException("Titles are needed for the forum descriptions");
            }
            // The spotlight topic is built before the array and placed in it, so the static field
            // and the array entry are one object, and a count or subtitle set through either is
            // visible in both.
            spotlight = new ForumTopic(Post.PostType.SPOTLIGHT, titles[5], DrawerIcons.icons.get("9"));
            topics = new ForumTopic[]{
                    new ForumTopic(Post.PostType.REVIEW, titles[1], DrawerIcons.icons.get("6")),
                    new ForumTopic(Post.PostType.QUESTION, titles[2], DrawerIcons.icons.get("8")),
                    new ForumTopic(Post.PostType.TIP, titles[3], DrawerIcons.icons.get("7")),
                    new ForumTopic(Post.PostType.PHOTO, titles[4], DrawerIcons.icons.get("5")),
                    spotlight,
                    new ForumTopic(Post.PostType.NEW_DREAMER, titles[6], DrawerIcons.icons.get("17"))};
        }
        return topics;
    }

    public static ForumTopic getSpotlight() {
        return spotlight;
    }

    /**
     * Sets every topic's count to zero.
     */
    public static void resetCounts() {
        if (topics != null) {
            for (int i = 0; i < topics.length; i++) {
                topics[i].setCount(0);
            }
        }
    }

    /**
     * Sets every topic's subtitle back to null.
     */
    public static void clearSubTitles() {
        if (topics != null) {
            for (int i = 0; i < topics.length; i++) {
                topics[i].setSubTitle(null);
            }
        }
    }


    @Override
    public String toString() {
        // Prints the enum ordinal rather than its name, so the text changes if the PostType
        // constants are reordered.
        return "forumType: " + getForumType().ordinal()
                + " title: " + getTitle()
                + " sub_title: " + getSubTitle();
    }

}
