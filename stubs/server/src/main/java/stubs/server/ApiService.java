// Stands in for the app's own REST server under api_base_url: registration and profiles
// (/users), posts, comments, likes and mailbox messages with their Signature check, the time_point
// fetches of posts, messages and map assets, and the chat calls (/chat/...), which it relays to
// the other user's private PubNub channel. Changes are announced over PubNub with the mtids the
// app handles: 30 new post, 31 post activity (comment, like), 50 new message, 70 places changed;
// chat: 10 message, 11 typing, 12 confirmation, 13 invitation, 14 acceptance, 15 rejection,
// 16 disconnect.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Sends each request with an Authorization header beginning "Token token=" to a handler chosen by
 * the first path segment, the method and the segment count; all other requests get a 401 and
 * unmatched routes get a 404. Each handler reads and changes the shared AppData only while holding
 * its lock. Writes check a Signature computed from the request fields in a fixed key order, and
 * the caller is the user named in CURRENT_USER. Registration, posts, comments, likes and messages
 * answer first and publish afterwards, while chat publishes first and answers with the resulting
 * time token. Fetches turn time_point seconds into millisecond cut-offs, compare them with each
 * record's change stamp, and return a fresh time_point in meta.
 */
final class ApiService {

    /** The shared channel every app subscribes to. */
    static final String PUBLIC_CHANNEL = "Bimoo";
    /** How many older posts one direction != 0 page holds. */
    private static final int PAGE_SIZE = 20;

    private final AppData data = new AppData();
    private final PubnubService pubnub;
    private final File placesFile;
    private long placesModified;

    ApiService(PubnubService pubnub, File placesFile) {
        this.pubnub = pubnub;
        this.placesFile = placesFile;
    }

    /**
     * Reads the places file when it is new or has been edited since the last read, and tells the
     * apps (mtid 70) when places changed after the first load.
     */
    void refreshPlaces() {
        if (!this.placesFile.isFile() || this.placesFile.lastModified() == this.placesModified) {
            return;
        }
        boolean firstLoad = this.placesModified == 0;
        this.placesModified = this.placesFile.lastModified();
        boolean changed;
        try {
            synchronized (this.data) {
                changed = this.data.loadPlaces(this.placesFile);
            }
        } catch (IOException | RuntimeException e) {
            System.err.println("stub server: cannot read " + this.placesFile + ": " + e);
            return;
        }
        if (changed && !firstLoad) {
            announce(PUBLIC_CHANNEL, 70, null);
        }
    }

    int placeCount() {
        synchronized (this.data) {
            return this.data.places.size();
        }
    }

    void handle(HttpExchange exchange, String path) throws IOException {
        String method = exchange.getRequestMethod();
        String[] p = path.split("/");
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("Token token=")) {
            Http.error(exchange, 401, "HTTP Token: Access denied.");
            return;
        }
        String resource = p.length > 0 ? p[0] : "";
        if (resource.equals("users")) {
            if (method.equals("POST") && p.length == 1) {
                register(exchange);
            } else if (method.equals("PATCH") && p.length == 2) {
                patchUser(exchange, parseId(p[1]));
            } else if (method.equals("GET") && p.length == 2) {
                getUser(exchange, parseId(p[1]));
            } else {
                Http.error(exchange, 404, "Not found");
            }
        } else if (resource.equals("posts") && p.length == 1) {
            if (method.equals("POST")) {
                newPost(exchange);
            } else {
                fetchPosts(exchange);
            }
        } else if (resource.equals("comments") && p.length == 1 && method.equals("POST")) {
            newComment(exchange);
        } else if (resource.equals("likes") && p.length == 1 && method.equals("POST")) {
            newLike(exchange);
        } else if (resource.equals("messages") && p.length == 1) {
            if (method.equals("POST")) {
                newMessage(exchange);
            } else {
                fetchMessages(exchange);
            }
        } else if (resource.equals("map_assets") && p.length == 1 && method.equals("GET")) {
            fetchMapAssets(exchange);
        } else if (resource.equals("chat") && p.length >= 2 && method.equals("POST")) {
            chat(exchange, p);
        } else {
            Http.error(exchange, 404, "Not found");
        }
    }

    private static long parseId(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static double parseTimePoint(String s) {
        if (s == null) {
            return 0;
        }
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Time points travel as seconds (a double); changes are stamped in milliseconds. */
    private static long millis(double timePoint) {
        return Math.round(timePoint * 1000.0);
    }

    private static double seconds(long millis) {
        return millis / 1000.0;
    }

    /** The caller named by the CURRENT_USER header, or null. */
    private AppData.User currentUser(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("CURRENT_USER");
        return header == null ? null : this.data.users.get(parseId(header.trim()));
    }

    /**
     * The Signature header must be the SHA-1 hex of the DTO's appendParams(token): its fields in
     * the DTO's own key order, then '&' and the user's auth token.
     */
    private static boolean signed(HttpExchange exchange, AppData.User user, String params) {
        String signature = exchange.getRequestHeaders().getFirst("Signature");
        return user != null && signature != null && signature.equals(Http.sha1(params + "&" + user.token));
    }

    private void announce(String channel, int mtid, JsonObject fields) {
        JsonObject message = fields == null ? new JsonObject() : fields;
        message.addProperty("mtid", mtid);
        message.addProperty("mvid", 1);
        this.pubnub.publish(channel, message);
    }

    // region users

    private void register(HttpExchange exchange) throws IOException {
        JsonObject body = Http.jsonBody(exchange);
        String wanted = Http.optString(body, "user_name");
        if (wanted == null || wanted.trim().isEmpty()) {
            Http.error(exchange, 422, "user_name can't be blank");
            return;
        }
        AppData.User user = new AppData.User();
        AppData.Post welcome = new AppData.Post();
        synchronized (this.data) {
            // A taken name gets the lowest free number appended; the app then shows the new name.
            String name = wanted.trim();
            for (int n = 2; this.data.userByName(name) != null; n++) {
                name = wanted.trim() + " " + n;
            }
            user.id = AppData.nextId(this.data.users);
            user.name = name;
            user.token = UUID.randomUUID().toString().replace("-", "");
            user.privateChannel = "private-" + UUID.randomUUID().toString();
            user.presenceUuid = UUID.randomUUID().toString();
            user.photoId = "profile-" + user.id + "-" + UUID.randomUUID().toString().substring(0, 8);
            user.dreamExperience = Http.optInt(body, "dream_experience", 0);
            user.parish = Http.optInt(body, "parish", 0);
            user.tripStart = Http.optString(body, "trip_start");
            user.tripEnd = Http.optString(body, "trip_end");
            user.thoughts = Http.optString(body, "thoughts");
            user.lastActivity = this.data.stamp();
            this.data.users.put(user.id, user);

            // Every newcomer is introduced to the others by a NEW_DREAMER post with their thoughts.
            welcome.id = AppData.nextId(this.data.posts);
            welcome.userId = user.id;
            welcome.type = 5;
            welcome.title = user.name;
            welcome.content = user.thoughts;
            welcome.published = user.lastActivity;
            welcome.lastActivity = user.lastActivity;
            welcome.changedAt = user.lastActivity;
            this.data.posts.put(welcome.id, welcome);
        }
        String[] signed = CloudinaryService.sign(user.photoId);
        JsonObject result = new JsonObject();
        result.addProperty("id", user.id);
        result.addProperty("auth_token", user.token);
        result.addProperty("user_name", user.name);
        result.addProperty("private_channel", user.privateChannel);
        result.addProperty("presence_uuid", user.presenceUuid);
        result.addProperty("photo_id", user.photoId);
        result.addProperty("photo_version", String.valueOf(user.photoVersion));
        result.addProperty("timestamp", signed[0]);
        result.addProperty("signature", signed[1]);
        Http.json(exchange, 201, result);
        JsonObject fields = new JsonObject();
        fields.addProperty("post_id", welcome.id);
        announce(PUBLIC_CHANNEL, 30, fields);
    }

    /**
     * One path, two bodies: DeviceTokenDTO (device_token) or ProfileAdjustment. Each is checked
     * against the signature its DTO makes.
     */
    private void patchUser(HttpExchange exchange, long id) throws IOException {
        JsonObject body = Http.jsonBody(exchange);
        synchronized (this.data) {
            AppData.User user = this.data.users.get(id);
            if (user == null) {
                Http.error(exchange, 404, "Not found");
                return;
            }
            if (body.has("device_token")) {
                if (!signed(exchange, user, "device_token=" + Http.param(body, "device_token"))) {
                    Http.error(exchange, 401, "Invalid signature");
                    return;
                }
                user.deviceToken = Http.optString(body, "device_token");
                Http.empty(exchange, 200);
                return;
            }
            String parish = Http.param(body, "parish");
            String params;
            if (body.has("trip_start") && body.has("trip_end")) {
                params = String.format("dream_experience=%s&parish=%s&trip_end=%s&trip_start=%s", Http.param(body, "dream_experience"),
                        parish, Http.param(body, "trip_end"), Http.param(body, "trip_start"));
            } else {
                params = String.format("dream_experience=%s&parish=%s", Http.param(body, "dream_experience"), parish);
            }
            if (body.has("photo_version")) {
                params = params.replace("parish=" + parish, "parish=" + parish + "&photo_version=" + Http.param(body, "photo_version"));
            }
            if (!signed(exchange, user, params)) {
                Http.error(exchange, 401, "Invalid signature");
                return;
            }
            user.dreamExperience = Http.optInt(body, "dream_experience", user.dreamExperience);
            user.parish = Http.optInt(body, "parish", user.parish);
            // The adjustment carries the whole schedule: no dates means none any more.
            user.tripStart = Http.optString(body, "trip_start");
            user.tripEnd = Http.optString(body, "trip_end");
            if (body.has("photo_version")) {
                user.photoVersion = Http.optInt(body, "photo_version", user.photoVersion);
            }
            user.version++;
            user.lastActivity = this.data.stamp();
        }
        Http.empty(exchange, 200);
    }

    private void getUser(HttpExchange exchange, long id) throws IOException {
        Map<String, List<String>> query = Http.query(exchange);
        JsonObject result;
        synchronized (this.data) {
            AppData.User user = this.data.users.get(id);
            if (user == null) {
                Http.error(exchange, 404, "Not found");
                return;
            }
            if ("1".equals(Http.first(query, "photo_change_request"))) {
                // Only the owner may have a new photo of theirs signed.
                AppData.User caller = currentUser(exchange);
                if (caller == null || caller.id != user.id) {
                    Http.error(exchange, 401, "Not allowed");
                    return;
                }
                String[] signed = CloudinaryService.sign(user.photoId);
                result = new JsonObject();
                result.addProperty("photo_id", user.photoId);
                result.addProperty("timestamp", signed[0]);
                result.addProperty("signature", signed[1]);
            } else if ("1".equals(Http.first(query, "pref"))) {
                result = new JsonObject();
                result.addProperty("id", user.id);
                result.addProperty("dream_experience", user.dreamExperience);
                result.addProperty("trip_status", AppData.tripStatus(user));
                result.addProperty("hidden", user.hidden);
                result.addProperty("photo_id", AppData.photoPath(user));
                result.addProperty("version", user.version);
                result.addProperty("last_activity", user.lastActivity / 1000L);
            } else {
                result = AppData.json(user);
            }
        }
        Http.json(exchange, 200, result);
    }

    // endregion

    // region posts, comments, likes

    /**
     * The body's keys tell the DTO: portrait only comes with NewPhoto, actual_experience only with
     * NewReview, anything else is a NewTipQuestion. A photo post answers with the signature for
     * its upload.
     */
    private void newPost(HttpExchange exchange) throws IOException {
        JsonObject body = Http.jsonBody(exchange);
        boolean photo = body.has("portrait");
        boolean review = !photo && body.has("actual_experience");
        String params;
        if (photo) {
            params = String.format("latitude=%s&longitude=%s&map_asset_id=%s&portrait=%s&post_type=%s&title=%s",
                    Http.param(body, "latitude"), Http.param(body, "longitude"), Http.param(body, "map_asset_id"),
                    Http.param(body, "portrait"), Http.param(body, "post_type"), Http.param(body, "title"));
        } else if (review) {
            params = String.format("actual_experience=%s&changed_experience=%s&content=%s&map_asset_id=%s&post_type=%s&title=%s",
                    Http.param(body, "actual_experience"), Http.param(body, "changed_experience"), Http.param(body, "content"),
                    Http.param(body, "map_asset_id"), Http.param(body, "post_type"), Http.param(body, "title"));
        } else {
            params = String.format("content=%s&map_asset_id=%s&post_type=%s&title=%s", Http.param(body, "content"),
                    Http.param(body, "map_asset_id"), Http.param(body, "post_type"), Http.param(body, "title"));
        }
        AppData.Post post = new AppData.Post();
        synchronized (this.data) {
            AppData.User user = currentUser(exchange);
            if (!signed(exchange, user, params)) {
                Http.error(exchange, 401, "Invalid signature");
                return;
            }
            post.id = AppData.nextId(this.data.posts);
            post.userId = user.id;
            post.type = Http.optInt(body, "post_type", 0);
            post.title = Http.optString(body, "title");
            post.content = Http.optString(body, "content");
            String asset = Http.optString(body, "map_asset_id");
            post.mapAssetId = asset == null || asset.isEmpty() ? null : parseId(asset);
            if (review) {
                post.actualExperience = Http.optInt(body, "actual_experience", 0);
                post.changedExperience = Http.optInt(body, "changed_experience", 0);
            }
            if (photo) {
                post.photoId = "post-" + post.id + "-" + UUID.randomUUID().toString().substring(0, 8);
                post.portrait = Http.optInt(body, "portrait", 0) == 1;
                post.latitude = body.has("latitude") ? body.get("latitude").getAsDouble() : 0.0;
                post.longitude = body.has("longitude") ? body.get("longitude").getAsDouble() : 0.0;
            }
            post.published = this.data.stamp();
            post.lastActivity = post.published;
            post.changedAt = post.published;
            user.lastActivity = post.published;
            this.data.posts.put(post.id, post);
        }
        if (photo) {
            String[] signed = CloudinaryService.sign(post.photoId);
            JsonObject result = new JsonObject();
            result.addProperty("photo_id", post.photoId);
            result.addProperty("timestamp", signed[0]);
            result.addProperty("signature", signed[1]);
            Http.json(exchange, 201, result);
        } else {
            Http.empty(exchange, 201);
        }
        JsonObject fields = new JsonObject();
        fields.addProperty("post_id", post.id);
        announce(PUBLIC_CHANNEL, 30, fields);
    }

    private void newComment(HttpExchange exchange) throws IOException {
        JsonObject body = Http.jsonBody(exchange);
        long postId;
        synchronized (this.data) {
            AppData.User user = currentUser(exchange);
            if (!signed(exchange, user, String.format("content=%s&post_id=%s", Http.param(body, "content"), Http.param(body, "post_id")))) {
                Http.error(exchange, 401, "Invalid signature");
                return;
            }
            AppData.Post post = this.data.posts.get(Http.optLong(body, "post_id", -1));
            if (post == null) {
                Http.error(exchange, 404, "Post not found");
                return;
            }
            AppData.Comment comment = new AppData.Comment();
            comment.id = AppData.nextId(this.data.comments);
            comment.postId = post.id;
            comment.userId = user.id;
            comment.content = Http.optString(body, "content");
            comment.lastActivity = this.data.stamp();
            this.data.comments.put(comment.id, comment);
            touch(post, comment.lastActivity);
            post.commentIds.add(comment.id);
            user.lastActivity = comment.lastActivity;
            postId = post.id;
        }
        Http.empty(exchange, 201);
        JsonObject fields = new JsonObject();
        fields.addProperty("post_id", postId);
        announce(PUBLIC_CHANNEL, 31, fields);
    }

    private void newLike(HttpExchange exchange) throws IOException {
        JsonObject body = Http.jsonBody(exchange);
        long postId;
        synchronized (this.data) {
            AppData.User user = currentUser(exchange);
            if (!signed(exchange, user, "post_id=" + Http.param(body, "post_id"))) {
                Http.error(exchange, 401, "Invalid signature");
                return;
            }
            AppData.Post post = this.data.posts.get(Http.optLong(body, "post_id", -1));
            if (post == null) {
                Http.error(exchange, 404, "Post not found");
                return;
            }
            for (Long likeId : post.likeIds) {
                if (this.data.likes.get(likeId).userId == user.id) {
                    Http.error(exchange, 422, "Post has already been liked");
                    return;
                }
            }
            AppData.Like like = new AppData.Like();
            like.id = AppData.nextId(this.data.likes);
            like.postId = post.id;
            like.userId = user.id;
            like.lastActivity = this.data.stamp();
            this.data.likes.put(like.id, like);
            touch(post, like.lastActivity);
            post.likeIds.add(like.id);
            user.lastActivity = like.lastActivity;
            postId = post.id;
        }
        Http.empty(exchange, 201);
        JsonObject fields = new JsonObject();
        fields.addProperty("post_id", postId);
        announce(PUBLIC_CHANNEL, 31, fields);
    }

    /** New activity on a post raises its version, so the apps take the post (and its lists) again. */
    private static void touch(AppData.Post post, long at) {
        post.version++;
        post.lastActivity = at;
        post.changedAt = at;
    }

    /**
     * direction 0 (the app's only one): every post changed after time_point, oldest change first;
     * any other direction: the page of posts changed just before it. With each post come its likes
     * and comments and every user these name.
     */
    private void fetchPosts(HttpExchange exchange) throws IOException {
        Map<String, List<String>> query = Http.query(exchange);
        long since = millis(parseTimePoint(Http.first(query, "time_point")));
        boolean older = !"0".equals(Http.first(query, "direction")) && Http.first(query, "direction") != null;
        JsonObject result = new JsonObject();
        synchronized (this.data) {
            List<AppData.Post> found = new ArrayList<>();
            for (AppData.Post post : this.data.posts.values()) {
                if (older ? post.changedAt < since : post.changedAt > since) {
                    found.add(post);
                }
            }
            Collections.sort(found, new Comparator<AppData.Post>() {
                @Override
                public int compare(AppData.Post a, AppData.Post b) {
                    return Long.compare(a.changedAt, b.changedAt);
                }
            });
            if (older && found.size() > PAGE_SIZE) {
                found = found.subList(found.size() - PAGE_SIZE, found.size());
            }
            JsonArray posts = new JsonArray();
            JsonArray likes = new JsonArray();
            JsonArray comments = new JsonArray();
            Map<Long, AppData.User> users = new LinkedHashMap<>();
            for (AppData.Post post : found) {
                posts.add(AppData.json(post));
                users.put(post.userId, this.data.users.get(post.userId));
                for (Long id : post.likeIds) {
                    AppData.Like like = this.data.likes.get(id);
                    likes.add(AppData.json(like));
                    users.put(like.userId, this.data.users.get(like.userId));
                }
                for (Long id : post.commentIds) {
                    AppData.Comment comment = this.data.comments.get(id);
                    comments.add(AppData.json(comment));
                    users.put(comment.userId, this.data.users.get(comment.userId));
                }
            }
            result.add("posts", posts);
            result.add("users", usersJson(users));
            result.add("likes", likes);
            result.add("comments", comments);
            long point = older ? (found.isEmpty() ? since : found.get(0).changedAt) : Math.max(since, this.data.now());
            result.add("meta", meta(point));
        }
        Http.json(exchange, 200, result);
    }

    private static JsonArray usersJson(Map<Long, AppData.User> users) {
        JsonArray array = new JsonArray();
        for (AppData.User user : users.values()) {
            if (user != null) {
                array.add(AppData.json(user));
            }
        }
        return array;
    }

    private static JsonObject meta(long point) {
        JsonObject meta = new JsonObject();
        meta.addProperty("time_point", seconds(point));
        return meta;
    }

    // endregion

    // region messages

    private void newMessage(HttpExchange exchange) throws IOException {
        JsonObject body = Http.jsonBody(exchange);
        AppData.User recipient;
        AppData.Message message = new AppData.Message();
        synchronized (this.data) {
            AppData.User user = currentUser(exchange);
            String params = String.format("body=%s&recipient_id=%s&subject=%s", Http.param(body, "body"),
                    Http.param(body, "recipient_id"), Http.param(body, "subject"));
            if (!signed(exchange, user, params)) {
                Http.error(exchange, 401, "Invalid signature");
                return;
            }
            recipient = this.data.users.get(Http.optLong(body, "recipient_id", -1));
            if (recipient == null) {
                Http.error(exchange, 404, "Recipient not found");
                return;
            }
            message.id = AppData.nextId(this.data.messages);
            message.senderId = user.id;
            message.recipientId = recipient.id;
            message.subject = Http.optString(body, "subject");
            message.body = Http.optString(body, "body");
            message.lastActivity = this.data.stamp();
            message.changedAt = message.lastActivity;
            this.data.messages.put(message.id, message);
            user.lastActivity = message.lastActivity;
        }
        Http.empty(exchange, 201);
        JsonObject fields = new JsonObject();
        fields.addProperty("message_id", message.id);
        announce(recipient.privateChannel, 50, fields);
    }

    /** The caller's inbox: messages to the CURRENT_USER changed after time_point, with their senders. */
    private void fetchMessages(HttpExchange exchange) throws IOException {
        long since = millis(parseTimePoint(Http.first(Http.query(exchange), "time_point")));
        JsonObject result = new JsonObject();
        synchronized (this.data) {
            AppData.User user = currentUser(exchange);
            if (user == null) {
                Http.error(exchange, 401, "Unknown user");
                return;
            }
            JsonArray messages = new JsonArray();
            Map<Long, AppData.User> users = new LinkedHashMap<>();
            for (AppData.Message message : this.data.messages.values()) {
                if (message.recipientId == user.id && message.changedAt > since) {
                    messages.add(AppData.json(message));
                    users.put(message.senderId, this.data.users.get(message.senderId));
                }
            }
            result.add("messages", messages);
            result.add("users", usersJson(users));
            result.add("meta", meta(Math.max(since, this.data.now())));
        }
        Http.json(exchange, 200, result);
    }

    // endregion

    /** ?ids=1&ids=2 gives those places; ?time_point= gives the places changed after it. */
    private void fetchMapAssets(HttpExchange exchange) throws IOException {
        Map<String, List<String>> query = Http.query(exchange);
        List<String> ids = query.get("ids");
        long since = millis(parseTimePoint(Http.first(query, "time_point")));
        JsonObject result = new JsonObject();
        synchronized (this.data) {
            JsonArray assets = new JsonArray();
            if (ids != null) {
                for (String id : ids) {
                    AppData.Place place = this.data.places.get(parseId(id));
                    if (place != null) {
                        assets.add(AppData.json(place));
                    }
                }
            } else {
                for (AppData.Place place : this.data.places.values()) {
                    if (place.changedAt > since) {
                        assets.add(AppData.json(place));
                    }
                }
            }
            result.add("map_assets", assets);
            result.add("meta", meta(Math.max(since, this.data.now())));
        }
        Http.json(exchange, 200, result);
    }

    /**
     * chat/send {to, index, message}, chat/invitation/{to}/{subject}, chat/detection/{to},
     * chat/confirmation/{to}/{index}, chat/acceptance/{to}, chat/rejection/{to},
     * chat/disconnect/{to}: each becomes one PubNub message from the caller on the recipient's
     * private channel. The answer is the message's time token as a JSON string (Callback<String>).
     */
    private void chat(HttpExchange exchange, String[] p) throws IOException {
        String action = p[1];
        JsonObject body = action.equals("send") ? Http.jsonBody(exchange) : new JsonObject();
        AppData.User from;
        AppData.User to;
        JsonObject fields = new JsonObject();
        int mtid;
        synchronized (this.data) {
            from = currentUser(exchange);
            if (from == null) {
                Http.error(exchange, 401, "Unknown user");
                return;
            }
            long toId = action.equals("send") ? Http.optLong(body, "to", -1) : (p.length > 2 ? parseId(p[2]) : -1);
            to = this.data.users.get(toId);
            if (to == null) {
                Http.error(exchange, 404, "Recipient not found");
                return;
            }
            fields.addProperty("from", from.id);
            if (action.equals("send")) {
                mtid = 10;
                fields.addProperty("index", Http.optInt(body, "index", -1));
                fields.addProperty("message", Http.optString(body, "message"));
            } else if (action.equals("detection")) {
                mtid = 11;
            } else if (action.equals("confirmation") && p.length >= 4) {
                mtid = 12;
                fields.addProperty("index", (int) parseId(p[3]));
            } else if (action.equals("invitation") && p.length >= 4) {
                mtid = 13;
                fields.addProperty("subject", Http.decode(p[3]));
                fields.add("profile", AppData.json(from));
            } else if (action.equals("acceptance")) {
                mtid = 14;
            } else if (action.equals("rejection")) {
                mtid = 15;
            } else if (action.equals("disconnect")) {
                mtid = 16;
            } else {
                Http.error(exchange, 404, "Not found");
                return;
            }
            from.lastActivity = this.data.stamp();
        }
        fields.addProperty("mtid", mtid);
        fields.addProperty("mvid", 1);
        String timetoken = this.pubnub.publish(to.privateChannel, fields);
        Http.json(exchange, 200, new JsonPrimitive(timetoken));
    }
}
