/*
 * Runs a WebSocket server that speaks the Pusher client protocol from memory. onOpen hands out a
 * socket id, onMessage routes pings, subscriptions, unsubscriptions and client- events, and
 * onClose drops the connection from every channel; the handlers that touch _channels are
 * synchronized.
 */
package backend;

import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the Pusher server of the chat: the part of the Pusher protocol that
 * pusher-java-client uses (ws://host:port/app/<key>). It gives each connection a socket id,
 * checks the signature of private and presence subscriptions (made by BackendServer's chat/auth),
 * keeps each presence channel's members, tells the others when one joins or leaves, relays
 * client-... events to the channel's other members and answers pusher:ping. Data fields of the
 * messages it sends are JSON strings, as Pusher sends them.
 */
class ChatServer extends WebSocketServer {
    private final CountDownLatch _started = new CountDownLatch(1);
    private final SecureRandom _random = new SecureRandom();
    private Exception _startError;
    // channel -> (connection -> member {"user_id","user_info"}; {} on a public channel)
    private final Map<String, Map<WebSocket, JSONObject>> _channels = new HashMap<>();

    ChatServer(InetSocketAddress address) {
        super(address);
        setReuseAddr(true);
    }

    void startAndWait() throws Exception {
        start();
        if (!_started.await(10, TimeUnit.SECONDS) || _startError != null)
            throw new IllegalStateException("O servidor do chat não iniciou.", _startError);
    }

    @Override
    public void onStart() {
        _started.countDown();
    }

    @Override
    public synchronized void onOpen(WebSocket conn, ClientHandshake handshake) {
        try {
            if (!handshake.getResourceDescriptor().split("\\?")[0].equals("/app/" + BackendServer.PUSHER_KEY)) {
                send(conn, "pusher:error", null, new JSONObject().put("message", "Chave do aplicativo inválida.").put("code", 4001));
                conn.close(4001, "Chave do aplicativo inválida.");
                return;
            }
            String socketId = (100000 + _random.nextInt(900000)) + "." + (100000 + _random.nextInt(900000));
            conn.setAttachment(socketId);
            send(conn, "pusher:connection_established", null, new JSONObject().put("socket_id", socketId).put("activity_timeout", 120));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void onMessage(WebSocket conn, String text) {
        try {
            JSONObject message = new JSONObject(text);
            String event = message.optString("event");
            if (event.equals("pusher:ping"))
                send(conn, "pusher:pong", null, new JSONObject());
            else if (event.equals("pusher:subscribe"))
                subscribe(conn, data(message));
            else if (event.equals("pusher:unsubscribe"))
                leave(conn, data(message).optString("channel"));
            else if (event.startsWith("client-"))
                relay(conn, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void onClose(WebSocket conn, int code, String reason, boolean remote) {
        try {
            for (String channel : new ArrayList<>(_channels.keySet()))
                leave(conn, channel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        // Without a connection the error is the server's own, e.g. the port is taken.
        if (conn == null) {
            _startError = ex;
            _started.countDown();
        }
    }

    /** The client sends data as an object; a JSON string is read too. */
    private static JSONObject data(JSONObject message) throws Exception {
        Object data = message.opt("data");
        return data instanceof JSONObject ? (JSONObject) data : new JSONObject(String.valueOf(data));
    }

    private static void send(WebSocket conn, String event, String channel, JSONObject data) throws Exception {
        if (conn.isOpen())
            conn.send(new JSONObject().put("event", event).put("channel", channel).put("data", data.toString()).toString());
    }

    private static boolean hasUser(Map<WebSocket, JSONObject> members, String userId) {
        for (JSONObject member : members.values())
            if (userId.equals(member.optString("user_id")))
                return true;
        return false;
    }

    private void subscribe(WebSocket conn, JSONObject data) throws Exception {
        String channel = data.getString("channel");
        boolean presence = channel.startsWith("presence-");
        JSONObject member = new JSONObject();
        if (presence || channel.startsWith("private-")) {
            String channelData = data.optString("channel_data");
            String toSign = conn.getAttachment() + ":" + channel + (presence ? ":" + channelData : "");
            if (!data.optString("auth").equals(BackendServer.PUSHER_KEY + ":" + BackendServer.signature(toSign))) {
                send(conn, "pusher:error", null, new JSONObject().put("message", "Assinatura inválida para o canal " + channel + ".").put("code", 4009));
                return;
            }
            if (presence)
                member = new JSONObject(channelData);
        }

        Map<WebSocket, JSONObject> members = _channels.computeIfAbsent(channel, name -> new HashMap<>());
        boolean newUser = presence && !hasUser(members, member.getString("user_id"));
        members.put(conn, member);
        if (!presence) {
            send(conn, "pusher_internal:subscription_succeeded", channel, new JSONObject());
            return;
        }

        JSONArray ids = new JSONArray();
        JSONObject hash = new JSONObject();
        for (JSONObject other : members.values()) {
            if (!hash.has(other.getString("user_id")))
                ids.put(other.getString("user_id"));
            hash.put(other.getString("user_id"), other.opt("user_info"));
        }
        send(conn, "pusher_internal:subscription_succeeded", channel, new JSONObject().put("presence", new JSONObject().put("ids", ids).put("hash", hash).put("count", ids.length())));
        if (newUser)
            for (WebSocket other : members.keySet())
                if (other != conn)
                    send(other, "pusher_internal:member_added", channel, member);
    }

    private void leave(WebSocket conn, String channel) throws Exception {
        Map<WebSocket, JSONObject> members = _channels.get(channel);
        if (members == null || !members.containsKey(conn))
            return;
        JSONObject member = members.remove(conn);
        // A user with another connection still in the channel stays a member.
        if (member.has("user_id") && !hasUser(members, member.getString("user_id")))
            for (WebSocket other : members.keySet())
                send(other, "pusher_internal:member_removed", channel, new JSONObject().put("user_id", member.getString("user_id")));
    }

    /** Client events go only through private and presence channels that the sender has joined. */
    private void relay(WebSocket conn, JSONObject message) throws Exception {
        String channel = message.optString("channel");
        Map<WebSocket, JSONObject> members = _channels.get(channel);
        if (!(channel.startsWith("presence-") || channel.startsWith("private-")) || members == null || !members.containsKey(conn))
            return;
        if (members.get(conn).has("user_id"))
            message.put("user_id", members.get(conn).getString("user_id"));
        // Unlike Pusher, which caps each connection at ten client events a second and relays them
        // only when the app has client events enabled, this stub relays every one.
        for (WebSocket other : members.keySet())
            if (other != conn && other.isOpen())
                other.send(message.toString());
    }
}
