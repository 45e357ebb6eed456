// Stands in for the database of the app's own REST server: users, posts with their comments and
// likes, mailbox messages and the places (map assets) read from places.json, each stamped with the
// moment it last changed so that time_point fetches can answer with what changed since.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps each table as an insertion-ordered map keyed by id and has no locking of its own, so
 * callers synchronize on the instance. Each new id is one more than the largest key in its table.
 * Every change is stamped through stamp(), which returns the previous stamp plus one when the
 * clock has not moved past it, so two calls in the same millisecond give, for example, 1000 and
 * then 1001. The json methods write times as whole seconds. loadPlaces compares the file with the
 * table: it bumps version and stamp for new, edited or returning places, and marks missing places
 * hidden.
 */
final class AppData {

    static final class User {
        long id;
        String token;
        String name;
        String privateChannel;
        String presenceUuid;
        String photoId;
        int photoVersion = 1;
        int version = 1;
        int dreamExperience;
        int parish;
        String tripStart;
        String tripEnd;
        String thoughts;
        String deviceToken;
        boolean hidden;
        long lastActivity;
    }

    static final class Post {
        long id;
        long userId;
        int type;
        int version = 1;
        String title;
        String content;
        Long mapAssetId;
        int actualExperience;
        int changedExperience;
        String photoId;
        boolean portrait;
        Double latitude;
        Double longitude;
        boolean hidden;
        long published;
        long lastActivity;
        long changedAt;
        final List<Long> likeIds = new ArrayList<>();
        final List<Long> commentIds = new ArrayList<>();
    }

    static final class Comment {
        long id;
        long postId;
        long userId;
        String content;
        int version = 1;
        boolean hidden;
        long lastActivity;
    }

    static final class Like {
        long id;
        long postId;
        long userId;
        int version = 1;
        boolean hidden;
        long lastActivity;
    }

    static final class Message {
        long id;
        long senderId;
        long recipientId;
        String subject;
        String body;
        int version = 1;
        boolean hidden;
        long lastActivity;
        long changedAt;
    }

    static final class Place {
        long id;
        JsonObject fields;
        int version = 1;
        boolean hidden;
        long changedAt;
    }

    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<Long, Post> posts = new LinkedHashMap<>();
    final Map<Long, Comment> comments = new LinkedHashMap<>();
    final Map<Long, Like> likes = new LinkedHashMap<>();
    final Map<Long, Message> messages = new LinkedHashMap<>();
    final Map<Long, Place> places = new LinkedHashMap<>();

    private long lastStamp;

    AppData() {
        // Id 1 is the system user (the concierge) in the app, so no one can register as it.
        User concierge = new User();
        concierge.id = 1;
        concierge.name = "Concierge";
        concierge.token = UUID.randomUUID().toString().replace("-", "");
        concierge.privateChannel = "private-concierge";
        concierge.presenceUuid = "concierge";
        concierge.photoId = "concierge";
        concierge.lastActivity = stamp();
        this.users.put(concierge.id, concierge);
    }

    /** Milliseconds, strictly increasing, so two changes never share a time point. */
    long stamp() {
        this.lastStamp = Math.max(System.currentTimeMillis(), this.lastStamp + 1);
        return this.lastStamp;
    }

    /** The time point that covers every change made so far. */
    long now() {
        return this.lastStamp;
    }

    /** Each table counts its own ids from 1; nothing is ever deleted. */
    static long nextId(Map<Long, ?> table) {
        long max = 0;
        for (Long id : table.keySet()) {
            max = Math.max(max, id);
        }
        return max + 1;
    }

    User userByName(String name) {
        for (User user : this.users.values()) {
            if (user.name.equalsIgnoreCase(name)) {
                return user;
            }
        }
        return null;
    }

    /**
     * The app's Account.TripStatus ordinals: 0 unknown (no dates), 1 pending (before the start), 2
     * in progress, 3 completed (after the end).
     */
    static int tripStatus(User user) {
        if (user.tripStart == null || user.tripEnd == null) {
            return 0;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String today = format.format(new Date());
            Date now = format.parse(today);
            if (now.before(format.parse(user.tripStart))) {
                return 1;
            }
            return now.after(format.parse(user.tripEnd)) ? 3 : 2;
        } catch (ParseException e) {
            return 0;
        }
    }

    static String photoPath(User user) {
        return String.format("v%d/%s", user.photoVersion, user.photoId);
    }

    /** A user as User.updateFromJson reads one. */
    static JsonObject json(User user) {
        JsonObject json = new JsonObject();
        json.addProperty("id", user.id);
        json.addProperty("user_name", user.name);
        json.addProperty("dream_experience", user.dreamExperience);
        json.addProperty("hidden", user.hidden);
        json.addProperty("version", user.version);
        json.addProperty("last_activity", user.lastActivity / 1000L);
        json.addProperty("presence_uuid", user.presenceUuid);
        json.addProperty("photo_id", photoPath(user));
        json.addProperty("trip_status", tripStatus(user));
        return json;
    }

    /** A post as ProcessPostDataJob.createPost and PostDataProcessor read one. */
    static JsonObject json(Post post) {
        JsonObject json = new JsonObject();
        json.addProperty("id", post.id);
        json.addProperty("user_id", post.userId);
        json.addProperty("post_type", post.type);
        json.addProperty("title", post.title);
        json.addProperty("hidden", post.hidden);
        json.addProperty("version", post.version);
        json.addProperty("last_activity", post.lastActivity / 1000L);
        json.addProperty("published_date", post.published / 1000L);
        if (post.content != null) {
            json.addProperty("content", post.content);
        } else {
            json.add("content", null);
        }
        if (post.mapAssetId != null) {
            json.addProperty("map_asset_id", post.mapAssetId);
        } else {
            json.add("map_asset_id", null);
        }
        if (post.photoId != null) {
            json.addProperty("photo_id", post.photoId);
            json.addProperty("portrait", post.portrait);
            json.addProperty("latitude", post.latitude);
            json.addProperty("longitude", post.longitude);
        }
        json.addProperty("actual_experience", post.actualExperience);
        json.addProperty("changed_experience", post.changedExperience);
        json.add("like_ids", ids(post.likeIds));
        json.add("comment_ids", ids(post.commentIds));
        return json;
    }

    private static JsonArray ids(List<Long> ids) {
        JsonArray array = new JsonArray();
        for (Long id : ids) {
            array.add(new JsonPrimitive(id));
        }
        return array;
    }

    static JsonObject json(Comment comment) {
        JsonObject json = new JsonObject();
        json.addProperty("id", comment.id);
        json.addProperty("post_id", comment.postId);
        json.addProperty("user_id", comment.userId);
        json.addProperty("content", comment.content);
        json.addProperty("hidden", comment.hidden);
        json.addProperty("version", comment.version);
        json.addProperty("last_activity", comment.lastActivity / 1000L);
        return json;
    }

    static JsonObject json(Like like) {
        JsonObject json = new JsonObject();
        json.addProperty("id", like.id);
        json.addProperty("post_id", like.postId);
        json.addProperty("user_id", like.userId);
        json.addProperty("hidden", like.hidden);
        json.addProperty("version", like.version);
        json.addProperty("last_activity", like.lastActivity / 1000L);
        return json;
    }

    /** A message as ProcessMessageDataJob.createMessage and MessageDataProcessor read one. */
    static JsonObject json(Message message) {
        JsonObject json = new JsonObject();
        json.addProperty("id", message.id);
        json.addProperty("sender_id", message.senderId);
        json.addProperty("recipient_id", message.recipientId);
        json.addProperty("subject", message.subject);
        json.addProperty("body", message.body);
        json.addProperty("hidden", message.hidden);
        json.addProperty("version", message.version);
        json.addProperty("last_activity", message.lastActivity / 1000L);
        return json;
    }

    /** A place as ProcessMapAssetDataJob.parseMapAsset reads one: the file's fields plus state. */
    static JsonObject json(Place place) {
        JsonObject json = new JsonObject();
        for (Map.Entry<String, JsonElement> field : place.fields.entrySet()) {
            json.add(field.getKey(), field.getValue());
        }
        json.addProperty("id", place.id);
        json.addProperty("version", place.version);
        json.addProperty("hidden", place.hidden);
        json.addProperty("last_activity", place.changedAt / 1000L);
        if (!json.has("categories")) {
            json.add("categories", new JsonArray());
        }
        return json;
    }

    /**
     * Loads or reloads the places file (objects with an id, in the fields parseMapAsset reads). New or edited places
     * get a new version and change stamp; places gone from the file become hidden. Returns whether
     * anything changed.
     */
    boolean loadPlaces(File file) throws IOException {
        JsonElement parsed = new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        Map<Long, JsonObject> read = new LinkedHashMap<>();
        // The file is {"about": "...", "places": [...]}; a bare array is read the same way.
        JsonArray list = parsed.isJsonObject() ? parsed.getAsJsonObject().getAsJsonArray("places") : parsed.getAsJsonArray();
        for (JsonElement element : list) {
            JsonObject fields = element.getAsJsonObject();
            read.put(fields.get("id").getAsLong(), fields);
        }
        boolean changed = false;
        for (Map.Entry<Long, JsonObject> entry : read.entrySet()) {
            Place place = this.places.get(entry.getKey());
            if (place == null) {
                place = new Place();
                place.id = entry.getKey();
                place.fields = entry.getValue();
                place.changedAt = stamp();
                this.places.put(place.id, place);
                changed = true;
            } else if (!place.fields.equals(entry.getValue()) || place.hidden) {
                place.fields = entry.getValue();
                place.hidden = false;
                place.version++;
                place.changedAt = stamp();
                changed = true;
            }
        }
        for (Place place : this.places.values()) {
            if (!read.containsKey(place.id) && !place.hidden) {
                place.hidden = true;
                place.version++;
                place.changedAt = stamp();
                changed = true;
            }
        }
        return changed;
    }
}
