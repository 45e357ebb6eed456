/*
 * Feeds hand-written server JSON straight into the app's process jobs by calling onRun() on the
 * test thread, then reads the results back through the model classes' own queries. Each test
 * builds one payload with an entity list, the users it refers to where needed and a meta
 * time_point. The checks cover the stored rows, their links to users, comments, likes or stories,
 * and the time point saved on the Resource row of that type.
 */
package com.cynefen.bimoo;

import com.cynefen.bimoo.jobs.ProcessMapAssetDataJob;
import com.cynefen.bimoo.jobs.ProcessMessageDataJob;
import com.cynefen.bimoo.jobs.ProcessPostDataJob;
import com.cynefen.bimoo.models.Account;
import com.cynefen.bimoo.models.Comment;
import com.cynefen.bimoo.models.MapAsset;
import com.cynefen.bimoo.models.Message;
import com.cynefen.bimoo.models.Post;
import com.cynefen.bimoo.models.Resource;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Server payloads as the fetch callbacks hand them on, run through the app's process jobs (and so
 * its processors) into rows that the models' queries return.
 */
public class DataProcessingTest extends JobTestSupport {

    /**
     * Two users shared by the post and message payloads: ann with id 2 and bob with id 3, matched
     * by the user_id and sender_id fields.
     */
    private static final String USERS = "[{\"id\":2,\"version\":1,\"user_name\":\"ann\",\"presence_uuid\":\"p2\","
            + "\"photo_id\":\"u2\",\"last_activity\":1700000000},{\"id\":3,\"version\":1,\"user_name\":\"bob\","
            + "\"presence_uuid\":\"p3\",\"photo_id\":\"u3\",\"last_activity\":1700000000}]";

    @Test
    public void postsWithACommentAndALikeBecomeRows() throws Exception {
        String json = "{\"posts\":["
                + "{\"id\":101,\"version\":1,\"title\":\"Bring water\",\"post_type\":3,\"content\":\"Hot day\","
                + "\"last_activity\":1700000000,\"published_date\":1700000000,\"user_id\":2,"
                + "\"comment_ids\":[401],\"like_ids\":[501]},"
                + "{\"id\":102,\"version\":1,\"title\":\"Go early\",\"post_type\":3,\"content\":\"Less crowded\","
                + "\"last_activity\":1700000100,\"published_date\":1700000100,\"user_id\":3,"
                + "\"comment_ids\":[],\"like_ids\":[]}],"
                + "\"users\":" + USERS + ","
                + "\"comments\":[{\"id\":401,\"version\":1,\"content\":\"Thanks\",\"last_activity\":1700000060,\"user_id\":3}],"
                + "\"likes\":[{\"id\":501,\"version\":1,\"last_activity\":1700000050,\"user_id\":3}],"
                + "\"meta\":{\"time_point\":1700000100.5}}";

        // onRun() runs the job body synchronously on this thread, so the asserts need no waiting.
        new ProcessPostDataJob(json).onRun();

        List<Post> posts = Post.loadPosts(new ArrayList<>(Arrays.asList(101L, 102L)));
        assertEquals(2, posts.size());
        // Newest activity first.
        assertEquals("Go early", posts.get(0).getTitle());
        // Post 101 has last_activity 1700000000 against 102's 1700000100, so it sorts second.
        Post tip = posts.get(1);
        assertEquals("ann", tip.getUserModel().getDisplayName());
        assertEquals(1, tip.countComments());
        assertEquals(1, tip.countLikes());
        assertEquals("Thanks", tip.getComments().get(0).getContent());
        // Comment 401 has user_id 3, which resolves to bob through the users list.
        assertEquals("bob", ((Comment) tip.getComments().get(0)).getAuthor().getDisplayName());
        assertEquals(0, posts.get(0).getComments().size());
        // A post without stored counts reads its comments and likes afresh.
        tip.setNumberOfComments(null);
        tip.setNumberOfLikes(null);
        // With the counts cleared, the comment and like are read again from their rows and still
        // number one each.
        assertEquals(1, tip.getComments().size());
        assertEquals(1, tip.getLikes().size());
        // The meta time_point keeps its fraction, 1700000100.5, as the post resource's last time
        // point; the delta of 0.0 demands an exact match.
        assertEquals(1700000100.5, Resource.findByType(Resource.ResourceType.POST).getLastTimePoint(), 0.0);
    }

    @Test
    public void messagesBecomeUnreadRowsFromAContact() throws Exception {
        String json = "{\"messages\":[{\"id\":900,\"version\":1,\"subject\":\"Hello\",\"body\":\"Welcome\","
                + "\"last_activity\":1700000200,\"sender_id\":2}],"
                + "\"users\":" + USERS + ",\"meta\":{\"time_point\":1700000200.0}}";

        new ProcessMessageDataJob(json).onRun();

        Message message = Message.findByKey(900L);
        assertEquals("Hello", message.getSubject());
        assertEquals("Welcome", message.getBody());
        assertEquals("ann", message.getUser().getDisplayName());
        // The newly stored message counts as unread.
        assertEquals(1, Message.countUnread());
        // A message from sender 2 adds ann's id to the current account's contacts.
        assertTrue(Arrays.asList(Account.getCurrent().getContacts()).contains(2L));
        assertEquals(1700000200.0, Resource.findByType(Resource.ResourceType.MESSAGE).getLastTimePoint(), 0.0);
    }

    @Test
    public void mapAssetsBecomeRowsWithTheirStory() throws Exception {
        String json = "{\"map_assets\":[{\"id\":70,\"version\":1,\"asset_type\":1,\"title\":\"Long Bay\","
                + "\"latitude\":18.2,\"longitude\":-63.1,\"parish\":2,\"tag_line\":\"Calm water\","
                + "\"categories\":[1,104],\"info\":\"A quiet beach\"}],"
                + "\"meta\":{\"time_point\":1700000300.0}}";

        new ProcessMapAssetDataJob(json).onRun();

        assertTrue(MapAsset.existsById(70L));
        MapAsset asset = MapAsset.findById(70L);
        // asset_type 1 is read as BEACH.
        assertEquals(MapAsset.MapAssetType.BEACH, asset.getMapAssetType());
        assertEquals("Calm water", asset.getTagLine());
        // With categories [1,104], both flags read true.
        assertTrue(asset.getDreamAdventure());
        assertTrue(asset.getBeachHasCalmWaters());
        // The info text is held by a separate story object reached through getGenAssetStory.
        assertEquals("A quiet beach", asset.getGenAssetStory().getInfo());
        assertEquals(1700000300.0, Resource.findByType(Resource.ResourceType.MAP_ASSET).getLastTimePoint(), 0.0);
    }
}
