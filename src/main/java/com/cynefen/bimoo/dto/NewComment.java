/*
 * Comment on a post, built from raw content and post id or copied from a Comment model. It renders
 * both as form parameters before the caller's parameters.
 */
package com.cynefen.bimoo.dto;

import com.google.gson.annotations.SerializedName;
import com.cynefen.bimoo.models.Comment;

public class NewComment extends BaseDTO {

    private static final String FORMAT = "content=%s&post_id=%s&%s";

    @SuppressWarnings("unused")
    private static final String TAG = NewComment.class.getSimpleName();

    private final String content;

    @SerializedName("post_id")
    private final long postId;

    public NewComment(final String content, final long postId) {
        this.content = content;
        this.postId = postId;
    }

    /**
     * Takes only the content and post id from the model.
     */
    public NewComment(Comment comment){
        this(comment.getContent(), comment.getPostId());
    }

    public long getPostId() {
        return postId;
    }

    @Override
    public String appendParams(String requiredParams) {
        // Content "ok", post 12 and "t=1" give "content=ok&post_id=12&t=1".
        return String.format(FORMAT, content, postId, requiredParams);
    }
}
