/*
 * Publishes a like for a post, like ShareCommentJob does for comments. The DTO holds only the post
 * id taken at construction, and adding the job while it is not ready posts a LikeQueuedEvent. On
 * run, the string appendParams builds from the user token is signed with sha1.
 */
package com.cynefen.bimoo.jobs;

import com.cynefen.bimoo.dto.NewLike;
import com.cynefen.bimoo.events.LikeQueuedEvent;
import com.cynefen.bimoo.models.Account;
import com.cynefen.bimoo.models.Like;
import com.cynefen.bimoo.models.Resource.ResourceType;
import com.cynefen.bimoo.service.LikeClient;

import de.greenrobot.event.EventBus;

public class ShareLikeJob extends FreezableNetworkJob<LikeClient> {

	NewLike mLikeDto;

	public ShareLikeJob(Like like) {
		super(LikeClient.class);
		mLikeDto = new NewLike(like.getPostId());
	}

	@Override
	public void onAdded() {
		super.onAdded();
		if (!isReady()) {
			EventBus.getDefault().post(new LikeQueuedEvent());
		}
	}

	@Override
	protected ResourceType getResourceType() {
		return ResourceType.LIKE;
	}

	@Override
	public void onRun() throws Exception {
		super.onRun();
		Account account = Account.getCurrent();
		String payload = mLikeDto.appendParams(account.getUserToken());
		String signature = sha1(payload);
		// The callback gets the same payload and signature that were sent with the request.
		client.publish(getAcceptHeader(), signature, mLikeDto, new ShareLikeCallback(this, payload, signature));
	}
}
