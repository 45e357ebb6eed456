/*
 * Keeps post data in step with the server by reacting to bus events. It queues share jobs for
 * posts, comments and likes. It starts FetchPostsJob on a delayed refresh, on a return to the
 * foreground, on regained connectivity for a registered account, and on incoming messages with
 * code 30 or 31. Fetched data goes on to ProcessPostDataJob, and new forum activity to
 * RelevancyGeneratorJob. The inherited loaded flag, together with shouldRefresh, gates
 * refreshPosts; new activity and a failed post fetch clear the flag so the next trigger fetches
 * again.
 */
package com.cynefen.bimoo.controllers;

import com.cynefen.bimoo.BimooApplication;
import com.cynefen.bimoo.events.Fetch.NewForumActivity;
import com.cynefen.bimoo.events.PostsFetchedEvent;
import com.cynefen.bimoo.events.ConnectivityEvent;
import com.cynefen.bimoo.events.JsonResultEvent;
import com.cynefen.bimoo.events.DelayedRefreshEvent;
import com.cynefen.bimoo.events.FetchFailedEvent;
import com.cynefen.bimoo.events.ForegroundEvent;
import com.cynefen.bimoo.jobs.FetchPostsJob;
import com.cynefen.bimoo.jobs.ProcessPostDataJob;
import com.cynefen.bimoo.jobs.RelevancyGeneratorJob;
import com.cynefen.bimoo.jobs.ShareCommentJob;
import com.cynefen.bimoo.jobs.ShareLikeJob;
import com.cynefen.bimoo.jobs.SharePostJob;
import com.cynefen.bimoo.models.Account;
import com.cynefen.bimoo.models.Comment;
import com.cynefen.bimoo.models.Like;
import com.cynefen.bimoo.models.Post;
import com.cynefen.bimoo.models.Resource.ResourceType;

import de.greenrobot.event.EventBus;

public class PostSyncController extends RefreshableController {

	private static PostSyncController instance;
	
	/**
	 * Creates the single instance on first call and registers it with the default EventBus. The
	 * method is synchronized, so concurrent first callers cannot create or register two instances.
	 */
	public static synchronized PostSyncController getInstance() {
		
		if (instance == null) {
			instance = new PostSyncController();
			EventBus.getDefault().register(instance);
		}
		
		return instance;
	}
	
	private PostSyncController() {
	}
	
	public void sharePost(Post post) {
		
		SharePostJob job = new SharePostJob(post);
		scheduleJob(job);
	}
	
	public void shareComment(Comment comment) {
		
		ShareCommentJob job = new ShareCommentJob(comment);
		scheduleJob(job);
	}
	
	public void shareLike(Like like) {
		
		ShareLikeJob job = new ShareLikeJob(like);
		scheduleJob(job);
	}
	
	public void shareLikeById(long id) {
		
		// Only the post id is set on the new Like before it is shared.
		Like like = new Like();
		like.setPostId(id);
		shareLike(like);
	}
	
    public void onEvent(DelayedRefreshEvent delayedRefreshEvent) {
    	
    	refreshPosts();
    }
    
    public void onEvent(ForegroundEvent foregroundEvent) {
    	
    	// Unlike refreshPosts, this path queues a fetch every time and leaves loaded untouched.
    	resetRefreshTimer();
        BimooApplication.getInstance().getJobManager().addJobInBackground(new FetchPostsJob());
    }
    
    public void onEvent(ConnectivityEvent connectivityEvent) {
    	
    	Account account = Account.getCurrent();
    	if (account.isRegistrationCompleted()) {
    		
			if (connectivityEvent.isConnected()) {
				
				refreshPosts();
			}
    	}
    }
    
    public void onEvent(PostsFetchedEvent postsFetchedEvent) {
    	
        BimooApplication.getInstance().getJobManager().addJobInBackground(new ProcessPostDataJob(postsFetchedEvent.getPostData()));
    }
    
    public void onEvent(NewForumActivity newForumActivity) {
    	
    	// Clearing loaded makes the next refreshPosts call fetch whatever shouldRefresh says.
    	loaded = false;
        BimooApplication.getInstance().getJobManager().addJobInBackground(new RelevancyGeneratorJob(newForumActivity, inBackground));
    }

    public void onEvent(FetchFailedEvent fetchFailedEvent) {
    	
    	if (fetchFailedEvent.getResourceType() == ResourceType.POST) {
    		
    		loaded = false;
    	}
    }
    
    public void onEventMainThread(JsonResultEvent jsonResultEvent) {
    	
    	// Runs on the main thread. Only codes 30 and 31 trigger a refresh; every other code is
    	// ignored here.
    	int mtid = jsonResultEvent.getCode();
    	if (mtid == 30
    			|| mtid == 31) {
    		refreshPosts();
    	}
    }
    
    private void refreshPosts() {
    	
    	// loaded is set before the job is queued, so a second trigger that arrives while loaded is
    	// still true is skipped unless shouldRefresh allows it.
    	if (!loaded || shouldRefresh()) {
    		
			loaded = true;
        	BimooApplication.getInstance().getJobManager().addJobInBackground(new FetchPostsJob());
    	}
    }
}
