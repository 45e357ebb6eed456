/*
 * Describes one entry on the home screen: a type, a title, a subtitle and an icon, plus mutable
 * extras such as a count, linked asset, photo and post ids, a shared photo URL and an inspiration
 * type. createTopics builds a single static array of four topics on its first call, and every
 * later call returns that same array. findByType and resetCounts work on that shared array and do
 * nothing useful before it exists. The objects are shared, so a setter called on one caller's
 * topic changes what every caller sees.
 */
package com.cynefen.bimoo.models;

import com.cynefen.bimoo.view.DrawerIcons;

import java.io.Serializable;

public class HomeTopic implements Serializable {

    private static HomeTopic[] topics;
    private HomeTopicType type;
    private String title, subTitle, icon, sharedPhotoUrl;
    private int count;
    /**
     * These ids start at 0 and are only filled in through their setters.
     */
    private long assetId, photoId, dreamPostId;
    /**
     * Stays null on every topic except the insight topic, which createTopics sets to PROMPT.
     */
    private InspirationType inspirationType;

    public String getSharedPhotoUrl() {
        return sharedPhotoUrl;
    }

    public void setSharedPhotoUrl(String sharedPhotoUrl) {
        this.sharedPhotoUrl = sharedPhotoUrl;
    }


    private HomeTopic(HomeTopicType type, String title, String subTitle, String icon) {
        this.type = type;
        this.title = title;
        this.subTitle = subTitle;
        this.icon = icon;
    }

    public HomeTopicType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getAssetId() {
        return assetId;
    }

    public void setAssetId(long assetId) {
        this.assetId = assetId;
    }

    public long getPhotoId() {
        return photoId;
    }

    public void setPhotoId(long photoId) {
        this.photoId = photoId;
    }

    public long getDreamPostId() {
        return dreamPostId;
    }

    public void setDreamPostId(long dreamPostId) {
        this.dreamPostId = dreamPostId;
    }

    public InspirationType getInspirationType() {
        return inspirationType;
    }

    public void setInspirationType(InspirationType inspirationType) {
        this.inspirationType = inspirationType;
    }

    public boolean isInsight() {
        return getType() == HomeTopicType.INSIGHT;
    }

    /**
     * Both arrays need at least four entries, and index i gives the title and subtitle of
     * MY_EXPERIENCE, AROUND_TOWN, FORUM and INSIGHT in that order. The null checks run only on the
     * first call; after that both arguments are ignored.
     */
    public static HomeTopic[] createTopics(String[] primaryLabels, String[] secondaryLabels) {
        if (topics == null) {
            if (primaryLabels == null) {
                throw new NullPointerException("Primary labels are needed for the home descriptions");
            }
            if (secondaryLabels == null) {
                throw new NullPointerException("Secondary labels are needed for the home descriptions");
            }
            // The insight topic is built separately so its inspiration type can be set before it
            // goes into the array.
            HomeTopic inspiration = new HomeTopic(HomeTopicType.INSIGHT,
                    primaryLabels[3], secondaryLabels[3], DrawerIcons.icons.get("18"));
            inspiration.setInspirationType(InspirationType.PROMPT);
            topics = new HomeTopic[]{
                    new HomeTopic(HomeTopicType.MY_EXPERIENCE,
                            primaryLabels[0], secondaryLabels[0], DrawerIcons.icons.get("0")),
                    new HomeTopic(HomeTopicType.AROUND_TOWN,
                            primaryLabels[1], secondaryLabels[1], DrawerIcons.icons.get("1")),
                    new HomeTopic(HomeTopicType.FORUM,
                            primaryLabels[2], secondaryLabels[2], DrawerIcons.icons.get("2")),
                    inspiration
            };
        }
        return topics;
    }

    /**
     * Scans the whole array and keeps the last match. Each type occurs once in the array
     * createTopics builds, so this returns that topic, or null if createTopics has not run yet.
     */
    public static HomeTopic findByType(HomeTopic.HomeTopicType type) {
        HomeTopic value = null;
        if (topics != null) {
            for (HomeTopic t : topics) {
                if (t.getType() == type)
                    value = t;
            }
        }
        return value;
    }

    /**
     * Zeroes every topic's count.
     */
    public static void resetCounts() {
        if (topics != null) {
            for (int i = 0; i < topics.length; i++) {
                topics[i].setCount(0);
            }
        }
    }


    @Override
    public String toString() {
        return " title: " + getTitle()
                + " sub_title: " + getSubTitle();
    }


    /**
     * The declaration order matches the order of the label indexes that createTopics reads.
     */
    public enum HomeTopicType {MY_EXPERIENCE, AROUND_TOWN, FORUM, INSIGHT}

    public enum InspirationType {
        PROMPT, PHOTO, DREAM, EVENT
    }
}
