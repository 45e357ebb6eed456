package com.cynefen.bimoo;

import android.os.Environment;

import com.cynefen.bimoo.controllers.PostSyncController;
import com.cynefen.bimoo.models.Account;
import com.cynefen.bimoo.models.Post;
import com.pubnub.api.Callback;
import com.pubnub.api.Pubnub;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;

/**
 * The app against the stand-in servers end to end: a tip and a photo shared through the app's own
 * controllers come back with the next fetch, the photo is at the Cloudinary stand-in, and another
 * PubNub subscriber hears of each new post.
 */
public class StubServerJobTest extends JobTestSupport {
    @org.junit.Before public void logs() { org.robolectric.shadows.ShadowLog.stream = System.out; }

    @After
    public void stopPubnub() throws Exception {
        SyncJobTest.shutDownPubnub();
    }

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
            de.greenrobot.event.EventBus.getDefault().register(new Spy());
            final Account me = register("Hana");
            await("first fetch", 30000, () -> SyncJobTest.ownPosts(me) == 1);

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

            try { await("both posts fetched", 30000, () -> SyncJobTest.ownPosts(me) == 3); } finally {
                for (Object o : BimooApplication.getInstance().getPostDao().loadAll()) { Post p = (Post) o; System.out.println("POST " + p.getId() + " " + p.getType() + " " + p.getTitle() + " u" + p.getUserId()); }
                System.out.println("SERVER " + SyncJobTest.send("GET", "posts?time_point=0&direction=0", null, null, null));
                System.out.println("HEARD " + heard);
            }
            final Post fetchedPhoto = byTitle("Sunset");
            assertEquals(Post.PostType.PHOTO, fetchedPhoto.getPostType());
            assertEquals("Go early to the north beach.", byTitle("Calm water").getContent());
            await("photo at Cloudinary", 30000, () -> imageStatus(fetchedPhoto.getSharedPhotoUrl()) == 200);
            await("mtid 30 heard", 10000, () -> announced(heard, fetchedPhoto.getId())
                    && announced(heard, byTitle("Calm water").getId()));
        } finally {
            listener.shutdown();
        }
    }

    public static class Spy {
                public void onEvent(com.cynefen.bimoo.events.JsonResultEvent e) { System.out.println("EV json " + e.getCode() + " " + Thread.currentThread().getName() + " " + System.currentTimeMillis()); }
                public void onEvent(com.cynefen.bimoo.events.ErrorEvent e) { System.out.println("EV fetched " + e.getPostData().length() + " " + System.currentTimeMillis()); }
                public void onEvent(com.cynefen.bimoo.events.Fetch.NewForumActivity e) { System.out.println("EV activity " + System.currentTimeMillis()); }
                public void onEvent(com.cynefen.bimoo.events.ResourceTypeEvent e) { System.out.println("EV failed " + System.currentTimeMillis()); }
    }
    static Post byTitle(String title) {
        return (Post) BimooApplication.getInstance().getPostDao().queryBuilder()
                .where(GenPostDao.Properties.titleProperty.eq(title)).unique();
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

    static int imageStatus(String publicId) throws Exception {
        URL url = new URL("http://127.0.0.1:" + Integer.getInteger("stubs.port", 8089)
                + "/cloudinary/test-cloud/image/upload/" + publicId + ".jpg");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        int status = connection.getResponseCode();
        connection.disconnect();
        return status;
    }
}
