/*
 * Walks the forum, post, comment and bookmark screens the way a user taps through them, with Ann
 * as the app's registered user and Bob, registered over HTTP, sharing, commenting and liking on
 * StubServer. Each test syncs the server's posts into the app by posting foreground events through
 * sync(). It opens activities with Robolectric, follows started intents by hand, and waits on the
 * main looper until lists and counts update. Work sent by the app is checked by reading the
 * server's posts listing back through onServer(). The helpers at the end find a topic or post row
 * by type or title in a list adapter.
 */
package com.cynefen.bimoo;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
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
import com.cynefen.bimoo.controllers.PostSyncController;
import com.cynefen.bimoo.events.LikeFailedEvent;
import com.cynefen.bimoo.fragments.ForumListFragment;
import com.cynefen.bimoo.fragments.PostListFragment;
import com.cynefen.bimoo.models.Comment;
import com.cynefen.bimoo.models.ForumTopic;
import com.cynefen.bimoo.models.Like;
import com.cynefen.bimoo.models.MapAsset;
import com.cynefen.bimoo.models.Post;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.StubServer;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8 forum, J9 posts, J11 comment, J13 bookmarks. */
public class ForumJobTest extends JobTestSupport {

    @Test
    public void j8ForumCountsNewPostsAndSearchesThem() throws Exception {
        register("Ann");
        // A place id of 0 leaves map_asset_id empty, so this tip has no place.
        shareAs(registerOther("Bob"), Post.PostType.TIP, "Snorkel at dawn", "The reef is calm before eight", 0);
        sync("Snorkel at dawn");

        ForumListActivity activity = open(ForumListActivity.class, ForumListActivity.newIntent(referrer()));
        ForumListFragment forum = (ForumListFragment) shown(activity);
        ForumTopic tips = topic(forum, Post.PostType.TIP);
        // The tips topic counts the synced tip as one new post; await polls because the count is
        // filled in after the fragment shows.
        await("the new tip counted", 5000, () -> tips.getCount() == 1);

        // The search view is the action view of the toolbar's search item; submitting a query
        // filters the topics and sets the matching topic's subtitle.
        SearchView search = (SearchView) MenuItemCompat.getActionView(menu(activity).findItem(R.id.menu_item_search));
        search.setQuery("reef", true);
        await("the match counted", 5000, () -> "1 match".equals(tips.getSubTitle()));
    }

    @Test
    public void j9PostsListShowAndShareTheirActivity() throws Exception {
        long ann = register("Ann").getUserId();
        JSONObject bob = registerOther("Bob");
        // Place 101 is linked here so that the post's details menu later shows the place item and
        // opens that asset.
        shareAs(bob, Post.PostType.TIP, "Reef walk", "Go at low tide, it's calm", 101);
        long postId = sync("Reef walk").getId();
        commentAs(bob, postId, "Bring reef shoes");
        likeAs(bob, postId);
        // postTitled is queried afresh on each check, so counts stored by a later sync are seen.
        sync("the comment and like", () -> postTitled("Reef walk").countComments() == 1 && postTitled("Reef walk").countLikes() == 1);

        // forum -> tips -> the post
        ForumListActivity forum = open(ForumListActivity.class, ForumListActivity.newIntent(referrer()));
        ForumListFragment topics = (ForumListFragment) shown(forum);
        // A click with a null view and id 0 is enough for the fragment's handler, which starts
        // PostListActivity; the intent is taken from the forum's shadow.
        topics.getListView().performItemClick(null, position(topics, Post.PostType.TIP), 0);
        // Built through a controller rather than open() so the activity can be recreated further
        // down.
        ActivityController<PostListActivity> listing = Robolectric.buildActivity(PostListActivity.class,
                shadowOf(forum).getNextStartedActivity()).setup();
        PostListFragment searched = (PostListFragment) shown(listing.get());
        await("the tip listed", 5000, () -> position(searched, "Reef walk") >= 0);

        // a search emptied in its box stays cleared when the device turns
        MenuItem searchItem = menu(listing.get()).findItem(R.id.menu_item_search);
        MenuItemCompat.expandActionView(searchItem);
        SearchView search = (SearchView) MenuItemCompat.getActionView(searchItem);
        // The queries run "sunset" (no match), "it's" (the apostrophe in the content must still
        // match), then "sunset" again, so the list is filtered when the box is emptied.
        search.setQuery("sunset", true);
        await("the search ran", 5000, () -> position(searched, "Reef walk") < 0);
        search.setQuery("it's", true);
        await("the quote matched", 5000, () -> position(searched, "Reef walk") >= 0);
        search.setQuery("sunset", true);
        await("the search ran again", 5000, () -> position(searched, "Reef walk") < 0);
        // An empty query set without submitting, then a recreate, must bring the full list back
        // rather than keep the "sunset" filter.
        search.setQuery("", false);
        // recreate() rebuilds the activity as a configuration change would, so the fragment is
        // looked up again instead of reusing the old one.
        PostListActivity list = listing.recreate().get();
        PostListFragment posts = (PostListFragment) shown(list);
        await("the tip listed again", 5000, () -> position(posts, "Reef walk") >= 0);
        posts.getListView().performItemClick(null, position(posts, "Reef walk"), 0);
        PostDetailsActivity details = open(PostDetailsActivity.class, shadowOf(list).getNextStartedActivity());
        ExpandableListView view = (ExpandableListView) shown(details).getView().findViewById(R.id.listView);
        await("the post shown", 5000, () -> view.getExpandableListAdapter() != null);
        // In the details adapter, group 1 holds the comments and group 2 the likes, as these child
        // lookups rely on.
        assertEquals("Bring reef shoes", ((Comment) view.getExpandableListAdapter().getChild(1, 0)).getContent());
        assertEquals(bob.getLong("id"), ((Like) view.getExpandableListAdapter().getChild(2, 0)).getUserId());

        // like and bookmark from the post's menu, then open its place
        Menu actions = popup(menu(details).findItem(R.id.menu_action_share));
        actions.performIdentifierAction(R.id.like_action, 0);
        // The like counts as sent once the server's likes for this post include Ann's id; 20 s
        // allows for the job's network round trip.
        await("the like sent", 20000, () -> onServer(postId, "likes", "user_id").contains(String.valueOf(ann)));
        actions.performIdentifierAction(R.id.bookmark_action, 0);
        // The bookmark is stored locally at once, so no wait is needed before reading the first
        // stored bookmark.
        assertEquals(postId, BimooApplication.getInstance().getBookmarkDao().loadAll().get(0).getPostId().longValue());
        MenuItem place = menu(details).findItem(R.id.menu_item_poi);
        // The place item becomes visible only once the post's linked place is known.
        await("the place linked", 5000, place::isVisible);
        menu(details).performIdentifierAction(R.id.menu_item_poi, 0);
        Intent opened = shadowOf(details).getNextStartedActivity();
        assertEquals(AssetDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // The asset details intent carries the post's place id, 101.
        assertEquals(101L, opened.getLongExtra("assetId", 0));

        // a like that cannot reach the server (offline) is told as failed
        LikeFailures failures = new LikeFailures();
        // Registered on the default bus, which dropSingletons clears after the test, so this
        // subscriber does not outlive it.
        EventBus.getDefault().register(failures);
        // With the server stopped, the like request cannot succeed and exactly one LikeFailedEvent
        // is expected.
        StubServer.stop();
        try {
            PostSyncController.getInstance().shareLikeById(postId);
            await("the like failed", 20000, () -> failures.count == 1);
        } finally {
            // Restarting in finally keeps the server up for the class's remaining tests even when
            // the wait fails.
            startServer();
        }
    }

    /** Counts the like failures that the app tells the user of. */
    public static class LikeFailures {
        int count;

        public void onEvent(LikeFailedEvent event) {
            this.count++;
        }
    }

    @Test
    public void j11CommentFromThePostMenuReachesTheServer() throws Exception {
        register("Ann");
        shareAs(registerOther("Bob"), Post.PostType.QUESTION, "Rum shop crawl", "Who is in?", 0);
        long postId = sync("Rum shop crawl").getId();
        // The details screen is opened straight on the synced post's id, skipping the forum and
        // the list.
        PostDetailsActivity details = open(PostDetailsActivity.class, PostDetailsActivity.newPostIntent(referrer(), postId));

        popup(menu(details).findItem(R.id.menu_action_share)).performIdentifierAction(R.id.comment_action, 0);
        NewCommentActivity compose = open(NewCommentActivity.class, shadowOf(details).getNextStartedActivity());
        ((EditText) compose.findViewById(R.id.content)).setText("Count me in");
        // Publishing finishes the compose screen at once; the comment reaches the server later, so
        // it is polled for.
        menu(compose).performIdentifierAction(R.id.menu_item_publish, 0);

        assertTrue(compose.isFinishing());
        await("the comment sent", 20000, () -> onServer(postId, "comments", "content").contains("Count me in"));
    }

    @Test
    public void j13BookmarksListOpenAndDelete() throws Exception {
        register("Ann");
        shareAs(registerOther("Bob"), Post.PostType.TIP, "Fish fry", "Oistins on Friday", 0);
        long postId = sync("Fish fry").getId();
        // Map asset 101 must be synced into the app before it is bookmarked by id below.
        sync("the place", () -> MapAsset.findById(101L) != null);
        // as the post and place details menus bookmark them
        BookmarkController.getInstance().setBookmarkWithId(postId, "Fish fry");
        BookmarkController.getInstance().setBookmarkWithMapAssetId(101L, "Bathsheba Beach");

        MainActivity main = open(MainActivity.class, MainActivity.newIntent(referrer()));
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        // Drawer position 3 leads to the bookmarks list that the cast and counts below expect;
        // idle() lets the fragment transaction run.
        drawer.performItemClick(null, 3, 3);
        idle();
        ListFragment bookmarks = (ListFragment) shown(main);
        await("the bookmarks listed", 5000, () -> bookmarks.getListAdapter().getCount() == 2);

        // sorted by title: the place, then the post
        bookmarks.getListView().performItemClick(null, 0, 0);
        assertEquals(101L, shadowOf(main).getNextStartedActivity().getLongExtra("assetId", 0));
        bookmarks.getListView().performItemClick(null, 1, 1);
        assertEquals(postId, shadowOf(main).getNextStartedActivity().getLongExtra("postId", 0));
        // The long press is consumed, so no item click opens the bookmark as well.
        assertTrue(bookmarks.getListView().getOnItemLongClickListener().onItemLongClick(bookmarks.getListView(), null, 0, 0));
        // Confirming the delete dialog removes row 0, the place bookmark, so only the post's
        // bookmark is left.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, bookmarks.getListAdapter().getCount());
        assertEquals(Long.valueOf(postId), BimooApplication.getInstance().getBookmarkDao().loadAll().get(0).getPostId());
    }

    // region helpers

    /** A field of each like or comment that the server holds for the post. */
    static List<String> onServer(long postId, String list, String field) throws Exception {
        // The path has no leading slash, so it goes under /api/; the listing is read without a
        // user or signature.
        JSONArray items = new JSONObject(call("GET", "posts?time_point=0&direction=0", null, null, null)).getJSONArray(list);
        List<String> values = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            // Only items with a matching post_id are collected; an empty list means none have
            // arrived yet, which the awaits poll for.
            if (items.getJSONObject(i).getLong("post_id") == postId) {
                values.add(items.getJSONObject(i).getString(field));
            }
        }
        return values;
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
        // A missing topic throws rather than returning -1, since no caller can go on without it.
        throw new AssertionError("no topic for " + type);
    }

    static int position(PostListFragment list, String title) {
        for (int i = 0; i < list.getListAdapter().getCount(); i++) {
            if (title.equals(((Post) list.getListAdapter().getItem(i)).getTitle())) {
                return i;
            }
        }
        // Returning -1 lets awaits test for both a post's presence and its absence from the
        // filtered list.
        return -1;
    }

    // endregion
}
