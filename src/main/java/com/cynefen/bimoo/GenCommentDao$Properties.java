package com.cynefen.bimoo;

import de.greenrobot.dao.Property;

import java.util.Date;

/**
 * Properties of entity GenComment.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class GenCommentDao$Properties {
    /**
     * Ordinals 0 to 6 must match the column order in createTable and the cursor offsets used by
     * the DAO.
     */
    public final static Property id = new Property(0, Long.class, "id", true, "_id");
    public final static Property hidden = new Property(1, Boolean.class, "hidden", false, "HIDDEN");
    public final static Property version = new Property(2, Integer.class, "version", false, "VERSION");
    public final static Property lastActivity = new Property(3, Date.class, "lastActivity", false, "LAST_ACTIVITY");
    public final static Property content = new Property(4, String.class, "content", false, "CONTENT");
    /**
     * postId and userId are primitive long, so they are never null, matching their NOT NULL
     * columns.
     */
    public final static Property postId = new Property(5, long.class, "postId", false, "POST_ID");
    public final static Property userId = new Property(6, long.class, "userId", false, "USER_ID");
}
