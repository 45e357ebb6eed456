package com.cynefen.bimoo.events;

import com.cynefen.bimoo.BimooApplication;
import com.cynefen.bimoo.R;
import com.cynefen.bimoo.models.Post;

/**
 * Posted when a post was shared.
 */
public class PostSharedEvent {

    private final Post.PostType postType;

    public PostSharedEvent(Post.PostType postType) {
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
