/*
 * Host callbacks to open a post by id or start a typed post for an asset.
 */
package com.cynefen.bimoo.fragments;

import com.cynefen.bimoo.models.Post;

public interface PostTypeCallback {
    void onPostIdSelected(long id);
    void onPostTypeSelected(Post.PostType type, long assetId);
}
