package com.cynefen.bimoo.events;

import com.cynefen.bimoo.BimooApplication;
import com.cynefen.bimoo.R;
import com.cynefen.bimoo.models.Post;

/**
 * Posted when a post is queued to be shared later (offline).
 */
public class PostQueuedEvent {

    private final Post.PostType postType;

    public PostQueuedEvent(Post.PostType postType) {
        this.postType = postType;
    }

    /**
     * The post type's name, as messages name it: post_type_singular is indexed by PostType
     * ordinal and lowercased to sit inside a sentence.
     */
    public String getTitle() {
        return BimooApplication.getInstance().getResources()
                .getStringArray(R.array.post_type_singular)[this.postType.ordinal()].toLowerCase();
    }
}
