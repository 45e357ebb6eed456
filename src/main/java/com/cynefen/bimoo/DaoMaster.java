/*
 * Ties the nine generated DAOs to one schema version. Static helpers create or drop all their
 * tables, and an instance opened on a database registers each DAO class so that every session
 * built from it shares that configuration. SCHEMA_VERSION is the version the open helpers hand to
 * SQLite, so raising it triggers their upgrade path.
 */
package com.cynefen.bimoo;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/** 
 * Master of DAO (schema version 15): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this sends existing databases through onUpgrade on their next open, and
     * AppDatabaseHelper then needs a migration class for each step up to this value.
     */
    public static final int SCHEMA_VERSION = 15;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Tables are created one after another. With ifNotExists false, a table that already
        // exists makes execSQL throw and stops the remaining creates.
        GenUserDao.createTable(db, ifNotExists);
        GenMessageDao.createTable(db, ifNotExists);
        GenPostDao.createTable(db, ifNotExists);
        GenMapAssetDao.createTable(db, ifNotExists);
        GenAssetStoryDao.createTable(db, ifNotExists);
        GenResourceDao.createTable(db, ifNotExists);
        GenCommentDao.createTable(db, ifNotExists);
        GenLikeDao.createTable(db, ifNotExists);
        GenBookmarkDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        GenUserDao.dropTable(db, ifExists);
        GenMessageDao.dropTable(db, ifExists);
        GenPostDao.dropTable(db, ifExists);
        GenMapAssetDao.dropTable(db, ifExists);
        GenAssetStoryDao.dropTable(db, ifExists);
        GenResourceDao.dropTable(db, ifExists);
        GenCommentDao.dropTable(db, ifExists);
        GenLikeDao.dropTable(db, ifExists);
        GenBookmarkDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Registering builds the per-DAO configuration kept in daoConfigMap, which every session
        // made below receives.
        registerDaoClass(GenUserDao.class);
        registerDaoClass(GenMessageDao.class);
        registerDaoClass(GenPostDao.class);
        registerDaoClass(GenMapAssetDao.class);
        registerDaoClass(GenAssetStoryDao.class);
        registerDaoClass(GenResourceDao.class);
        registerDaoClass(GenCommentDao.class);
        registerDaoClass(GenLikeDao.class);
        registerDaoClass(GenBookmarkDao.class);
    }

    @Override
    public AbstractDaoSession newSession() {
        return newDaoSession();
    }

    @Override
    public AbstractDaoSession newSession(IdentityScopeType type) {
        return newDaoSession(type);
    }
    
    public BimooDaoSession newDaoSession() {
        // The no-argument form uses session-scoped identity, so within one session a row maps to
        // one cached entity object.
        return new BimooDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public BimooDaoSession newDaoSession(IdentityScopeType type) {
        return new BimooDaoSession(db, type, daoConfigMap);
    }
    
}
