/*
 * Extends the generated post entity with a type model, display helpers and data access. PostType
 * maps the stored integer type code to an enum and an icon, and the labels and type checks are
 * derived from it. Visible comments and likes are cached per instance and reloaded when their size
 * stops matching the stored counts. Static methods either load on the calling thread through the
 * post DAO, or queue a Callable query in a greenDAO async session whose listener is called on the
 * main thread.
 */
package com.cynefen.bimoo.models;

import android.content.res.Resources;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.cynefen.bimoo.BimooApplication;
import com.cynefen.bimoo.GenComment;
import com.cynefen.bimoo.GenCommentDao;
import com.cynefen.bimoo.GenLike;
import com.cynefen.bimoo.GenLikeDao;
import com.cynefen.bimoo.GenPost;
import com.cynefen.bimoo.GenPostDao;
import com.cynefen.bimoo.GenResource;
import com.cynefen.bimoo.view.DrawerIcons;

import de.greenrobot.dao.async.AsyncOperationListener;
import de.greenrobot.dao.async.AsyncSession;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;

public class Post extends GenPost {

    /**
     * Declaration order matters. The ordinal equals the stored code for codes 1 to 6, with
     * UNDEFINED at ordinal 0, and getLocalizedTypeLabel and PostsByTypeLoader rely on this.
     */
    public static enum PostType
    {
        UNDEFINED,
        REVIEW,
        QUESTION,
        TIP,
        PHOTO,
        NEW_DREAMER,
        SPOTLIGHT;

        /**
         * Any code outside 1 to 6, including 0 and negatives, maps to UNDEFINED. For example, 3
         * gives TIP and 9 gives UNDEFINED.
         */
        public static PostType fromValue(int value){
            PostType ret;
            switch(value){
                case 1:
                    ret = REVIEW;
                    break;
                case 2:
                    ret = QUESTION;
                    break;
                case 3:
                    ret = TIP;
                    break;
                case 4:
                    ret = PHOTO;
                    break;
                case 5:
                    ret = NEW_DREAMER;
                    break;
                case 6:
                    ret = SPOTLIGHT;
                    break;
                default:
                    ret = UNDEFINED;
            }
            return ret;
        }

        /**
         * Returns the type's DrawerIcons glyph. UNDEFINED takes the default icon. A null type
         * throws from the switch.
         */
        public static String getIcon(PostType type) {
            String icon;
            switch (type) {
                case REVIEW:
                    icon = DrawerIcons.icons.get("6");
                    break;
                case QUESTION:
                    icon = DrawerIcons.icons.get("8");
                    break;
                case TIP:
                    icon = DrawerIcons.icons.get("7");
                    break;
                case PHOTO:
                    icon = DrawerIcons.icons.get("5");
                    break;
                case SPOTLIGHT:
                    icon = DrawerIcons.icons.get("9");
                    break;
                case NEW_DREAMER:
                    icon = DrawerIcons.icons.get("17");
                    break;
                default:
                    icon = DrawerIcons.icons.get("4");
            }
            return icon;
        }

    }

    /**
     * Per-instance caches of non-hidden comments and likes. They are null until first requested,
     * and the getters reload them when their size differs from the stored count.
     */
    private List<GenComment> visibleComments;
    private List<GenLike> visibleLikes;

    private String imagePath;
    private int imageRotation;

    private int matrixFactor;

    private AssetCategory selectedCategory;

    public AssetCategory getSelectedCategory() {
        return selectedCategory;
    }

    /**
     * Picking a category clears any linked map asset, so the earlier asset does not stay attached
     * after the category changes.
     */
    public void setSelectedCategory(AssetCategory selectedCategory) {
        this.selectedCategory = selectedCategory;
        setMapAsset(null);
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getImageRotation() {
        return imageRotation;
    }

    public void setImageRotation(int imageRotation) {
        this.imageRotation = imageRotation;
    }

    /**
     * Compares the post's author id with the signed-in account's user id. A null current account
     * throws NullPointerException.
     */
    public boolean isOwnPost() {
        Account currentUser = Account.getCurrent();
        return this.getUserId() == currentUser.getUserId();
    }

    /**
     * A question is recognised by version 2, not by the type code. loadQuestionPosts filters on
     * the same value.
     */
    public boolean isQuestion() {
        return this.getVersion() == 2;
    }

    public int getMatrixFactor() {
        return matrixFactor;
    }

    public void setMatrixFactor(int matrixFactor) {
        this.matrixFactor = matrixFactor;
    }

    public String getPostTypeIcon() {
        return Post.PostType.getIcon(getPostType());
    }


    public PostType getPostType(){
        return PostType.fromValue(this.getType());
    }

    /**
     * Indexes labels by the type ordinal, so labels[0] is the UNDEFINED label and a TIP post (code
     * 3) reads labels[3], lowercased. A short or null array, or a null entry, is logged to
     * Crashlytics, and defaultValue is returned instead.
     */
    public String getLocalizedTypeLabel(String labels[], String defaultValue) {
        String retVal = defaultValue;
        int index = getPostType().ordinal();
        try {
            retVal = labels[index].toLowerCase();
        } catch (IndexOutOfBoundsException ioobe) {
            Crashlytics.log(Log.ERROR, "Post", "no friendly title for post type with index " + index);
            Crashlytics.logException(ioobe);
        } catch (NullPointerException npe) {
            Crashlytics.log(Log.ERROR, "Post", "no friendly title for post type with index " + index);
            Crashlytics.logException(npe);
        }

        return retVal;
    }

    public boolean isNewDreamer() {
        return getPostType() == PostType.NEW_DREAMER;
    }

    public boolean isPhoto() {
        return getPostType() == PostType.PHOTO;
    }

    public boolean isReview() {
        return getPostType() == PostType.REVIEW;
    }

    public boolean isSpotlight() { return getPostType() == PostType.SPOTLIGHT; }

    /**
     * A null asset id is reported as 0.
     */
    public long getMapAssetIdValue() {
        long ret = 0L;
        if (getMapAssetId() != null)
            ret = getMapAssetId();
        return ret;
    }

    /** load a post from the local database by id on the UI thread */
    public static Post loadPost(Long id) {
        // Returns null when no row has this id. The cast succeeds only when the DAO returns a Post
        // object.
        return (Post) BimooApplication.getInstance().getPostDao()
                .load(id);
    }

    /** load a post by an id given as text; null when the text is not a number */
    public static Post parseAndLoadPost(String id) {
        Post post = null;
        try {
            post = loadPost(Long.parseLong(id));
        } catch (NumberFormatException nfe) {
            // not a valid id, no post
        }
        return post;
    }

    /**
     * True only when exactly one row has this id. No matching row gives false.
     */
    public static boolean postExists(Long id) {
        return BimooApplication.getInstance().getPostDao().queryBuilder()
                .where(GenPostDao.Properties.idProperty.eq(id))
                .count() == 1L;
    }

    /**
     * Keeps only visible version-2 posts among the given ids, oldest published first, whereas
     * loadPosts orders by latest activity.
     */
    public static List<Post> loadQuestionPosts(ArrayList<Long> ids) {
        return castPosts(BimooApplication.getInstance().getPostDao().queryBuilder()
                .where(GenPostDao.Properties.idProperty.in(ids))
                .where(GenPostDao.Properties.versionProperty.eq(2))
                .where(GenPostDao.Properties.hiddenProperty.eq(false))
                .orderAsc(GenPostDao.Properties.publishedDateProperty)
                .list());
    }

    /**
     * Returns visible posts among the given ids, most recent activity first. An id with no row, or
     * with a hidden post, is left out.
     */
    public static List<Post> loadPosts(ArrayList<Long> ids) {
        return castPosts(BimooApplication.getInstance().getPostDao().queryBuilder()
                .where(GenPostDao.Properties.idProperty.in(ids))
                .where(GenPostDao.Properties.hiddenProperty.eq(false))
                .orderDesc(GenPostDao.Properties.lastActivityProperty)
                .list());
    }

    /**
     * Counts non-hidden comments in the database instead of reading the stored count field, and
     * narrows the long count to int.
     */
    public int countComments() {
        int counter = 0;
        counter = (int) BimooApplication.getInstance().getCommentDao().queryBuilder()
                .where(GenCommentDao.Properties.postId.eq(this.getId()))
                .where(GenCommentDao.Properties.hidden.eq(false))
                .count();
        return counter;
    }

    public int countLikes() {
        int counter = 0;
        counter = (int) BimooApplication.getInstance().getLikeDao().queryBuilder()
                .where(GenLikeDao.Properties.postId.eq(this.getId()))
                .where(GenLikeDao.Properties.hidden.eq(false))
                .count();

        return counter;
    }

    /**
     * Both checks run in order. A first call loads the list, then its size is compared with
     * getNumberOfComments, and a mismatch triggers a second query. A list whose size equals the
     * stored count is returned without touching the database.
     */
    @Override
    public List<GenComment> getComments() {
        // get the cached
        if(visibleComments == null) {
            loadVisibleComments();
        }

        // check cache has latest
        // A null stored count never matches, so the list is queried again.
        if (!Integer.valueOf(visibleComments.size()).equals(this.getNumberOfComments())) {

            // reset cache
            loadVisibleComments();
        }

        return visibleComments;
    }

    /**
     * The query runs outside the lock, and only the assignment is synchronized. Comments come
     * latest activity first, with ties ordered by id descending.
     */
    private void loadVisibleComments() {
        List<GenComment> tempList = BimooApplication.getInstance().getCommentDao().queryBuilder()
                .where(GenCommentDao.Properties.postId.eq(this.getId()))
                .where(GenCommentDao.Properties.hidden.eq(false))
                .orderDesc(GenCommentDao.Properties.lastActivity,GenCommentDao.Properties.id)
                .list();

        // assign to cache
        synchronized (this) {
            visibleComments = tempList;
        }
    }

    /**
     * Uses the same cache scheme as getComments, compared against getNumberOfLikes.
     */
    @Override
    public List<GenLike> getLikes() {
        // get the cached
        if(visibleLikes == null) {
            loadVisibleLikes();
        }

        // check cache has latest
        // A null stored count never matches, so the list is queried again.
        if (!Integer.valueOf(visibleLikes.size()).equals(this.getNumberOfLikes())) {

            // reset cache
            loadVisibleLikes();
        }

        return visibleLikes;
    }

    /**
     * Mirrors loadVisibleComments, for likes.
     */
    private void loadVisibleLikes() {
        List<GenLike> tempList =
                BimooApplication.getInstance().getLikeDao().queryBuilder()
                        .where(GenLikeDao.Properties.postId.eq(this.getId()))
                        .where(GenLikeDao.Properties.hidden.eq(false))
                        .orderDesc(GenLikeDao.Properties.lastActivity,GenLikeDao.Properties.id)
                        .list();
        // assign to cache
        synchronized (this) {
            visibleLikes = tempList;
        }
    }

    /**
     * Each async method here builds a Callable query object and passes it to callInTx, which runs
     * it on the session's worker thread inside a transaction. The callback then receives the
     * finished operation, whose result is the Callable's return value.
     */
    public static void loadPostByIdAsync(
            Long id,
            AsyncOperationListener successCallback) {

        // get a session to run the query asynchronously
        startAsyncSession(successCallback)
                .callInTx(new PostByIdQuery(id));
    }

    public static void searchPostsOfTypeAsync(
            final Post.PostType postType,
            String keyword,
            String altKeyword,
            boolean own,
            long mapAssetId,
            AsyncOperationListener successCallback) {

        // get a session to run the query asynchronously
        startAsyncSession(successCallback)
                .callInTx(new PostsQuery(postType, mapAssetId, keyword, altKeyword, own));
    }

    public static void countNewPostsAsync(AsyncOperationListener successCallback) {

        // get a session to run the query asynchronously
        startAsyncSession(successCallback)
                .callInTx(new RecentPostCountQuery());
    }

    public static void loadRandomPhotoPostAsync(
            long excludedPostId,
            AsyncOperationListener successCallback) {

        // get a session to run the query asynchronously
        startAsyncSession(successCallback)
                .callInTx(new RandomPhotoPostQuery(excludedPostId));
    }

    /**
     * The current account is read here on the calling thread and passed to the query, rather than
     * looked up while the query runs.
     */
    public static void loadRandomNewDreamerPostAsync(
            long excludedPostId,
            AsyncOperationListener successCallback) {

        // get a session to run the query asynchronously
        Account user = Account.getCurrent();

        startAsyncSession(successCallback)
                .callInTx(new RandomNewDreamerPostQuery(excludedPostId, user));
    }

    public static void loadLatestPhotoPostAsync(
            long mapAssetId,
            AsyncOperationListener successCallback) {

        // get a session to run the query asynchronously
        startAsyncSession(successCallback)
                .callInTx(new LatestPhotoPostQuery(mapAssetId));
    }

    /** load the latest post of a map asset from the local database */
    public static void loadLatestAssetPostAsync(
            long mapAssetId,
            AsyncOperationListener successCallback) {

        // get a session to run the query asynchronously
        startAsyncSession(successCallback)
                .callInTx(new LatestAssetPostLoader(mapAssetId));
    }

    /** load the latest post from the local database */
    public static void loadLatestPostAsync(AsyncOperationListener successCallback) {

        // get a session to run the query asynchronously
        startAsyncSession(successCallback)
                .callInTx(new LatestPostLoader());
    }

    /** load the latest posts of a given type from the local database */
    public static void loadPostsByTypeAsync(
            long mapAssetId,
            Post.PostType postType,
            AsyncOperationListener successCallback) {

        // get a session to run the query asynchronously
        startAsyncSession(successCallback)
                .callInTx(new PostsByTypeLoader(postType, mapAssetId));
    }

    public static void searchPhotoPostsAsync(
            boolean own,
            String term,
            final AsyncOperationListener callback) {

        startAsyncSession(callback)
                .callInTx(new PhotoPostsQuery(own, term));
    }

    /**
     * Adds a filter on the current account's user id only when own is true. Otherwise the builder
     * is returned unchanged.
     */
    static QueryBuilder applyOwnerFilter(QueryBuilder query, boolean own) {
        if (own) {
            Account user = Account.getCurrent();
            query = query.where(GenPostDao.Properties.userIdProperty.eq(user.getUserId()));
        }
        return query;
    }

    public static void countMatchingPostsByTypeAsync(String term, final AsyncOperationListener successCallback) {

        // get a session to run the query asynchronously
        startAsyncSession(successCallback)
                .callInTx(new PostTypeCountSearch(term));
    }

    public static void countNewPostsByTypeAsync(final AsyncOperationListener successCallback) {
        startAsyncSession(successCallback)
                .callInTx(new PostTypeCountSince());
    }

    /**
     * Loads the resource row whose id is the POST ordinal (1) and returns its badge reset time in
     * epoch milliseconds, or 0 when no date is set. If that row is missing, resource is null and
     * the call throws NullPointerException.
     */
    static long getLastSyncTime() {
        GenResource resource =
                BimooApplication.getInstance()
                        .getResourceDao()
                        .load((long) Resource.ResourceType.POST.ordinal());

        Date lastDate = resource.getBadgeResetDate();
        long returnTime = 0; // defaults to no time

        if (lastDate != null) {
            returnTime = lastDate.getTime();
        }

        return returnTime;
    }

    /**
     * An unchecked cast of the same list object. No element is copied or checked, so each element
     * must already be a Post for later reads as Post to succeed.
     */
    public static List<Post> castPosts(List<GenPost> posts) {
        return (List) posts;
    }

    /**
     * Writes over the existing row on the calling thread. Unlike save, which uses insertOrReplace,
     * it never inserts a new row.
     */
    @Override
    public void update() {
        BimooApplication.getInstance().getPostDao()
                .update(this);
    }

    /** save to local database on the UI thread */
    public void save() {
        BimooApplication.getInstance().getPostDao()
                .insertOrReplace(this);
    }

    /**
     * A null stored count is shown as 0. The quantity both picks the plural form and fills the
     * format, e.g. five comments calls getQuantityString(string, 5, 5).
     */
    public String formatCommentCount(Resources resources, int string) {
        int quantity = 0;
        if (this.getNumberOfComments() != null)
            quantity = this.getNumberOfComments();
        return  resources.getQuantityString(string, quantity, quantity);
    }

    /**
     * Uses the same null-to-zero handling as formatCommentCount, with the stored like count.
     */
    public String formatLikeCount(Resources resources, int string) {
        int quantity = 0;
        if (this.getNumberOfLikes() != null)
            quantity = this.getNumberOfLikes();
        return  resources.getQuantityString(string, quantity, quantity);
    }

    /** get a friendly relative label for the post's publish or last activity time */
    public String getRelativeTime() {
        // Spotlight posts show their publish date, and all other types show their last activity. A
        // null date gives a null label rather than text.
        Date at = (this.isSpotlight() ) ? this.getPublishedDate() : this.getLastActivity();

        return (at == null) ? null : (new PrettyTime()).format(at);
    }

    /**
     * Returns empty text, not null, when no asset is linked.
     */
    public String getMapAssetTitle() {
        String retVal = "";
        MapAsset ma = (MapAsset)this.getMapAsset();
        if (ma != null)
            retVal = ma.getTitle();
        return retVal;
    }

    public User getUserModel() {
        return (User)this.getUser();
    }

    public MapAsset getMapAssetModel() {
        return (MapAsset)this.getMapAsset();
    }

    /**
     * A null stored flag is reported as false, so callers can unbox the result without a null
     * check.
     */
    @Override
    public Boolean getPortrait() {
        Boolean ret = false;
        if (super.getPortrait() != null)
            ret = super.getPortrait();
        return ret;
    }

    /**
     * setListenerMainThread delivers each completed operation to the callback on the Android main
     * thread. Each request opens a new session.
     */
    private static AsyncSession startAsyncSession(AsyncOperationListener successCallback) {
        AsyncSession asyncSession = BimooApplication.getInstance()
                // get a session to run the query asynchronously
                .getPostDao().getSession().startAsyncSession();

        // set the success callback
        asyncSession.setListenerMainThread(successCallback);

        return asyncSession;
    }

}
