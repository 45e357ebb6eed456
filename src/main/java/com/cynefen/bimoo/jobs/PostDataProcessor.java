/*
 * Stores a batch of fetched posts from the job's JSON and sorts their ids into the lists of the
 * NewForumActivity passed in. For each post the job builds the post, links its asset, and attaches
 * its user, likes and comments before a single save. Which ids are collected then depends on
 * whether the post is the user's own. After the loop the response time point is saved for POST.
 */
package com.cynefen.bimoo.jobs;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.GenPostDao;
import com.cynefen.bimoo.events.Fetch;
import com.cynefen.bimoo.models.Post;
import com.cynefen.bimoo.models.Resource;
import com.cynefen.bimoo.models.User;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PostDataProcessor implements Callable<Boolean> {

    final ProcessPostDataJob job;
    final Fetch.NewForumActivity activity;

    PostDataProcessor(ProcessPostDataJob job, Fetch.NewForumActivity activity) {
        this.job = job;
        this.activity = activity;
    }

    @Override
    public Boolean call() throws JSONException {
        return processPosts();
    }

    public Boolean processPosts() throws JSONException {
        JSONObject json = new JSONObject(job.mData);
        JSONArray postsJson = json.getJSONArray("posts");
        JSONArray usersJson = json.getJSONArray("users");
        // posts, users, meta, likes and comments are all required; if one is missing,
        // JSONException is thrown before any post is stored.
        JSONObject meta = json.getJSONObject("meta");
        JSONArray likesJson = json.getJSONArray("likes");
        JSONArray commentsJson = json.getJSONArray("comments");

        int count = postsJson.length();
        if (count == 0) {
            // An empty batch returns false and leaves the time point unchanged.
            return false;
        }

        // Declared outside the loop so the catch blocks can log it. If reading the item itself
        // fails, it still holds the previous id, or 0.
        long postId = 0;
        for (int i = 0; i < count; i++) {
            try {
                JSONObject postJson = postsJson.getJSONObject(i);

                // optLong gives 0 when the id is absent.
                postId = postJson.optLong(GenPostDao.Properties.idProperty.name);

                Post post = job.createPost(postId, postJson);

                long userId = postJson.optLong("user_id");
                // A null from createPost skips the post without error.
                if (post != null) {
                    User user = User.createOrUpdate(userId, job.findJsonById(userId, usersJson));

                    job.linkAsset(postJson, post);
                    post.setUser(user);

                    ArrayList likes = job.parseLikes(likesJson, usersJson, postJson, post);
                    ArrayList comments = job.parseComments(commentsJson, usersJson, postJson, post);
                    post.save();

                    // Own posts record their id, comment ids and like ids. A post by someone else
                    // is active when it is a question or has a comment, so one with 0 comments
                    // that is not a question joins neither list.
                    if (post.isOwnPost()) {
                        activity.getOwnPostIds().add(post.getId());
                        activity.getOwnPostComments().addAll(job.collectCommentIds(comments, false));
                        activity.getOwnPostLikes().addAll(job.collectLikeIds(likes, false));
                    } else if (post.isQuestion() || comments.size() > 0) {
                        activity.getActivePostIds().add(post.getId());
                    }

                    // Every post's comments are also added with true, so an own post's comments go
                    // through collectCommentIds twice.
                    activity.getIndexableCommentIds().addAll(job.collectCommentIds(comments, true));
                }
            } catch (JSONException e) {
                Crashlytics.log("error processing post id: " + postId);
                Crashlytics.logException(e);
            } catch (NullPointerException e) {
                Crashlytics.log("error processing post id: " + postId);
                Crashlytics.logException(e);
            }
        }

        double timePoint = meta.optDouble("time_point");
        Resource res = Resource.findByType(Resource.ResourceType.POST);
        res.setLastTimePoint(timePoint);
        res.updateResource();

        return true;
    }
}
