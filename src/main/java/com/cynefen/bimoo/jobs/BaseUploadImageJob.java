/*
 * Uploads a locally stored photo to the image-hosting service described by a signed PhotoSigned
 * result. When the job runs, it reads the image's original size and loads it with a coarse sample
 * size. It then scales the image down to fit the remote width and height, writes it as a JPEG
 * cache file, and posts it with an UploadImageCallback. Subclasses decide what happens when the
 * job is queued offline and when the upload succeeds or fails. deleteTemporaryFile removes the
 * cached JPEG.
 */
package com.cynefen.bimoo.jobs;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.v4.util.Pair;

import com.cynefen.bimoo.dto.PhotoSignatureResult;
import com.cynefen.bimoo.events.Share.PhotoSigned;
import com.cynefen.bimoo.helpers.ImageHelper;
import com.cynefen.bimoo.models.Resource.ResourceType;
import com.cynefen.bimoo.service.CloudinaryClient;

import java.io.File;
import java.util.UUID;

import retrofit.mime.TypedFile;

public abstract class BaseUploadImageJob extends FreezableNetworkJob<CloudinaryClient> {

    protected final PhotoSigned mInfo;
    private String mTemporaryFilename;
    private final float mRemoteImageWidth;
    private final float mRemoteImageHeight;

    public BaseUploadImageJob(PhotoSigned photoSigned, float remoteImageWidth, float remoteImageHeight) {
        super(CloudinaryClient.class);
        mInfo = photoSigned;
        mRemoteImageWidth = remoteImageWidth;
        mRemoteImageHeight = remoteImageHeight;
        // A random UUID names the cache file, so each job instance writes its own file and
        // deleteTemporaryFile can find it later.
        mTemporaryFilename = UUID.randomUUID().toString();
    }

    @Override
    protected ResourceType getResourceType() {
        return ResourceType.CHAT;
    }

    @Override
    public void onAdded() {
        super.onAdded();
        // Lets subclasses react, for example in the UI, when the job was queued without a network
        // connection.
        if (!isReady()) {
            onAddedOffline();
        }
        super.onAdded();
    }

    @Override
    public void onRun() {
        // The client is built from PublicApiClient, and super.onRun is not called, so the
        // registration check in FreezableNetworkJob does not apply to uploads.
        client = PublicApiClient.getInstance().getRestAdapter().create(CloudinaryClient.class);

        PhotoSignatureResult result = mInfo.getSignatureResult();
        client.upload(result.getPublicId(),
                AppConfig.getCloudinaryApiKey(),
                result.getPublicId(),
                result.getTimestamp(),
                result.getSignature(),
                buildTypedFile(),
                new UploadImageCallback(this));
    }

    protected abstract void onAddedOffline();

    protected abstract void onUploadSuccess();

    protected abstract void onUploadFailure();

    private TypedFile buildTypedFile() {
        // The resize happens here, at send time, not when the job is queued.
        String filepath = createResizedImageFile();
        File file = new File(filepath);
        return new TypedFile("application/octet-stream", file);
    }

    private String createResizedImageFile() {
        Pair<Integer, Integer> originalSize = ImageHelper.readImageSize(mInfo.getImagePath());
        int originalWidth = originalSize.first;
        int originalHeight = originalSize.second;

        // The sample size only shrinks the decode by a whole factor; the exact fit is done by the
        // matrix scale below.
        int sampleSize;
        // For landscape photos, the original and target dimensions are both passed swapped, so one
        // helper handles either orientation.
        if (mInfo.isPortrait()) {
            sampleSize = ImageHelper.calculateInSampleSize(originalWidth, originalHeight,
                    (int)mRemoteImageWidth, (int)mRemoteImageHeight);
        } else {
            sampleSize = ImageHelper.calculateInSampleSize(originalHeight, originalWidth,
                    (int)mRemoteImageHeight, (int)mRemoteImageWidth);
        }

        Bitmap bitmap = ImageHelper.loadBitmap(mInfo.getImagePath(), new Pair<>(mInfo.getImageRotation(), mInfo.getMatrixFactor()), sampleSize);
        int sampledWidth = bitmap.getWidth();
        int sampledHeight = bitmap.getHeight();

        float scaleFactor;
        if (mInfo.isPortrait()) {
            // The image is fit inside the remote box while keeping its aspect ratio. For example,
            // with a 800x600 remote box and a 1600x1000 sample, min(0.5, 0.6) gives 0.5. Capping
            // the factor at 1 means the image is never enlarged.
            scaleFactor = Math.min(mRemoteImageWidth / sampledWidth, mRemoteImageHeight / sampledHeight);
            scaleFactor = Math.min(scaleFactor, 1);
        } else {
            // For landscape images the remote height is matched against the sampled width and the
            // remote width against the sampled height, mirroring the swap above.
            scaleFactor = Math.min(mRemoteImageHeight / sampledWidth, mRemoteImageWidth / sampledHeight);
            scaleFactor = Math.min(scaleFactor, 1);
        }

        Matrix scalingMatrix = new Matrix();
        // When no shrink is needed the matrix stays identity, so the image keeps its sampled size.
        if (scaleFactor < 1) {
            scalingMatrix.postScale(scaleFactor, scaleFactor);
        }

        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, sampledWidth, sampledHeight, scalingMatrix, true);
        // createBitmap may return the same instance when nothing changes; recycling it then would
        // destroy the bitmap that is about to be saved.
        if (resizedBitmap != bitmap) {
            bitmap.recycle();
        }

        return ImageHelper.saveBitmapAsJpeg(resizedBitmap, mTemporaryFilename);
    }

    /**
     * Uses the same UUID name that createResizedImageFile saved under.
     */
    protected void deleteTemporaryFile() {
        ImageHelper.deleteCacheFile(mTemporaryFilename);
    }
}
