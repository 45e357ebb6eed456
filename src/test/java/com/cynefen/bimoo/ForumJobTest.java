package com.cynefen.bimoo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.cynefen.bimoo.activities.AssetDetailsActivity;
import com.cynefen.bimoo.activities.ForumListActivity;
import com.cynefen.bimoo.activities.MainActivity;
import com.cynefen.bimoo.activities.NewCommentActivity;
import com.cynefen.bimoo.activities.PostDetailsActivity;
import com.cynefen.bimoo.activities.PostListActivity;
import com.cynefen.bimoo.controllers.BookmarkController;
import com.cynefen.bimoo.events.ThemeEvent;
import com.cynefen.bimoo.fragments.ForumListFragment;
import com.cynefen.bimoo.fragments.PostListFragment;
import com.cynefen.bimoo.models.Comment;
import com.cynefen.bimoo.models.ForumTopic;
import com.cynefen.bimoo.models.Like;
import com.cynefen.bimoo.models.MapAsset;
import com.cynefen.bimoo.models.Post;
import com.cynefen.bimoo.providers.BaseActionProvider;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8 forum, J9 posts, J11 comment, J13 bookmarks. */
public class ForumJobTest extends JobTestSupport {

    private final Activity referrer = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void j8ForumCountsNewPostsAndSearchesThem() throws Exception {
        register("Ann");
        Other.register("Bob").share(Post.PostType.TIP, "Snorkel at dawn", "The reef is calm before eight", 0);
        sync("Snorkel at dawn");

        ForumListActivity activity = open(ForumListActivity.class, ForumListActivity.newIntent(this.referrer));
        ForumListFragment forum = (ForumListFragment) shown(activity);
        ForumTopic tips = topic(forum, Post.PostType.TIP);
        await("the new tip counted", 5000, () -> tips.getCount() == 1);

        SearchView search = (SearchView) MenuItemCompat.getActionView(menu(activity).findItem(R.id.menu_item_search));
        search.setQuery("reef", true);
        await("the match counted", 5000, () -> "1 match".equals(tips.getSubTitle()));
    }

    @Test
    public void j9PostsListShowAndShareTheirActivity() throws Exception {
        long ann = register("Ann").getUserId();
        Other bob = Other.register("Bob");
        bob.share(Post.PostType.TIP, "Reef walk", "Go at low tide", 101);
        long postId = sync("Reef walk").getId();
        bob.comment(postId, "Bring reef shoes");
        bob.like(postId);
        sync("the comment and like", () -> find("Reef walk").countComments() == 1 && find("Reef walk").countLikes() == 1);

        // forum -> tips -> the post
        ForumListActivity forum = open(ForumListActivity.class, ForumListActivity.newIntent(this.referrer));
        ForumListFragment topics = (ForumListFragment) shown(forum);
        topics.getListView().performItemClick(null, position(topics, Post.PostType.TIP), 0);
        PostListActivity list = open(PostListActivity.class, shadowOf(forum).getNextStartedActivity());
        PostListFragment posts = (PostListFragment) shown(list);
        await("the tip listed", 5000, () -> position(posts, "Reef walk") >= 0);
        posts.getListView().performItemClick(null, position(posts, "Reef walk"), 0);
        PostDetailsActivity details = open(PostDetailsActivity.class, shadowOf(list).getNextStartedActivity());
        ExpandableListView view = (ExpandableListView) shown(details).getView().findViewById(R.id.listView);
        await("the post shown", 5000, () -> view.getExpandableListAdapter() != null);
        assertEquals("Bring reef shoes", ((Comment) view.getExpandableListAdapter().getChild(1, 0)).getContent());
        assertEquals(bob.id, ((Like) view.getExpandableListAdapter().getChild(2, 0)).getUserId());

        // like and bookmark from the post's menu, then open its place
        Menu actions = popup(menu(details).findItem(R.id.menu_action_share));
        actions.performIdentifierAction(R.id.like_action, 0);
        await("the like sent", 20000, () -> Other.onServer(postId, "likes", "user_id").contains(String.valueOf(ann)));
        actions.performIdentifierAction(R.id.bookmark_action, 0);
        assertEquals(postId, BimooApplication.getInstance().getBookmarkDao().loadAll().get(0).getPostId().longValue());
        MenuItem place = menu(details).findItem(R.id.menu_item_poi);
        await("the place linked", 5000, place::isVisible);
        menu(details).performIdentifierAction(R.id.menu_item_poi, 0);
        Intent opened = shadowOf(details).getNextStartedActivity();
        assertEquals(AssetDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(101L, opened.getLongExtra("assetId", 0));
    }

    @Test
    public void j11CommentFromThePostMenuReachesTheServer() throws Exception {
        register("Ann");
        Other.register("Bob").share(Post.PostType.QUESTION, "Rum shop crawl", "Who is in?", 0);
        long postId = sync("Rum shop crawl").getId();
        PostDetailsActivity details = open(PostDetailsActivity.class, PostDetailsActivity.newPostIntent(this.referrer, postId));

        popup(menu(details).findItem(R.id.menu_action_share)).performIdentifierAction(R.id.comment_action, 0);
        NewCommentActivity compose = open(NewCommentActivity.class, shadowOf(details).getNextStartedActivity());
        ((EditText) compose.findViewById(R.id.content)).setText("Count me in");
        menu(compose).performIdentifierAction(R.id.menu_item_publish, 0);

        assertTrue(compose.isFinishing());
        await("the comment sent", 20000, () -> Other.onServer(postId, "comments", "content").contains("Count me in"));
    }

    @Test
    public void j13BookmarksListOpenAndDelete() throws Exception {
        register("Ann");
        Other.register("Bob").share(Post.PostType.TIP, "Fish fry", "Oistins on Friday", 0);
        long postId = sync("Fish fry").getId();
        sync("the place", () -> MapAsset.findById(101L) != null);
        // as the post and place details menus bookmark them
        BookmarkController.getInstance().setBookmarkWithId(postId, "Fish fry");
        BookmarkController.getInstance().setBookmarkWithOtherId(101L, "Bathsheba Beach");

        MainActivity main = open(MainActivity.class, MainActivity.newIntent(this.referrer));
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        drawer.performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        ListFragment bookmarks = (ListFragment) shown(main);
        await("the bookmarks listed", 5000, () -> bookmarks.getListAdapter().getCount() == 2);

        // sorted by title: the place, then the post
        bookmarks.getListView().performItemClick(null, 0, 0);
        assertEquals(101L, shadowOf(main).getNextStartedActivity().getLongExtra("assetId", 0));
        bookmarks.getListView().performItemClick(null, 1, 1);
        assertEquals(postId, shadowOf(main).getNextStartedActivity().getLongExtra("postId", 0));
        bookmarks.getListView().getOnItemLongClickListener().onItemLongClick(bookmarks.getListView(), null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, bookmarks.getListAdapter().getCount());
        assertEquals(Long.valueOf(postId), BimooApplication.getInstance().getBookmarkDao().loadAll().get(0).getPostId());
    }

    // region helpers

    /** Another user of the stand-in server, acting over HTTP as that user's app would. */
    static final class Other {
        final long id;
        final String token;

        private Other(long id, String token) {
            this.id = id;
            this.token = token;
        }

        static Other register(String name) throws Exception {
            JSONObject json = new JSONObject(call("POST", "users", null, null, new JSONObject().put("user_name", name).toString()));
            return new Other(json.getLong("id"), json.getString("auth_token"));
        }

        void share(Post.PostType type, String title, String content, long placeId) throws Exception {
            String place = placeId > 0 ? String.valueOf(placeId) : "";
            String body = new JSONObject().put("title", title).put("content", content)
                    .put("post_type", type.ordinal()).put("map_asset_id", place).toString();
            call("POST", "posts", this, String.format("content=%s&map_asset_id=%s&post_type=%d&title=%s", content, place, type.ordinal(), title), body);
        }

        void sharePhoto(String title, long placeId) throws Exception {
            String body = new JSONObject().put("title", title).put("post_type", Post.PostType.PHOTO.ordinal())
                    .put("map_asset_id", String.valueOf(placeId)).put("portrait", 1).put("latitude", "0.0").put("longitude", "0.0").toString();
            call("POST", "posts", this, String.format("latitude=0.0&longitude=0.0&map_asset_id=%d&portrait=1&post_type=%d&title=%s",
                    placeId, Post.PostType.PHOTO.ordinal(), title), body);
        }

        void comment(long postId, String content) throws Exception {
            call("POST", "comments", this, String.format("content=%s&post_id=%d", content, postId),
                    new JSONObject().put("content", content).put("post_id", postId).toString());
        }

        void like(long postId) throws Exception {
            call("POST", "likes", this, "post_id=" + postId, new JSONObject().put("post_id", postId).toString());
        }

        /** A field of each like or comment that the server holds for the post. */
        static List<String> onServer(long postId, String list, String field) throws Exception {
            JSONArray items = new JSONObject(call("GET", "posts?time_point=0&direction=0", null, null, null)).getJSONArray(list);
            List<String> values = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                if (items.getJSONObject(i).getLong("post_id") == postId) {
                    values.add(items.getJSONObject(i).getString(field));
                }
            }
            return values;
        }

        static String call(String method, String path, Other as, String params, String body) throws Exception {
            int port = Integer.getInteger("stubs.port", 8089);
            HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/api/" + path).openConnection();
            http.setRequestMethod(method);
            http.setRequestProperty("Authorization", "Token token=\"test-device-access-token\"");
            http.setRequestProperty("Content-Type", "application/json");
            if (as != null) {
                http.setRequestProperty("CURRENT_USER", String.valueOf(as.id));
                http.setRequestProperty("Signature", sha1(params + "&" + as.token));
            }
            if (body != null) {
                http.setDoOutput(true);
                try (OutputStream out = http.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = http.getResponseCode();
            if (status >= 300) {
                throw new AssertionError(method + " " + path + " answered " + status);
            }
            try (InputStream in = http.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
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
    }

    /** Fetches posts as the app does on coming to the front, until the titled post is stored. */
    static Post sync(String title) throws Exception {
        sync("the post \"" + title + "\"", () -> find(title) != null);
        return find(title);
    }

    /** Brings the app to the front again (every 2 s) until the condition holds. */
    static void sync(String what, Condition condition) throws Exception {
        long[] next = {0};
        await(what + " synced", 20000, () -> {
            if (System.currentTimeMillis() > next[0]) {
                next[0] = System.currentTimeMillis() + 2000;
                EventBus.getDefault().post(new ThemeEvent());
            }
            return condition.met();
        });
    }

    static Post find(String title) {
        return (Post) BimooApplication.getInstance().getPostDao().queryBuilder()
                .where(GenPostDao.Properties.titleProperty.eq(title)).unique();
    }

    static <T extends FragmentActivity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    static Menu menu(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    static ForumTopic topic(ForumListFragment forum, Post.PostType type) {
        return (ForumTopic) forum.getListAdapter().getItem(position(forum, type));
    }

    static int position(ForumListFragment forum, Post.PostType type) {
        for (int i = 0; i < forum.getListAdapter().getCount(); i++) {
            if (((ForumTopic) forum.getListAdapter().getItem(i)).getForumType() == type) {
                return i;
            }
        }
        throw new AssertionError("no topic for " + type);
    }

    static int position(PostListFragment list, String title) {
        for (int i = 0; i < list.getListAdapter().getCount(); i++) {
            if (title.equals(((Post) list.getListAdapter().getItem(i)).getTitle())) {
                return i;
            }
        }
        return -1;
    }

    /** The menu of a PostActionProvider's popup, as a tap on its action view opens it. */
    static Menu popup(MenuItem item) throws Exception {
        MenuItemCompat.getActionView(item).performClick();
        Field field = BaseActionProvider.class.getDeclaredField("popupMenu");
        field.setAccessible(true);
        return ((PopupMenu) field.get(MenuItemCompat.getActionProvider(item))).getMenu();
    }

    // endregion
}
