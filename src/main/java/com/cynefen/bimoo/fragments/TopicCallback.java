package com.cynefen.bimoo.fragments;

import com.cynefen.bimoo.models.ForumTopic;

/**
 * Notify that the specified forum topic was selected.
 */
public interface TopicCallback {
    /**
     * Show the selected topic.
     * @param topic The selected topic.
     * @param keyword The active search keyword, or null.
     */
    void onTopicSelected(ForumTopic topic, String keyword);
}
