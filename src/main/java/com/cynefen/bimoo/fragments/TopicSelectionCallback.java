/*
 * Callback through which a chosen home topic is passed to its listener.
 */
package com.cynefen.bimoo.fragments;

import com.cynefen.bimoo.models.HomeTopic;

public interface TopicSelectionCallback {

    void onTopicSelected(HomeTopic topic);

}
