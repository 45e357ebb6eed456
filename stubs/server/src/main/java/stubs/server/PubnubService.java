// Stands in for the PubNub service as the pubnub-android 3.7.4 client calls it with the origin
// "127.0.0.1:PORT/": every call arrives under /.pubnub.com/. Subscribe (long poll with time
// tokens over several channels), presence (join/leave/timeout on <channel>-pnpres, here_now,
// leave, heartbeat), publish and time. The app's server publishes into it directly.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class PubnubService {

    static final String PRESENCE_SUFFIX = "-pnpres";

    /** How long a subscribe waits for a message before it answers with no messages. */
    private static final long POLL_MILLIS = Long.getLong("stubs.pubnub.poll_millis", 30000L);
    /** How long a uuid may go without a subscribe call before presence reports a timeout. */
    private static final long PRESENCE_TIMEOUT_MILLIS = Long.getLong("stubs.pubnub.presence_timeout_millis", 20000L);
    /** Messages kept for clients that come back with an older time token. */
    private static final int LOG_SIZE = 2000;

    private static final class Entry {
        final long timetoken;
        final String channel;
        final JsonElement message;

        Entry(long timetoken, String channel, JsonElement message) {
            this.timetoken = timetoken;
            this.channel = channel;
            this.message = message;
        }
    }

    private static final class Presence {
        int openPolls;
        long lastSeen;
    }

    private final LinkedList<Entry> log = new LinkedList<>();
    /** channel -> uuid -> presence, in join order. */
    private final Map<String, Map<String, Presence>> presence = new LinkedHashMap<>();
    private long lastTimetoken;
    private boolean stopped;

    /** Time tokens count 100 ns steps since the epoch, as PubNub's do, and never repeat. */
    private synchronized long nextTimetoken() {
        this.lastTimetoken = Math.max(System.currentTimeMillis() * 10000L, this.lastTimetoken + 1);
        return this.lastTimetoken;
    }

    synchronized String publish(String channel, JsonElement message) {
        long timetoken = nextTimetoken();
        this.log.add(new Entry(timetoken, channel, message));
        while (this.log.size() > LOG_SIZE) {
            this.log.removeFirst();
        }
        notifyAll();
        return String.valueOf(timetoken);
    }

    synchronized void stop() {
        this.stopped = true;
        notifyAll();
    }

    /** Ends the presence of uuids that stopped polling; called every few seconds. */
    synchronized void expirePresence() {
        long now = System.currentTimeMillis();
        for (Map.Entry<String, Map<String, Presence>> channel : this.presence.entrySet()) {
            Iterator<Map.Entry<String, Presence>> it = channel.getValue().entrySet().iterator();
            List<String> gone = new ArrayList<>();
            while (it.hasNext()) {
                Map.Entry<String, Presence> entry = it.next();
                if (entry.getValue().openPolls <= 0 && now - entry.getValue().lastSeen > PRESENCE_TIMEOUT_MILLIS) {
                    it.remove();
                    gone.add(entry.getKey());
                }
            }
            for (String uuid : gone) {
                publishPresence(channel.getKey(), "timeout", uuid);
            }
        }
    }

    void handle(HttpExchange exchange, String path) throws IOException {
        String[] parts = path.split("/");
        Map<String, List<String>> query = Http.query(exchange);
        String uuid = Http.first(query, "uuid");
        if (uuid == null || uuid.isEmpty()) {
            uuid = "anonymous";
        }
        if (parts.length >= 5 && parts[0].equals("subscribe")) {
            // subscribe/<sub key>/<channels>/<callback>/<time token>
            subscribe(exchange, channels(parts[2]), parts[4], uuid);
        } else if (parts.length >= 6 && parts[0].equals("v2") && parts[1].equals("presence") && parts[4].equals("channel")) {
            // v2/presence/sub_key/<sub key>/channel/<channels>[/leave|/heartbeat]
            List<String> channels = channels(parts[5]);
            String action = parts.length > 6 ? parts[6] : "";
            if (action.equals("leave")) {
                leave(channels, uuid);
                Http.send(exchange, 200, "text/javascript; charset=\"UTF-8\"",
                        "{\"status\": 200, \"message\": \"OK\", \"action\": \"leave\", \"service\": \"Presence\"}".getBytes(StandardCharsets.UTF_8));
            } else if (action.equals("heartbeat")) {
                seen(channels, uuid, 0);
                Http.send(exchange, 200, "text/javascript; charset=\"UTF-8\"",
                        "{\"status\": 200, \"message\": \"OK\", \"service\": \"Presence\"}".getBytes(StandardCharsets.UTF_8));
            } else {
                hereNow(exchange, channels, "1".equals(Http.first(query, "disable_uuids")));
            }
        } else if (parts.length >= 7 && parts[0].equals("publish")) {
            // publish/<pub key>/<sub key>/<signature>/<channel>/<callback>/<message>
            String channel = Http.decode(parts[4]);
            JsonElement message = new JsonParser().parse(Http.decode(parts[6]));
            JsonArray reply = new JsonArray();
            reply.add(new JsonPrimitive(1));
            reply.add(new JsonPrimitive("Sent"));
            reply.add(new JsonPrimitive(publish(channel, message)));
            reply(exchange, reply);
        } else if (parts.length >= 1 && parts[0].equals("time")) {
            JsonArray reply = new JsonArray();
            reply.add(new JsonPrimitive(nextTimetoken()));
            reply(exchange, reply);
        } else {
            Http.error(exchange, 400, "Invalid request");
        }
    }

    private static List<String> channels(String segment) {
        List<String> channels = new ArrayList<>();
        for (String channel : Http.decode(segment).split(",")) {
            if (!channel.isEmpty()) {
                channels.add(channel);
            }
        }
        return channels;
    }

    private static void reply(HttpExchange exchange, JsonElement body) throws IOException {
        Http.send(exchange, 200, "text/javascript; charset=\"UTF-8\"", Http.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Time token 0 answers at once with the current token; any other waits until a message newer
     * than it arrives on one of the channels, then answers [[messages], "token", "ch1,ch2"], one
     * channel name per message, which is the form the 3.7.4 client routes per channel.
     */
    private void subscribe(HttpExchange exchange, List<String> channels, String timetoken, String uuid) throws IOException {
        long since;
        try {
            since = Long.parseLong(timetoken);
        } catch (NumberFormatException e) {
            since = 0;
        }
        JsonArray reply = new JsonArray();
        seen(channels, uuid, 1);
        try {
            synchronized (this) {
                if (since == 0) {
                    reply.add(new JsonArray());
                    reply.add(new JsonPrimitive(String.valueOf(this.lastTimetoken == 0 ? nextTimetoken() : this.lastTimetoken)));
                } else {
                    long deadline = System.currentTimeMillis() + POLL_MILLIS;
                    List<Entry> found = entriesAfter(since, channels);
                    long left;
                    while (found.isEmpty() && !this.stopped && (left = deadline - System.currentTimeMillis()) > 0) {
                        try {
                            wait(left);
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                            break;
                        }
                        found = entriesAfter(since, channels);
                    }
                    JsonArray messages = new JsonArray();
                    StringBuilder names = new StringBuilder();
                    long newest = since;
                    for (Entry entry : found) {
                        messages.add(entry.message);
                        names.append(names.length() == 0 ? "" : ",").append(entry.channel);
                        newest = entry.timetoken;
                    }
                    reply.add(messages);
                    reply.add(new JsonPrimitive(String.valueOf(newest)));
                    if (!found.isEmpty()) {
                        reply.add(new JsonPrimitive(names.toString()));
                    }
                }
            }
        } finally {
            seen(channels, uuid, -1);
        }
        synchronized (this) {
            if (this.stopped) {
                // The server is going down and closes the connection without an answer.
                return;
            }
        }
        reply(exchange, reply);
    }

    private List<Entry> entriesAfter(long since, List<String> channels) {
        List<Entry> found = new ArrayList<>();
        for (Entry entry : this.log) {
            if (entry.timetoken > since && channels.contains(entry.channel)) {
                found.add(entry);
            }
        }
        return found;
    }

    /**
     * Marks the uuid as present on each plain channel; the first sight of it publishes a join on
     * the channel's presence channel. openDelta counts subscribe calls still waiting.
     */
    private synchronized void seen(List<String> channels, String uuid, int openDelta) {
        long now = System.currentTimeMillis();
        for (String channel : channels) {
            if (channel.endsWith(PRESENCE_SUFFIX)) {
                continue;
            }
            Map<String, Presence> members = this.presence.get(channel);
            if (members == null) {
                members = new LinkedHashMap<>();
                this.presence.put(channel, members);
            }
            Presence p = members.get(uuid);
            boolean joined = p == null;
            if (joined) {
                if (openDelta < 0) {
                    // Already left or timed out while this poll was waiting.
                    continue;
                }
                p = new Presence();
                members.put(uuid, p);
            }
            p.openPolls = Math.max(0, p.openPolls + openDelta);
            p.lastSeen = now;
            if (joined) {
                publishPresence(channel, "join", uuid);
            }
        }
    }

    private synchronized void leave(List<String> channels, String uuid) {
        for (String channel : channels) {
            Map<String, Presence> members = this.presence.get(channel);
            if (members != null && members.remove(uuid) != null) {
                publishPresence(channel, "leave", uuid);
            }
        }
    }

    private synchronized void publishPresence(String channel, String action, String uuid) {
        Map<String, Presence> members = this.presence.get(channel);
        JsonObject event = new JsonObject();
        event.addProperty("action", action);
        event.addProperty("timestamp", System.currentTimeMillis() / 1000L);
        event.addProperty("uuid", uuid);
        event.addProperty("occupancy", members == null ? 0 : members.size());
        publish(channel + PRESENCE_SUFFIX, event);
    }

    synchronized Set<String> occupants(String channel) {
        Map<String, Presence> members = this.presence.get(channel);
        return members == null ? new LinkedHashSet<String>() : new LinkedHashSet<>(members.keySet());
    }

    /**
     * One channel gives {status, message, service, uuids, occupancy}, which the client hands over
     * whole; several give the same per channel under payload.channels.
     */
    private void hereNow(HttpExchange exchange, List<String> channels, boolean disableUuids) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 200);
        reply.addProperty("message", "OK");
        reply.addProperty("service", "Presence");
        if (channels.size() == 1) {
            fillOccupancy(reply, channels.get(0), disableUuids);
        } else {
            JsonObject perChannel = new JsonObject();
            int total = 0;
            for (String channel : channels) {
                JsonObject one = new JsonObject();
                total += fillOccupancy(one, channel, disableUuids);
                perChannel.add(channel, one);
            }
            JsonObject payload = new JsonObject();
            payload.add("channels", perChannel);
            payload.addProperty("total_channels", channels.size());
            payload.addProperty("total_occupancy", total);
            reply.add("payload", payload);
        }
        reply(exchange, reply);
    }

    private int fillOccupancy(JsonObject target, String channel, boolean disableUuids) {
        Set<String> uuids = occupants(channel);
        if (!disableUuids) {
            JsonArray list = new JsonArray();
            for (String uuid : uuids) {
                list.add(new JsonPrimitive(uuid));
            }
            target.add("uuids", list);
        }
        target.addProperty("occupancy", uuids.size());
        return uuids.size();
    }
}
