package com.cynefen.bimoo;

import de.greenrobot.dao.Property;

import java.util.Date;

/**
 * Properties of entity GenLike.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class GenLikeDao$Properties {
	/**
	 * Ordinals 0 to 5 must match the column order in createTable and the cursor offsets in the
	 * DAO.
	 */
	public final static Property id = new Property(0, Long.class, "id", true,
			"_id");
	public final static Property hidden = new Property(1, Boolean.class,
			"hidden", false, "HIDDEN");
	public final static Property version = new Property(2, Integer.class,
			"version", false, "VERSION");
	public final static Property lastActivity = new Property(3,
			Date.class, "lastActivity", false, "LAST_ACTIVITY");
	/**
	 * Primitive long, so this value is never null, matching the NOT NULL column.
	 */
	public final static Property postId = new Property(4, long.class, "postId",
			false, "POST_ID");
	public final static Property userId = new Property(5, long.class, "userId",
			false, "USER_ID");
}
