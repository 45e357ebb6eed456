/*
 * Holds fetch event types; NewForumActivity keeps five id lists whose getters hand out the live
 * lists, so callers fill them in place before isNewActivity checks whether any got an entry.
 */
package com.cynefen.bimoo.events;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Events about fetched data.
 */
public final class Fetch {

    /**
     * Private so the outer class is never instantiated; only its nested types are used.
     */
    private Fetch() {
    }

    /**
     * Ids of what a post fetch brought that relevancy messages are made from. Serializable because
     * the persisted relevancy job holds it.
     */
    public static class NewForumActivity implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Each list is final and starts empty, so the getters never return null and always return
         * the same list.
         */
        private final ArrayList<Long> ownPostIds = new ArrayList<>();

        private final ArrayList<Long> ownPostComments = new ArrayList<>();

        private final ArrayList<Long> ownPostLikes = new ArrayList<>();

        private final ArrayList<Long> activePostIds = new ArrayList<>();

        private final ArrayList<Long> indexableCommentIds = new ArrayList<>();

        public ArrayList<Long> getOwnPostIds() {
            return this.ownPostIds;
        }

        public ArrayList<Long> getOwnPostComments() {
            return this.ownPostComments;
        }

        public ArrayList<Long> getOwnPostLikes() {
            return this.ownPostLikes;
        }

        public ArrayList<Long> getActivePostIds() {
            return this.activePostIds;
        }

        public ArrayList<Long> getIndexableCommentIds() {
            return this.indexableCommentIds;
        }

        /**
         * A freshly built instance, with all five lists empty, gives false; one id in any list
         * makes it true.
         */
        public boolean isNewActivity() {
            return !this.ownPostIds.isEmpty() || !this.ownPostComments.isEmpty()
                    || !this.ownPostLikes.isEmpty() || !this.activePostIds.isEmpty()
                    || !this.indexableCommentIds.isEmpty();
        }
    }
}
