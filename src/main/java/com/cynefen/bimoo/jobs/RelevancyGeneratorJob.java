/*
 * Builds relevancy messages from a NewForumActivity event inside one greenDAO transaction, run by
 * a RelevancyGenerator that receives this job. The job is persisted at priority 250 and never
 * re-runs after a throwable. indexEventItems sends messages for the user's own posts, comments and
 * likes. indexComments sends go-live messages for indexable comments and returns their post ids.
 * collectNewIds keeps the active post ids that come before the first known one, and
 * generateRelevantPosts turns posts into at most three relevancy stories.
 */
package com.cynefen.bimoo.jobs;

import android.database.sqlite.SQLiteConstraintException;

import com.crashlytics.android.Crashlytics;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.cynefen.bimoo.BimooApplication;
import com.cynefen.bimoo.controllers.MessageController;
import com.cynefen.bimoo.events.RelevancyCountEvent;
import com.cynefen.bimoo.events.Fetch;
import com.cynefen.bimoo.events.RelevancyGeneratedEvent;
import com.cynefen.bimoo.helpers.AnalyticsHelper;
import com.cynefen.bimoo.models.Account;
import com.cynefen.bimoo.models.Bookmark;
import com.cynefen.bimoo.models.Comment;
import com.cynefen.bimoo.models.Like;
import com.cynefen.bimoo.models.MapAsset;
import com.cynefen.bimoo.models.Message;
import com.cynefen.bimoo.models.Post;
import com.cynefen.bimoo.models.User;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RelevancyGeneratorJob extends Job {

	private final Fetch.NewForumActivity mEvent;
	/**
	 * When true, the connection, shared-dream and asset-category rules in generateRelevantPosts
	 * are skipped.
	 */
	final boolean mRunningInBackground;

	public RelevancyGeneratorJob(Fetch.NewForumActivity event, boolean runningInBackground) {
		super(new Params(250).persist());
		mEvent = event;
		mRunningInBackground = runningInBackground;
	}

	@Override
	public void onAdded() {

	}

	@Override
	public void onRun() throws Exception {
		BimooApplication.getInstance().getDaoSession().callInTx(new RelevancyGenerator(this));
	}

	final void indexEventItems() {
		MessageController controller = MessageController.getInstance();
		List<Post> posts = Post.loadQuestionPosts(mEvent.getOwnPostIds());
		for (Post post : posts) {
			// Each item has its own catch, so a null or constraint error on one post, comment or
			// like is logged and the rest are still sent.
			try {
				controller.sendGoLivePostMessage(post);
			} catch (NullPointerException e) {
				Crashlytics.logException(e);
			} catch (SQLiteConstraintException e) {
				Crashlytics.logException(e);
			}
		}
		List<Comment> comments = Comment.loadOrdered(mEvent.getOwnPostComments());
		for (Comment comment : comments) {
			try {
				controller.sendCommentRelevancy(comment);
			} catch (NullPointerException e) {
				Crashlytics.logException(e);
			} catch (SQLiteConstraintException e) {
				Crashlytics.logException(e);
			}
		}
		List<Like> likes = Like.loadByIds(mEvent.getOwnPostLikes());
		for (Like like : likes) {
			try {
				controller.sendLikeRelevancy(like);
			} catch (NullPointerException e) {
				Crashlytics.logException(e);
			} catch (SQLiteConstraintException e) {
				Crashlytics.logException(e);
			}
		}
	}

	final ArrayList<Long> indexComments() {
		ArrayList<Long> commentIds = mEvent.getIndexableCommentIds();
		ArrayList<Long> postIds = new ArrayList<>(commentIds.size());
		List<Comment> comments = Comment.loadCompleted(commentIds);
		MessageController controller = MessageController.getInstance();
		for (Comment comment : comments) {
			try {
				controller.sendGoLiveComment(comment);
				// The post id is added only after the message was sent, and several comments on
				// one post add that id more than once.
				postIds.add(comment.getPostId());
			} catch (NullPointerException e) {
				Crashlytics.logException(e);
			} catch (SQLiteConstraintException e) {
				Crashlytics.logException(e);
			}
		}
		return postIds;
	}

	final ArrayList<Long> collectNewIds(ArrayList<Long> postIds) {
		ArrayList<Long> latestPostIds = mEvent.getActivePostIds();
		ArrayList<Long> newIds = new ArrayList<>();
		for (Long latestId : latestPostIds) {
			// Stops at the first id already in postIds and drops everything after it. Example:
			// active ids [9, 8, 7, 6] with postIds [7] give [9, 8]; with no match, every active id
			// is returned.
			if (postIds.contains(latestId)) {
				break;
			}
			newIds.add(latestId);
		}
		return newIds;
	}

	final void generateRelevantPosts(ArrayList<Long> postIds) {
		Account account = Account.getCurrent();
		MessageController controller = MessageController.getInstance();
		// With relevancy off, a completed trip, or 10 or more unread messages, the method returns
		// early and posts no events; an empty post list below does the same.
		if (!account.isRelevancyEnabled() || account.isTripCompleted() || Message.countUnread() >= 10) {
			return;
		}
		List<Post> posts = Post.loadPosts(postIds);
		if (posts.size() == 0) {
			return;
		}
		List<Long> contacts = Arrays.asList(account.getContacts());
		int stories = 0;
		ArrayList<MapAsset> mapAssets = new ArrayList<>();
		// For each post the first matching rule wins, so one post yields at most one story.
		for (Post post : posts) {
			try {
				if (post.isNewDreamer()) {
					continue;
				}
				MapAsset mapAsset = post.getMapAssetModel();
				if (contacts.contains(post.getUserId()) && !mRunningInBackground) {
					controller.sendConnectionRelevancy(post);
					AnalyticsHelper.logEvent("RelevancyBasedOnConnection");
					stories++;
				} else if (post.getBookmarks().size() > 0) {
					controller.sendBookmarkedPostRelevancy(post);
					AnalyticsHelper.logEvent("RelevancyBasedOnBookmarkedPost");
					stories++;
				} else if (mapAsset != null && mapAsset.getBookmarks().size() > 0) {
					controller.sendBookmarkPoiRelevancy(post);
					AnalyticsHelper.logEvent("RelevancyBasedOnBookmarkedAsset");
					stories++;
				} else if (post.isQuestion() && hasBookmarks(post.getUserModel())) {
					controller.sendBookmarkAuthorRelevancy(post);
					AnalyticsHelper.logEvent("RelevancyBasedOnFollowingAuthor");
					stories++;
				} else if (post.getUserModel().sharesDreamExperience() && !mRunningInBackground) {
					controller.sendSharedDreamRelevancy(post);
					AnalyticsHelper.logEvent("RelevancyBasedOnSharedDream");
					stories++;
				} else if (mapAsset != null && mapAsset.isMatchingPreference() && !mRunningInBackground &&
						!mapAssets.contains(mapAsset)) {
					// Remembering the asset stops it from producing a second asset-category story
					// in this run.
					mapAssets.add(mapAsset);
					controller.sendAssetCategoryRelevancy(post);
					AnalyticsHelper.logEvent("RelevancyBasedOnAssetCategory");
					stories++;
				}
				// Checked after every post, so generation stops once three stories were sent.
				if (stories == 3) {
					break;
				}
			} catch (NullPointerException e) {
				Crashlytics.logException(e);
			} catch (SQLiteConstraintException e) {
				Crashlytics.logException(e);
			}
		}
		// Both events are posted even when no story was sent, in which case the count is 0.
		EventBus.getDefault().post(new RelevancyGeneratedEvent());
		EventBus.getDefault().post(new RelevancyCountEvent(stories));
	}

	private boolean hasBookmarks(User user) {
		// System users never count as followed authors.
		if (user.isSystemUser()) {
			return false;
		}
		return Bookmark.countOnPostsByUser(user.getId()) > 0;
	}

	@Override
	protected void onCancel() {

	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {
		// A failed run ends the job instead of retrying it.
		return false;
	}
}
