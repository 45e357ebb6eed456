/*
 * Turns post JSON into local Post, Like and Comment rows inside one greenDAO transaction, run by a
 * PostDataProcessor that receives this job and a NewForumActivity event to fill in. Each create
 * method loads the stored row by id or starts a new object, applies the JSON only when its version
 * is strictly higher, and otherwise returns null. linkAsset records posts whose map asset is not
 * stored yet in the ids map. If the transaction returns true, onRun posts the activity event when
 * it reports new activity, and posts a MissingMapAssetsEvent when any ids were recorded.
 */
package com.cynefen.bimoo.jobs;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.BimooApplication;
import com.cynefen.bimoo.GenCommentDao;
import com.cynefen.bimoo.GenLikeDao;
import com.cynefen.bimoo.GenPostDao;
import com.cynefen.bimoo.events.Fetch;
import com.cynefen.bimoo.events.MissingMapAssetsEvent;
import com.cynefen.bimoo.helpers.DateHelper;
import com.cynefen.bimoo.models.Comment;
import com.cynefen.bimoo.models.Like;
import com.cynefen.bimoo.models.MapAsset;
import com.cynefen.bimoo.models.Post;
import com.cynefen.bimoo.models.User;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProcessPostDataJob extends BaseDataJob {

	/**
	 * Maps post id to map asset id, both as strings, for assets not found locally; a second entry
	 * for the same post overwrites the first. It is filled during the transaction and read in
	 * onRun afterwards.
	 */
	private HashMap<String, String> ids;

	public ProcessPostDataJob(String data) {
		super(data);
		ids = new HashMap<>();
	}

	@Override
	public void onRun() throws Exception {
		Fetch.NewForumActivity event = new Fetch.NewForumActivity();
		Boolean hasActivity = BimooApplication.getInstance().getDaoSession()
				.callInTx(new PostDataProcessor(this, event));
		// When the transaction result is false, neither event is posted, even if ids were
		// recorded.
		if (hasActivity) {
			if (event.isNewActivity()) {
				EventBus.getDefault().post(event);
			}
			if (!ids.isEmpty()) {
				EventBus.getDefault().post(new MissingMapAssetsEvent(ids));
			}
		}
	}

    void linkAsset(JSONObject jsonObject, Post post) {
        String property = GenPostDao.Properties.mapAssetIdProperty.columnName.toLowerCase();
        // isNull is true both for a missing key and for a JSON null, so posts without an asset are
        // left untouched.
        if (!jsonObject.isNull(property)) {
            long assetId = jsonObject.optLong(property);
            MapAsset asset = MapAsset.findById(assetId);
            // When the asset exists, the link is made on both sides and the asset is updated, but
            // the post itself is not saved here. Otherwise post.getId() must be non-null, because
            // toString is called on it.
            if (asset != null) {
                asset.setLastActivity(post.getLastActivity());
                asset.getPosts().add(post);
                post.setMapAsset(asset);
                asset.update();
            } else {
                // asset not stored locally yet: remember post id -> asset id
                ids.put(post.getId().toString(), String.valueOf(assetId));
            }
        }
    }

    Post createPost(long id, JSONObject jsonObject) {
        Post post = Post.loadPost(id);
        if (post == null) {
            post = new Post();
        }
        // Stored null counts as 0 and a missing incoming version reads as 0, so only a strictly
        // higher incoming version rewrites and saves the post; otherwise null is returned and
        // nothing is saved.
        int version = post.getVersion() != null ? post.getVersion() : 0;
        int latestVersion = jsonObject.optInt(GenPostDao.Properties.versionProperty.name);
        if (version < latestVersion) {
            post.setId(id);
            post.setTitle(optNullableString(jsonObject, GenPostDao.Properties.titleProperty.name));
            post.setHidden(jsonObject.optBoolean(GenPostDao.Properties.hiddenProperty.name, false));
            post.setVersion(latestVersion);
            String lastActivityProperty = GenPostDao.Properties.lastActivityProperty.columnName.toLowerCase();
            post.setLastActivity(DateHelper.dateFromSeconds(jsonObject.optLong(lastActivityProperty)));
            String publishedDateProperty = GenPostDao.Properties.publishedDateProperty.columnName.toLowerCase();
            post.setPublishedDate(DateHelper.dateFromSeconds(jsonObject.optLong(publishedDateProperty)));
            post.setType(jsonObject.optInt("post_type"));
            // Both counters restart at 0 on every applied update. parseLikes and parseComments
            // later replace them with the stored counts, except when the post's like_ids or
            // comment_ids array is empty, where the 0 stays.
            post.setNumberOfLikes(0);
            post.setNumberOfComments(0);
            if (post.isPhoto()) {
                post.setSharedPhotoUrl(optNullableString(jsonObject, "photo_id"));
                post.setPortrait(jsonObject.optBoolean(GenPostDao.Properties.portraitProperty.name, false));
                // optDouble returns NaN when the key is missing or not a number, so a photo post
                // without coordinates gets NaN latitude and longitude.
                post.setLatitude(jsonObject.optDouble(GenPostDao.Properties.latitudeProperty.name));
                post.setLongitude(jsonObject.optDouble(GenPostDao.Properties.longitudeProperty.name));
            } else {
                post.setContent(optNullableString(jsonObject, GenPostDao.Properties.contentProperty.name));
            }
            // The review and spotlight checks are independent of the photo branch, so a post can
            // take fields from more than one of them.
            if (post.isReview()) {
                String actualExperienceProperty = GenPostDao.Properties.actualExperienceProperty.columnName.toLowerCase();
                post.setActualExperience(jsonObject.optInt(actualExperienceProperty));
                String changedExperienceProperty = GenPostDao.Properties.changedExperienceProperty.columnName.toLowerCase();
                post.setChangedExperience(jsonObject.optInt(changedExperienceProperty));
            }
            if (post.isSpotlight()) {
                post.setSpotlightTagLine(optNullableString(jsonObject, "spotlight_tagline"));
                post.setSpotlightIcon(optNullableString(jsonObject, "spotlight_coverimage"));
            }
            post.save();
        } else {
            post = null;
        }
        return post;
    }

    /**
     * jsonLikes may hold likes for any post, and only entries whose id appears in this post's
     * like_ids are handled. Example: like_ids [5, 7] and likes with ids 5, 6 and 7 handle 5 and 7
     * and skip 6. The list returned holds only likes whose version was newer; a like whose owner
     * could not be resolved is still returned but not saved.
     */
    final ArrayList<Like> parseLikes(JSONArray jsonLikes, JSONArray jsonUsers, JSONObject jsonPost,
                                          Post post) {
        int count = jsonLikes.length();
        ArrayList<Like> likes = new ArrayList<>(count);
        // This local list shadows the ids map field, so nothing here touches the missing-asset
        // map.
        List<Long> ids;
        long likeId = 0;
        String userIdKey = "user_id";
        try {
            // getJSONArray throws when like_ids is absent or not an array; the outer catch logs
            // it, and the like count below is still refreshed.
            JSONArray jsonArray = jsonPost.getJSONArray("like_ids");
            int likesCount = jsonArray.length();
            // An empty like_ids returns at once and skips the count refresh at the end.
            if (likesCount == 0) return likes;
            ids = new ArrayList<>(likesCount);
            for (int i = 0; i < likesCount; i++) {
                ids.add(jsonArray.optLong(i));
            }
            for (int i = 0; i < count; i++) {
                // Errors are caught per like so one bad entry does not stop the rest. The logged
                // id is the last one read, which is the previous like's id when getJSONObject
                // itself fails.
                try {
                    JSONObject jsonLike = jsonLikes.getJSONObject(i);
                    likeId = jsonLike.optLong(GenLikeDao.Properties.id.name);
                    // contains is a linear scan, so the work grows with the number of likes times
                    // the length of like_ids.
                    if (ids.contains(likeId)) {
                        Like like = createLike(likeId, jsonLike);
                        if (like != null) {
                            long userId = jsonLike.optLong(userIdKey);
                            JSONObject user = findJsonById(userId, jsonUsers);
                            User owner = User.createOrUpdate(userId, user);
                            if (owner != null) {
                                like.setGenUser(owner);
                                like.setGenPost(post);
                                like.save();
                            }
                            likes.add(like);
                        }
                    }
                } catch (JSONException exception) {
                    Crashlytics.log("error processing like id: " + likeId);
                    Crashlytics.logException(exception);
                }
            }
        } catch (JSONException exception) {
            Crashlytics.logException(exception);
        }
        // The count comes from stored likes, not from the returned list, which only holds newly
        // applied ones.
        post.setNumberOfLikes(post.countLikes());
        return likes;
    }

    /**
     * The like is not saved here; parseLikes saves it only after attaching the owner and the post.
     */
    private Like createLike(long id, JSONObject jsonObject) {
        Like like = Like.findById(id);
        if (like == null) {
            like = new Like();
        }
        int version = like.getVersion() != null ? like.getVersion() : 0;
        int latestVersion = jsonObject.optInt(GenLikeDao.Properties.version.name);
        if (version < latestVersion) {
            like.setId(id);
            like.setHidden(jsonObject.optBoolean(GenLikeDao.Properties.hidden.name, false));
            like.setVersion(latestVersion);
            String lastActivityProperty = GenLikeDao.Properties.lastActivity.columnName.toLowerCase();
            like.setLastActivity(DateHelper.dateFromSeconds(jsonObject.optLong(lastActivityProperty)));
        } else {
            like = null;
        }
        return like;
    }

    /**
     * Mirrors parseLikes using comment_ids. Only comments listed for this post are applied, and a
     * per-item catch keeps the loop going. An empty id list returns before the count refresh,
     * while a missing list is logged and the count is still refreshed.
     */
    final ArrayList<Comment> parseComments(JSONArray jsonComments, JSONArray jsonUsers,
                                                JSONObject jsonPost, Post post) {
        int count = jsonComments.length();
        ArrayList<Comment> comments = new ArrayList<>(count);
        List<Long> ids;
        long commentId = 0;
        String userIdKey = "user_id";
        try {
            JSONArray jsonArray = jsonPost.getJSONArray("comment_ids");
            int commentsCount = jsonArray.length();
            if (commentsCount == 0) return comments;
            ids = new ArrayList<>(commentsCount);
            for (int i = 0; i < commentsCount; i++) {
                ids.add(jsonArray.optLong(i));
            }
            for (int i = 0; i < count; i++) {
                try {
                    JSONObject jsonComment = jsonComments.getJSONObject(i);
                    commentId = jsonComment.optLong(GenCommentDao.Properties.id.name);
                    if (ids.contains(commentId)) {
                        Comment comment = createComment(commentId, jsonComment);
                        if (comment != null) {
                            long userId = jsonComment.optLong(userIdKey);
                            JSONObject user = findJsonById(userId, jsonUsers);
                            User commentUser = User.createOrUpdate(userId, user);
                            if (commentUser != null) {
                                comment.setUser(commentUser);
                                comment.setPost(post);
                                comment.save();
                            }
                            // A comment is returned even when no user could be resolved, but it is
                            // saved only with one.
                            comments.add(comment);
                        }
                    }
                } catch (JSONException exception) {
                    Crashlytics.log("error processing comment id: " + commentId);
                    Crashlytics.logException(exception);
                }
            }
        } catch (JSONException exception) {
            Crashlytics.logException(exception);
        }
        post.setNumberOfComments(post.countComments());
        return comments;
    }

    /**
     * Comment fields are set under the same version gate as createLike, but nothing is saved here.
     */
    private Comment createComment(long id, JSONObject jsonObject) {
        Comment comment = Comment.findById(id);
        if (comment == null) {
            comment = new Comment();
        }
        int version = comment.getVersion() != null ? comment.getVersion() : 0;
        int latestVersion = jsonObject.optInt(GenLikeDao.Properties.version.name);
        if (version < latestVersion) {
            comment.setId(id);
            comment.setContent(optNullableString(jsonObject, GenCommentDao.Properties.content.name));
            comment.setHidden(jsonObject.optBoolean(GenCommentDao.Properties.hidden.name, false));
            comment.setVersion(latestVersion);
            String lastActivityProperty = GenCommentDao.Properties.lastActivity.columnName.toLowerCase();
            comment.setLastActivity(DateHelper.dateFromSeconds(jsonObject.optLong(lastActivityProperty)));
        } else {
            comment = null;
        }
        return comment;
    }

    /**
     * With mine true, only comments for which isMine holds are kept; with false, every id is kept,
     * in list order.
     */
    ArrayList<Long> collectCommentIds(ArrayList<Comment> comments, boolean mine) {
        ArrayList<Long> ids = new ArrayList<>();
        for (Comment comment : comments) {
            if (mine) {
                if (comment.isMine()) ids.add(comment.getId());
            } else {
                ids.add(comment.getId());
            }
        }
        return ids;
    }

    /**
     * Same filter as collectCommentIds, using isOwn for likes.
     */
    ArrayList<Long> collectLikeIds(ArrayList<Like> likes, boolean mine) {
        ArrayList<Long> ids = new ArrayList<>();
        for (Like like : likes) {
            if (mine) {
                if (like.isOwn()) ids.add(like.getId());
            } else {
                ids.add(like.getId());
            }
        }
        return ids;
    }
}
