/*
 * Publishes a new comment through a freezable network job. The comment is turned into a NewComment
 * DTO when the job is created, and adding the job while it is not ready posts a
 * CommentQueuedEvent. On run, the string appendParams builds from the user token is hashed with
 * sha1 and sent as the signature alongside the DTO.
 */
package com.cynefen.bimoo.jobs;

import com.cynefen.bimoo.dto.NewComment;
import com.cynefen.bimoo.events.CommentQueuedEvent;
import com.cynefen.bimoo.models.Account;
import com.cynefen.bimoo.models.Comment;
import com.cynefen.bimoo.models.Resource.ResourceType;
import com.cynefen.bimoo.service.CommentClient;

import de.greenrobot.event.EventBus;

public class ShareCommentJob extends FreezableNetworkJob<CommentClient> {

	NewComment mCommentDto;

	public ShareCommentJob(Comment comment) {
		super(CommentClient.class);
		mCommentDto = new NewComment(comment);
	}

	@Override
	public void onAdded() {
		super.onAdded();
		if (!isReady()) {
			EventBus.getDefault().post(new CommentQueuedEvent());
		}
	}

	@Override
	protected ResourceType getResourceType() {
		return ResourceType.COMMENT;
	}

	@Override
	public void onRun() throws Exception {
		super.onRun();
		Account account = Account.getCurrent();
		String payload = mCommentDto.appendParams(account.getUserToken());
		String signature = sha1(payload);
		// The callback receives the same payload and signature that were sent.
		client.publish(getAcceptHeader(), signature, mCommentDto,
				new ShareCommentCallback(this, payload, signature));
	}
}
