/*
 * Loads every stored bookmark sorted by title ascending, wrapped as a Callable so the query can be
 * run later, possibly on another thread. call only delegates to queryBookmarks.
 */
package com.cynefen.bimoo.models;

import com.cynefen.bimoo.BimooApplication;
import com.cynefen.bimoo.GenBookmark;
import com.cynefen.bimoo.GenBookmarkDao;

import java.util.List;
import java.util.concurrent.Callable;

final class BookmarksLoader implements Callable<List<GenBookmark>> {

    BookmarksLoader() {}

    public List<GenBookmark> call() {
        return queryBookmarks();
    }

    public List<GenBookmark> queryBookmarks() {
        return BimooApplication.getInstance().getBookmarkDao().queryBuilder()
                .orderAsc(GenBookmarkDao.Properties.title)
                .build().list();
    }
}
