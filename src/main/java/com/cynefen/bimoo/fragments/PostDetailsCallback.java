package com.cynefen.bimoo.fragments;

/**
 * Host callbacks of the post details screen: write a comment on the post, or open its place.
 */
public interface PostDetailsCallback {
    void onCommentSelected(long postId);
    void onPlaceSelected(long assetId);
}
