/*
 * Like on a single post, identified only by its id, rendered as a `post_id` form parameter ahead
 * of the caller's parameters.
 */
package com.cynefen.bimoo.dto;

import com.google.gson.annotations.SerializedName;

public class NewLike extends BaseDTO {

    private static final String FORMAT = "post_id=%s&%s";

    @SuppressWarnings("unused")
    private static final String TAG = NewLike.class.getSimpleName();

    @SerializedName("post_id")
    private final long postId;

    public NewLike(final long postId) {
        this.postId = postId;
    }

    public long getPostId() {
        return postId;
    }

    @Override
    public String appendParams(String requiredParams) {
        // Post 12 with "t=1" gives "post_id=12&t=1".
        return String.format(FORMAT, postId, requiredParams);
    }
}
