package com.cynefen.bimoo;

import android.os.Environment;

import com.cynefen.bimoo.controllers.PostSyncController;
import com.cynefen.bimoo.jobs.FetchPostsJob;
import com.cynefen.bimoo.models.Account;
import com.cynefen.bimoo.models.Post;
import com.pubnub.api.Callback;
import com.pubnub.api.Pubnub;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The app against the stand-in servers end to end: a tip and a photo shared through the app's own
 * controllers come back with the next fetch, the photo is at the Cloudinary stand-in, and another
 * PubNub subscriber hears of each new post.
 */
public class StubServerJobTest extends JobTestSupport {

    @Test
    public void sharedTipAndPhotoComeBackWithTheNextFetchAndOverPubnub() throws Exception {
        final List<JSONObject> heard = Collections.synchronizedList(new ArrayList<JSONObject>());
        Pubnub listener = SyncJobTest.pubnub("listener");
        try {
            listener.subscribe("Bimoo", new Callback() {
                @Override
                public void successCallback(String channel, Object message) {
                    heard.add((JSONObject) message);
                }
            });
            final Account me = register("Hana");
            await("first fetch", 30000, () -> SyncJobTest.ownPosts(me) == 1);
            final long welcomeId = postTitled("Hana").getId();

            Post tip = new Post();
            tip.setType(Post.PostType.TIP.ordinal());
            tip.setTitle("Calm water");
            tip.setContent("Go early to the north beach.");
            PostSyncController.getInstance().sharePost(tip);

            // The upload's resized copy goes to the external cache, as on a device with storage.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            // As NewPostFragment keeps a picked photo: its file, rotation, matrix factor, portrait.
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
            ImageIO.write(new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB), "jpg", file);
            Post photo = new Post();
            photo.setType(Post.PostType.PHOTO.ordinal());
            photo.setTitle("Sunset");
            photo.setImagePath(file.getPath());
            photo.setImageRotation(0);
            photo.setMatrixFactor(1);
            photo.setPortrait(true);
            PostSyncController.getInstance().sharePost(photo);

            // Each new post is announced on "Bimoo" (mtid 30); once both are, the next fetch
            // brings them.
            await("mtid 30 heard", 30000, () -> announcedAfter(heard, welcomeId) == 2);
            BimooApplication.getInstance().getJobManager().addJobInBackground(new FetchPostsJob());
            await("both posts fetched", 30000, () -> SyncJobTest.ownPosts(me) == 3);
            final Post fetchedPhoto = postTitled("Sunset");
            Post fetchedTip = postTitled("Calm water");
            assertEquals(Post.PostType.PHOTO, fetchedPhoto.getPostType());
            assertEquals("Go early to the north beach.", fetchedTip.getContent());
            assertTrue(announced(heard, fetchedPhoto.getId()) && announced(heard, fetchedTip.getId()));
            await("photo at Cloudinary", 30000, () -> imageStatus(fetchedPhoto.getSharedPhotoUrl()) == 200);
        } finally {
            listener.shutdown();
        }
    }

    static int announcedAfter(List<JSONObject> heard, long postId) {
        int count = 0;
        synchronized (heard) {
            for (JSONObject message : heard) {
                if (message.optInt("mtid") == 30 && message.optLong("post_id") > postId) {
                    count++;
                }
            }
        }
        return count;
    }

    static boolean announced(List<JSONObject> heard, long postId) {
        synchronized (heard) {
            for (JSONObject message : heard) {
                if (message.optInt("mtid") == 30 && message.optLong("post_id") == postId) {
                    return true;
                }
            }
        }
        return false;
    }
}
