/*
 * Serves a JSON HTTP API and a chat socket on the loopback address, keeping every account, token,
 * vote, upload and report in memory. The seed JSON is read once at start-up with "{base}" replaced
 * by this server's own address. handle serves files without a key. Every other request must carry
 * the apikey query value; a JSON or form body is parsed, a Bearer token is taken from the header,
 * and route dispatches on "METHOD path". A call that needs a login and gets an unknown token
 * answers 401. A repeat survey vote answers status 480 with the survey as the server holds it.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the radio station's API (CoreApplication.URL_BASE_API) and its Pusher chat server,
 * which can't be reached here. Accounts, tokens, votes and reported messages live in memory; the
 * setup, teams, categories, news and surveys come from the seed/ resources. Every URL it hands out
 * (images, documents, the radio stream) points at this server. The chat socket is ChatServer.
 *
 * Alone: java -cp <test classpath> backend.BackendServer [httpPort] [wsPort] (8080 and 8081).
 */
public class BackendServer {
    public static final String API_KEY_VALUE = "YOUR_API_KEY";
    public static final String PUSHER_KEY = "YOUR_PUSHER_API_KEY";
    static final String PUSHER_SECRET = "YOUR_PUSHER_SECRET";
    private static final int PAGE_SIZE = 10;

    private final HttpServer _http;
    private final ChatServer _chat;
    private final String _base;
    private final SecureRandom _random = new SecureRandom();

    private JSONObject _setup;
    private JSONArray _teams, _categories, _news, _surveys;

    private int _lastUserId = 0;
    private final Map<Integer, JSONObject> _users = new HashMap<>();
    private final Map<Integer, String> _passwords = new HashMap<>();
    // "provider:provider user id" -> user id
    private final Map<String, Integer> _socialIds = new HashMap<>();
    private final Map<String, Integer> _authTokens = new HashMap<>();
    private final Map<String, Integer> _refreshTokens = new HashMap<>();
    // survey id -> (user id -> option id)
    private final Map<Integer, Map<Integer, Integer>> _votes = new HashMap<>();
    private final Map<String, byte[]> _uploads = new HashMap<>();
    private final List<JSONObject> _reports = new CopyOnWriteArrayList<>();

    /** An HTTP error with its JSON body. */
    private static class ApiException extends Exception {
        final int status;
        final JSONObject body;

        ApiException(int status, JSONObject body) {
            this.status = status;
            this.body = body;
        }
    }

    private BackendServer(int httpPort, int wsPort) throws Exception {
        _http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
        _base = "http://127.0.0.1:" + _http.getAddress().getPort() + "/";
        loadSeed();
        // No executor: requests are handled one at a time, so the maps need no locking.
        _http.createContext("/", this::handle);
        _http.start();
        _chat = new ChatServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), wsPort));
        _chat.startAndWait();
    }

    public static BackendServer start(int httpPort, int wsPort) throws Exception {
        return new BackendServer(httpPort, wsPort);
    }

    public int httpPort() {
        return _http.getAddress().getPort();
    }

    public int wsPort() {
        return _chat.getPort();
    }

    public void stop() throws InterruptedException {
        _http.stop(0);
        _chat.stop(1000);
    }

    /** Chat messages reported through chat/report, oldest first, each with "reported_by". */
    public List<JSONObject> reports() {
        return Collections.unmodifiableList(_reports);
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? Integer.parseInt(args[1]) : 8081);
        System.out.println("API em " + server._base + " - chat em ws://127.0.0.1:" + server.wsPort() + "/app/" + PUSHER_KEY);
    }

    // region ##### Seed #####
    private String seed(String name) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/seed/" + name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", _base);
        }
    }

    private void loadSeed() throws Exception {
        _setup = new JSONObject(seed("setup.json"));
        _teams = new JSONArray(seed("teams.json"));
        _categories = new JSONArray(seed("categories.json"));
        _surveys = new JSONArray(seed("surveys.json"));
        for (int i = 0; i < _surveys.length(); i++) {
            JSONArray options = _surveys.getJSONObject(i).getJSONArray("options");
            for (int j = 0; j < options.length(); j++)
                options.getJSONObject(j).put("survey_id", _surveys.getJSONObject(i).getInt("id"));
        }

        // Each news names its subcategory by id; the answer carries the subcategory with its
        // category, as the app's models read them.
        Map<Integer, JSONObject> subcategories = new HashMap<>();
        for (int i = 0; i < _categories.length(); i++) {
            JSONObject category = new JSONObject(_categories.getJSONObject(i).toString());
            JSONArray list = (JSONArray) category.remove("subcategories");
            for (int j = 0; j < list.length(); j++)
                subcategories.put(list.getJSONObject(j).getInt("id"), list.getJSONObject(j).put("category", category));
        }
        _news = new JSONArray(seed("news.json"));
        for (int i = 0; i < _news.length(); i++) {
            JSONObject news = _news.getJSONObject(i);
            news.put("subcategory", subcategories.get((Integer) news.remove("subcategory_id")));
        }
    }
    // endregion

    // region ##### HTTP #####
    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        try {
            if (path.startsWith("files/")) {
                serveFile(exchange, path.substring("files/".length()));
                return;
            }
            Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
            if (!API_KEY_VALUE.equals(query.get("apikey")))
                throw error(403, "Chave de acesso inválida.");

            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            JSONObject params = body.startsWith("{") ? new JSONObject(body) : new JSONObject(form(body));
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            String token = authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : null;

            send(exchange, 200, "application/json; charset=utf-8", route(exchange.getRequestMethod() + " " + path, query, params, token).toString().getBytes(StandardCharsets.UTF_8));
        } catch (ApiException e) {
            send(exchange, e.status, "application/json; charset=utf-8", e.body.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "application/json; charset=utf-8", ("{\"error\":\"Erro interno do servidor.\"}").getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject route(String call, Map<String, String> query, JSONObject params, String token) throws Exception {
        switch (call) {
            case "GET setup": return new JSONObject().put("result", _setup);
            case "POST auth/sign": return sign(params);
            case "POST auth/register": return register(params);
            case "POST auth/social": return social(params);
            case "POST auth/forgot-password": return forgotPassword(params);
            case "POST user/change-password": return changePassword(loggedUser(token), params);
            case "PUT user": return editProfile(loggedUser(token), params);
            case "DELETE user": return deleteAccount(loggedUser(token));
            case "GET documents/terms": return document("terms.pdf");
            case "GET documents/privacy": return document("privacy.pdf");
            case "GET teams": return new JSONObject().put("data", _teams);
            case "GET categories": return new JSONObject().put("data", _categories);
            case "GET news": return news(Integer.parseInt(query.getOrDefault("category_id", "-1")), Integer.parseInt(query.getOrDefault("page", "1")));
            case "GET surveys": return surveys(token == null ? 0 : loggedUser(token));
            case "POST chat/auth": return chatAuth(token == null ? null : _authTokens.get(token), params);
            case "POST chat/report": return report(token == null ? null : _authTokens.get(token), params);
        }
        if (call.matches("POST surveys/\\d+/vote"))
            return vote(loggedUser(token), Integer.parseInt(call.split("/")[1]), params.optInt("option_id"));
        throw error(404, "Recurso não encontrado.");
    }

    private void serveFile(HttpExchange exchange, String name) throws Exception {
        byte[] bytes = _uploads.get(name);
        if (bytes == null && name.matches("[\\w-]+\\.(png|pdf|mp3)")) {
            try (InputStream in = BackendServer.class.getResourceAsStream("/seed/" + name)) {
                if (in != null) bytes = in.readAllBytes();
            }
        }
        if (bytes == null)
            throw error(404, "Arquivo não encontrado.");
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".mp3") ? "audio/mpeg" : "image/jpeg";
        send(exchange, 200, type, bytes);
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** Decodes "a=1&b=2" (query or form body). */
    private static Map<String, String> form(String text) {
        Map<String, String> values = new HashMap<>();
        if (text == null || text.isEmpty()) return values;
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0)
                values.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
        }
        return values;
    }

    private static ApiException error(int status, String message) throws Exception {
        return new ApiException(status, new JSONObject().put("error", message));
    }
    // endregion

    // region ##### Accounts #####
    private int loggedUser(String token) throws Exception {
        Integer userId = token == null ? null : _authTokens.get(token);
        if (userId == null)
            throw error(401, "Sessão expirada. Faça login novamente.");
        return userId;
    }

    private JSONObject findByEmail(String email) throws Exception {
        if (email.isEmpty()) return null;
        for (JSONObject user : _users.values())
            if (email.equalsIgnoreCase(user.optString("email")))
                return user;
        return null;
    }

    private String newToken() {
        byte[] bytes = new byte[24];
        _random.nextBytes(bytes);
        return hex(bytes);
    }

    private JSONObject session(JSONObject user) throws Exception {
        String authToken = newToken(), refreshToken = newToken();
        _authTokens.put(authToken, user.getInt("id"));
        _refreshTokens.put(refreshToken, user.getInt("id"));
        return new JSONObject().put("result", new JSONObject()
                .put("user", user)
                .put("auth", new JSONObject().put("auth_token", authToken).put("refresh_token", refreshToken)));
    }

    private JSONObject newUser(String email, String username, boolean social) throws Exception {
        int id = ++_lastUserId;
        JSONObject user = new JSONObject()
                .put("id", id)
                .put("role", "user")
                .put("username", username)
                .put("email", email)
                .put("is_login_social", social)
                .put("profile", new JSONObject().put("id", id).put("completed", false))
                .put("image_thumb", new JSONArray());
        _users.put(id, user);
        return user;
    }

    /** Copies the profile fields that were sent; a sent picture becomes the user's image. */
    private void updateProfile(JSONObject user, JSONObject params) throws Exception {
        JSONObject profile = user.getJSONObject("profile");
        if (params.has("username")) user.put("username", params.getString("username"));
        if (params.has("name")) profile.put("name", params.getString("name"));
        if (params.has("birthdate")) profile.put("birthdate", params.getString("birthdate"));
        if (params.has("phone")) profile.put("phone", params.getString("phone"));
        if (params.has("team_id")) {
            profile.put("team_id", params.getInt("team_id"));
            JSONObject team = findById(_teams, params.getInt("team_id"));
            profile.put("team_name", team == null ? null : team.getString("name"));
        }
        profile.put("completed", profile.has("name") && profile.has("team_id") && profile.has("birthdate") && profile.has("phone"));

        String image = params.optString("image");
        if (!image.isEmpty()) {
            // A "data:image/...;base64," prefix, if any, is dropped.
            byte[] bytes = Base64.getMimeDecoder().decode(image.substring(image.indexOf(',') + 1));
            String name = "user-" + user.getInt("id") + "-" + (_uploads.size() + 1) + (bytes.length > 0 && bytes[0] == (byte) 0x89 ? ".png" : ".jpg");
            _uploads.put(name, bytes);
            JSONObject thumb = new JSONObject().put("url_image", _base + "files/" + name).put("secure_url_image", _base + "files/" + name);
            user.put("image_thumb", new JSONArray().put(thumb).put(thumb));
        }
    }

    private JSONObject sign(JSONObject params) throws Exception {
        JSONObject user = findByEmail(params.optString("email").trim());
        if (user == null || !params.optString("password").equals(_passwords.get(user.getInt("id"))))
            throw error(400, "E-mail ou senha inválidos.");
        return session(user);
    }

    private JSONObject register(JSONObject params) throws Exception {
        String email = params.optString("email").trim();
        if (email.isEmpty() || params.optString("password").isEmpty())
            throw error(422, "Informe o e-mail e a senha.");
        if (findByEmail(email) != null)
            throw error(422, "O e-mail " + email + " já está cadastrado.");
        JSONObject user = newUser(email, params.optString("username"), false);
        _passwords.put(user.getInt("id"), params.getString("password"));
        updateProfile(user, params);
        return session(user);
    }

    /** The provider's token is taken as given: the provider can't be asked from here. */
    private JSONObject social(JSONObject params) throws Exception {
        String provider = params.optString("provider"), providerId = params.optString("provider_id");
        if (provider.isEmpty() || providerId.isEmpty())
            throw error(422, "Não foi possível entrar com a rede social.");
        Integer userId = _socialIds.get(provider + ":" + providerId);
        JSONObject user = userId == null ? null : _users.get(userId);
        if (user == null) {
            user = newUser(null, provider + "_" + providerId, true);
            _socialIds.put(provider + ":" + providerId, user.getInt("id"));
        }
        return session(user);
    }

    private JSONObject forgotPassword(JSONObject params) throws Exception {
        String email = params.optString("email").trim();
        if (findByEmail(email) == null)
            throw error(404, "Não há conta cadastrada com o e-mail " + email + ".");
        return new JSONObject().put("result", "Enviamos para " + email + " as instruções para criar uma nova senha.");
    }

    private JSONObject changePassword(int userId, JSONObject params) throws Exception {
        if (!params.optString("current_password").equals(_passwords.get(userId)))
            throw error(422, "A senha atual está incorreta.");
        if (params.optString("new_password").isEmpty() || !params.optString("new_password").equals(params.optString("repeat_password")))
            throw error(422, "A nova senha e a confirmação não conferem.");
        _passwords.put(userId, params.getString("new_password"));
        return new JSONObject().put("result", "Senha alterada com sucesso.");
    }

    private JSONObject editProfile(int userId, JSONObject params) throws Exception {
        JSONObject user = _users.get(userId);
        updateProfile(user, params);
        return new JSONObject().put("result", user);
    }

    private JSONObject deleteAccount(int userId) throws Exception {
        _users.remove(userId);
        _passwords.remove(userId);
        _socialIds.values().removeIf(id -> id == userId);
        _authTokens.values().removeIf(id -> id == userId);
        _refreshTokens.values().removeIf(id -> id == userId);
        return new JSONObject().put("result", "Conta excluída.");
    }
    // endregion

    // region ##### Content #####
    private static JSONObject findById(JSONArray array, int id) throws Exception {
        for (int i = 0; i < array.length(); i++)
            if (array.getJSONObject(i).getInt("id") == id)
                return array.getJSONObject(i);
        return null;
    }

    private JSONObject document(String file) throws Exception {
        return new JSONObject().put("data", new JSONObject()
                .put("resource_type", "raw")
                .put("url", _base + "files/" + file)
                .put("secure_url", _base + "files/" + file));
    }

    /** Page 1 is the first; categoryId -1 means every category. */
    private JSONObject news(int categoryId, int page) throws Exception {
        JSONArray data = new JSONArray();
        int index = 0;
        for (int i = 0; i < _news.length(); i++) {
            JSONObject news = _news.getJSONObject(i);
            if (categoryId != -1 && news.getJSONObject("subcategory").getJSONObject("category").getInt("id") != categoryId)
                continue;
            if (index >= (page - 1) * PAGE_SIZE && index < page * PAGE_SIZE)
                data.put(news);
            index++;
        }
        return new JSONObject().put("data", data);
    }

    /**
     * The survey as the user sees it. The seed's total_votes are the votes cast before the server
     * started; the votes received since are added and the percentages recounted.
     */
    private JSONObject survey(JSONObject seed, int userId) throws Exception {
        JSONObject survey = new JSONObject(seed.toString());
        Map<Integer, Integer> votes = _votes.computeIfAbsent(survey.getInt("id"), id -> new HashMap<>());
        JSONArray options = survey.getJSONArray("options");
        int total = 0;
        for (int i = 0; i < options.length(); i++) {
            JSONObject option = options.getJSONObject(i);
            option.put("total_votes", option.optInt("total_votes") + Collections.frequency(votes.values(), option.getInt("id")));
            total += option.getInt("total_votes");
        }
        for (int i = 0; i < options.length(); i++) {
            JSONObject option = options.getJSONObject(i);
            option.put("percent_votes", total == 0 ? 0 : option.getInt("total_votes") * 100.0 / total);
        }
        Integer voted = votes.get(userId);
        return survey.put("participating", voted != null).put("option_voted", voted == null ? 0 : voted);
    }

    /** userId 0 is a guest, who never participates. */
    private JSONObject surveys(int userId) throws Exception {
        JSONArray data = new JSONArray();
        for (int i = 0; i < _surveys.length(); i++)
            data.put(survey(_surveys.getJSONObject(i), userId));
        return new JSONObject().put("data", data);
    }

    private JSONObject vote(int userId, int surveyId, int optionId) throws Exception {
        JSONObject seed = findById(_surveys, surveyId);
        if (seed == null)
            throw error(404, "Enquete não encontrada.");
        if (findById(seed.getJSONArray("options"), optionId) == null)
            throw error(422, "Opção inválida.");
        Map<Integer, Integer> votes = _votes.computeIfAbsent(surveyId, id -> new HashMap<>());
        if (votes.containsKey(userId))
            throw new ApiException(480, new JSONObject().put("survey", survey(seed, userId)));
        votes.put(userId, optionId);
        return new JSONObject().put("result", survey(seed, userId));
    }
    // endregion

    // region ##### Chat #####
    static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) text.append(String.format("%02x", b));
        return text.toString();
    }

    /** Pusher's signature: hex HMAC-SHA256 of the text with the app secret. */
    static String signature(String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(PUSHER_SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return hex(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** Answers Pusher's HttpAuthorizer for the logged user or, without a known token, a guest. */
    private JSONObject chatAuth(Integer userId, JSONObject params) throws Exception {
        String socketId = params.optString("socket_id"), channel = params.optString("channel_name");
        if (socketId.isEmpty() || channel.isEmpty())
            throw error(422, "socket_id e channel_name são obrigatórios.");
        String toSign = socketId + ":" + channel;
        JSONObject answer = new JSONObject();
        if (channel.startsWith("presence-")) {
            JSONObject user = userId == null ? null : _users.get(userId);
            JSONObject info = new JSONObject().put("role", "user").put("name", "Visitante");
            if (user != null) {
                JSONArray images = user.getJSONArray("image_thumb");
                info.put("id", user.getInt("id"))
                        .put("role", user.getString("role"))
                        .put("name", user.getJSONObject("profile").optString("name", user.optString("username")))
                        .put("username", user.optString("username"))
                        .put("image_thumb", images.length() > 0 ? images.getJSONObject(0).getString("secure_url_image") : "");
            }
            String channelData = new JSONObject().put("user_id", user == null ? "guest-" + socketId : String.valueOf(userId)).put("user_info", info).toString();
            answer.put("channel_data", channelData);
            toSign += ":" + channelData;
        }
        return answer.put("auth", PUSHER_KEY + ":" + signature(toSign));
    }

    /** Records the reported message (sent as its JSON text) with who reported it. */
    private JSONObject report(Integer userId, JSONObject params) throws Exception {
        JSONObject message = new JSONObject(params.getString("message"));
        _reports.add(message.put("reported_by", userId == null ? JSONObject.NULL : userId));
        return new JSONObject().put("result", "Mensagem denunciada. Obrigado!");
    }
    // endregion
}
