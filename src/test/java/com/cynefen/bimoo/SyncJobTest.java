package com.cynefen.bimoo;

import com.cynefen.bimoo.controllers.PostSyncController;
import com.cynefen.bimoo.models.Account;
import com.cynefen.bimoo.models.Bookmark;
import com.cynefen.bimoo.models.Post;

import org.json.JSONObject;
import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SyncJobTest extends JobTestSupport {
    @org.junit.Before public void logs() { org.robolectric.shadows.ShadowLog.stream = System.out; }

    @Test
    public void j4SyncFetchesPostsMessagesAndPlacesAndMakesRelevancy() throws Exception {
        final Account me = register("Ann");
        final BimooApplication app = BimooApplication.getInstance();
        // Five seconds after registration the controllers fetch posts (the server's welcome post
        // for a newcomer), mailbox messages and places.
        await("first sync", 30000, () -> ownPosts(me) == 1 && app.getMapAssetDao().count() > 0);

        JSONObject bob = registerOther("Bob");
        send("POST", "messages", bob, new JSONObject().put("body", "Hello Ann").put("recipient_id", me.getUserId())
                .put("subject", "Hi"), "body=Hello Ann&recipient_id=" + me.getUserId() + "&subject=Hi");
        await("Bob's message", 20000, () -> app.getMessageDao().queryBuilder()
                .where(GenMessageDao.Properties.Subject.eq("Hi")).count() == 1);

        // An own question, once fetched back, is bookmarked and announced in the mailbox.
        Post question = new Post();
        question.setType(Post.PostType.QUESTION.ordinal());
        question.setTitle("Where to surf?");
        question.setContent("Any calm beach?");
        PostSyncController.getInstance().sharePost(question);
        try { await("question post", 20000, () -> ownPosts(me) == 2); } finally {
            for (Object o : app.getPostDao().loadAll()) { Post p = (Post) o; System.out.println("POST " + p.getId() + " " + p.getType() + " " + p.getTitle() + " u" + p.getUserId()); }
            for (Object o : app.getBookmarkDao().loadAll()) { Bookmark b = (Bookmark) o; System.out.println("BM " + b.getTitle() + " " + b.getPostId()); }
            for (Object o : app.getMessageDao().loadAll()) { GenMessage m = (GenMessage) o; System.out.println("MSG " + m.getSubject() + " | " + m.getBody()); }
        }
        await("question bookmarked", 30000, () -> app.getBookmarkDao().queryBuilder()
                .where(GenBookmarkDao.Properties.title.eq("Where to surf?")).count() == 1);
        Bookmark bookmark = (Bookmark) app.getBookmarkDao().queryBuilder()
                .where(GenBookmarkDao.Properties.title.eq("Where to surf?")).unique();
        assertEquals(Post.PostType.QUESTION, Post.loadPost(bookmark.getPostId()).getPostType());
        assertTrue(app.getMessageDao().queryBuilder()
                .where(GenMessageDao.Properties.Body.like("%Where to surf?%")).count() > 0);
    }

    // region the stand-in server as another user

    static long ownPosts(Account me) {
        return BimooApplication.getInstance().getPostDao().queryBuilder()
                .where(GenPostDao.Properties.userIdProperty.eq(me.getUserId())).count();
    }

    /** Registers another user with the stand-in server; gives its id, auth_token and channels. */
    static JSONObject registerOther(String name) throws Exception {
        return new JSONObject(send("POST", "users", null, new JSONObject().put("user_name", name)
                .put("dream_experience", 1).put("parish", 1), null));
    }

    /** One API call with the headers the app sends; signed with the user's token when params is given. */
    static String send(String method, String path, JSONObject user, JSONObject body, String params) throws Exception {
        URL url = new URL("http://127.0.0.1:" + Integer.getInteger("stubs.port", 8089) + "/api/" + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", "Token token=\"test-device-access-token\"");
        connection.setRequestProperty("Content-Type", "application/json");
        if (user != null) {
            connection.setRequestProperty("CURRENT_USER", String.valueOf(user.getLong("id")));
            connection.setRequestProperty("Signature", sha1(params + "&" + user.getString("auth_token")));
        }
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        assertTrue(method + " " + path + ": " + connection.getResponseCode(), connection.getResponseCode() < 300);
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        }
    }

    static String sha1(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    // endregion
}
