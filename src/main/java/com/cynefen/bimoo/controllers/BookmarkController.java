package com.cynefen.bimoo.controllers;

import com.cynefen.bimoo.events.BookmarkFailedEvent;
import com.cynefen.bimoo.events.BookmarkSavedEvent;
import com.cynefen.bimoo.models.Bookmark;

import de.greenrobot.event.EventBus;

/**
 * Creates bookmarks and reports the result on the event bus
 *
 */
public class BookmarkController {

    //region Public Methods
    /**
     * Get singleton instance
     *
     * @return
     */
    public static synchronized BookmarkController getInstance() {
        //region Singleton Implementation
        if (instance == null) {
            // getInstance is synchronized, so concurrent first calls create one instance. Unlike
            // the other controllers, this one is not registered on the EventBus.
            instance = new BookmarkController();
        }
        //endregion

        return instance;
    }

    /*
        Call this method to bookmark a post
     */
    public void setBookmarkWithId(long postId, String postTitle) {
        // Every call creates a new Bookmark. Nothing here checks whether the post is already
        // bookmarked.
        Bookmark bookmarks = new Bookmark();
        bookmarks.setPostId(postId);
        bookmarks.setTitle(postTitle);

        // Save the bookmark
        boolean bookmarkedStatus = bookmarks.save();

        // The outcome is signalled only by the event type: BookmarkSavedEvent when save() returns
        // true, BookmarkFailedEvent when it returns false.
        if (bookmarkedStatus) {
            EventBus.getDefault().post(new BookmarkSavedEvent());
        } else {
            EventBus.getDefault().post(new BookmarkFailedEvent());
        }
    }

    /*
        Call this method to bookmark a map asset
     */
    public void setBookmarkWithMapAssetId(long mapAssetId, String title) {
        // Same flow as setBookmarkWithId, but the bookmark is keyed by the map asset id and the
        // post id is left unset.
        Bookmark bookmarks = new Bookmark();
        bookmarks.setMapAssetId(mapAssetId);
        bookmarks.setTitle(title);

        // Save the bookmark
        boolean bookmarkedStatus = bookmarks.save();

        if (bookmarkedStatus) {
            EventBus.getDefault().post(new BookmarkSavedEvent());
        } else {
            EventBus.getDefault().post(new BookmarkFailedEvent());
        }
    }
    //endregion

    //region Private Variables
    private static BookmarkController instance;
    //endregion

    //region Private Methods
    /**
     * Constructor
     */
    private BookmarkController() {
    }

    //endregion
}
