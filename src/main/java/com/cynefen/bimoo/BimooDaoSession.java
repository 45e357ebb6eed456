/*
 * Builds one database session that owns a DAO for each of nine entity types and hands them out
 * through getters. The constructor takes a config for each DAO from the shared map and clones it.
 * It gives each clone its own identity scope of the requested type, creates the DAO from that
 * clone and this session, and registers the DAO under its entity class. The getters return these
 * same instances for the life of the session, so every caller of one session shares a DAO and its
 * identity scope.
 */
package com.cynefen.bimoo;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class BimooDaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the shared configs; each carries the identity scope that its DAO reads
     * when it is constructed.
     */
    private final DaoConfig userConfig;
    private final DaoConfig messageConfig;
    private final DaoConfig postConfig;
    private final DaoConfig mapAssetConfig;
    private final DaoConfig assetStoryConfig;
    private final DaoConfig resourceConfig;
    private final DaoConfig commentConfig;
    private final DaoConfig likeConfig;
    private final DaoConfig bookmarkConfig;

    /**
     * Created once in the constructor and never replaced, so each getter returns the same object
     * on every call.
     */
    private final GenUserDao userDao;
    private final GenMessageDao messageDao;
    private final GenPostDao postDao;
    private final GenMapAssetDao mapAssetDao;
    private final GenAssetStoryDao assetStoryDao;
    private final GenResourceDao resourceDao;
    private final GenCommentDao commentDao;
    private final GenLikeDao likeDao;
    private final GenBookmarkDao bookmarkDao;

    /**
     * The map must hold an entry for all nine DAO classes; a missing key makes get return null,
     * and the chained clone call then throws NullPointerException.
     */
    public BimooDaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope gives this session its own entity cache, so it does not
        // share one with other sessions built from the same map.
        userConfig = daoConfigMap.get(GenUserDao.class).clone();
        userConfig.initIdentityScope(type);

        messageConfig = daoConfigMap.get(GenMessageDao.class).clone();
        messageConfig.initIdentityScope(type);

        postConfig = daoConfigMap.get(GenPostDao.class).clone();
        postConfig.initIdentityScope(type);

        mapAssetConfig = daoConfigMap.get(GenMapAssetDao.class).clone();
        mapAssetConfig.initIdentityScope(type);

        assetStoryConfig = daoConfigMap.get(GenAssetStoryDao.class).clone();
        assetStoryConfig.initIdentityScope(type);

        resourceConfig = daoConfigMap.get(GenResourceDao.class).clone();
        resourceConfig.initIdentityScope(type);

        commentConfig = daoConfigMap.get(GenCommentDao.class).clone();
        commentConfig.initIdentityScope(type);

        likeConfig = daoConfigMap.get(GenLikeDao.class).clone();
        likeConfig.initIdentityScope(type);

        bookmarkConfig = daoConfigMap.get(GenBookmarkDao.class).clone();
        bookmarkConfig.initIdentityScope(type);

        // The DAOs are built only after every config is cloned and scoped, so each one starts with
        // the session's own identity scope.
        userDao = new GenUserDao(userConfig, this);
        messageDao = new GenMessageDao(messageConfig, this);
        postDao = new GenPostDao(postConfig, this);
        mapAssetDao = new GenMapAssetDao(mapAssetConfig, this);
        assetStoryDao = new GenAssetStoryDao(assetStoryConfig, this);
        resourceDao = new GenResourceDao(resourceConfig, this);
        commentDao = new GenCommentDao(commentConfig, this);
        likeDao = new GenLikeDao(likeConfig, this);
        bookmarkDao = new GenBookmarkDao(bookmarkConfig, this);

        // Registering under the entity class lets the generic AbstractDaoSession methods, which
        // take an entity object or class, find the matching DAO.
        registerDao(GenUser.class, userDao);
        registerDao(GenMessage.class, messageDao);
        registerDao(GenPost.class, postDao);
        registerDao(GenMapAsset.class, mapAssetDao);
        registerDao(GenAssetStory.class, assetStoryDao);
        registerDao(GenResource.class, resourceDao);
        registerDao(GenComment.class, commentDao);
        registerDao(GenLike.class, likeDao);
        registerDao(GenBookmark.class, bookmarkDao);
    }

    public GenUserDao getUserDao() {
        return userDao;
    }

    public GenMessageDao getMessageDao() {
        return messageDao;
    }

    public GenPostDao getPostDao() {
        return postDao;
    }

    public GenMapAssetDao getMapAssetDao() {
        return mapAssetDao;
    }

    public GenAssetStoryDao getAssetStoryDao() {
        return assetStoryDao;
    }

    public GenResourceDao getResourceDao() {
        return resourceDao;
    }

    public GenCommentDao getCommentDao() { return commentDao; }
    public GenLikeDao getLikeDao() { return likeDao; }
    public GenBookmarkDao getBookmarkDao() { return bookmarkDao; }
}
