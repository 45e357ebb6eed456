/*
 * Picasso callback for an insight photo load started by HomeAdapter.bindPhoto. On success it
 * records the post's id and photo URL on the topic and marks it as a photo topic, so later binds
 * take the photo branch, then switches the row to photo mode. On error it leaves the topic and the
 * row unchanged.
 */
package com.cynefen.bimoo.adapter;

import android.view.View;

import com.cynefen.bimoo.models.HomeTopic;
import com.cynefen.bimoo.models.HomeTopic.InspirationType;
import com.cynefen.bimoo.models.Post;
import com.squareup.picasso.Callback;

class HomePhotoLoadCallback implements Callback {
    final HomeTopic topic;
    final Post post;
    final HomeInsightViewHolder holder;
    final View view;

    HomePhotoLoadCallback(HomeTopic topic, Post post, HomeInsightViewHolder holder, View view) {
        this.topic = topic;
        this.post = post;
        this.holder = holder;
        this.view = view;
    }

    @Override
    public void onSuccess() {
        topic.setInspirationType(InspirationType.PHOTO);
        topic.setPhotoId(post.getId());
        topic.setSharedPhotoUrl(post.getSharedPhotoUrl());

        holder.showPhoto(view);
    }

    @Override
    public void onError() {

    }
}
