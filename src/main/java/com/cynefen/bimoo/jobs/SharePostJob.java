/*
 * Queues the publishing of a post built from a Post model. The constructor converts the post into
 * a type-specific DTO and, for photos, copies the image path, rotation and matrix factor into
 * fields that SharePhotoCallback reads later. When the job runs, the DTO is combined with the
 * current account's user token, hashed with sha1 and sent through publishPhoto or publishPost,
 * with SharePhotoCallback or SharePostCallback receiving the result.
 */
package com.cynefen.bimoo.jobs;

import android.media.ExifInterface;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.dto.NewPhoto;
import com.cynefen.bimoo.dto.NewReview;
import com.cynefen.bimoo.dto.NewTipQuestion;
import com.cynefen.bimoo.dto.PostDTO;
import com.cynefen.bimoo.events.PostQueuedEvent;
import com.cynefen.bimoo.models.Account;
import com.cynefen.bimoo.models.Post;
import com.cynefen.bimoo.models.Resource;
import com.cynefen.bimoo.service.PostClient;

import de.greenrobot.event.EventBus;

import java.io.IOException;

public class SharePostJob extends FreezableNetworkJob<PostClient> {

    PostDTO mPostDto;
    /**
     * imagePath, matrixFactor and imageRotation are filled only for PHOTO posts; for other types
     * they keep their defaults of null, 0 and 0.
     */
    String imagePath;
    int matrixFactor;
    int imageRotation;

    public SharePostJob(Post post) {
        super(PostClient.class);
        this.mPostDto = toPostDto(post);
    }

    @Override
    public void onAdded() {
        super.onAdded();
        // If isReady() is false when the job is added, a PostQueuedEvent with the post type is
        // posted at once.
        if (!isReady()) EventBus.getDefault().post(new PostQueuedEvent(mPostDto.getPostType()));
    }

    @Override
    protected Resource.ResourceType getResourceType() {
        return Resource.ResourceType.POST;
    }

    @Override
    public void onRun() throws Exception {
        super.onRun();
        Account account = Account.getCurrent();
        // The signature is the sha1 of the string appendParams builds from the DTO and the current
        // user token; only the signature and the DTO are passed to the client, not the payload
        // string.
        String payload = mPostDto.appendParams(account.getUserToken());
        String signature = sha1(payload);
        // PHOTO posts go to publishPhoto, whose callback expects a NewPhoto; every other type uses
        // publishPost.
        if (mPostDto.getPostType() == Post.PostType.PHOTO) {
            publishPhoto(mPostDto, signature);
        } else publishPost(mPostDto, signature);
    }

    private void publishPost(PostDTO postDto, String sig) {
        client.publishPost(getAcceptHeader(), sig, postDto, new SharePostCallback(this));
    }

    private void publishPhoto(PostDTO mPhotoDto, String sig) {
        client.publishPhoto(getAcceptHeader(), sig, mPhotoDto, new SharePhotoCallback(this, mPhotoDto));
    }

    private PostDTO toPostDto(Post post) {
        PostDTO postDto;
        switch (post.getPostType()) {
            case TIP:
            case QUESTION:
                postDto = new NewTipQuestion(post.getTitle(), post.getContent(), post.getType(), post.getMapAssetIdValue());
                break;
            case REVIEW:
                postDto = new NewReview(post.getTitle(), post.getContent(), post.getType(), post.getMapAssetIdValue(), post.getActualExperience(), post.getChangedExperience());
                break;
            case PHOTO:
                // Coordinates stay 0, 0 when the image has no EXIF position or cannot be read; the
                // IOException goes to Crashlytics and the NewPhoto is still built.
                double latitude = 0;
                double longitude = 0;
                try {
                    ExifInterface exif = new ExifInterface(post.getImagePath());
                    float[] latLong = new float[2];
                    if (exif.getLatLong(latLong)) {
                        latitude = latLong[0];
                        longitude = latLong[1];
                    }
                } catch (IOException e) {
                    Crashlytics.logException(e);
                }
                postDto = new NewPhoto(post.getTitle(), post.getPortrait(), post.getType(), post.getMapAssetIdValue(), latitude, longitude);
                imagePath = post.getImagePath();
                matrixFactor = post.getMatrixFactor();
                imageRotation = post.getImageRotation();
                break;
            default:
                postDto = null;
        }
        return postDto;
    }
}
