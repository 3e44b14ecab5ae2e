// Stand-in for the app's server, which can't be had: it answers the app's commands (POST /?cmd=NAME with form
// fields, replies {"status":"1","data":...}) from state kept in memory and seeded from a JSON data file: accounts
// (passwords kept as a hash of the MD5 the app sends), sessions (cookie SESSID), follows, posts with their images,
// tags, viewers and comments, photographers' packages and albums, texted codes (printed and kept, see lastCode).
// It serves the images at /img/<pic>.jpg and /img/<pic>_m.jpg. It also stands in for the crash server that the
// Testin agent reports to (POST /cpi/crash, answers {"en":0}) and for WeChat's sign-in token server
// (GET /sns/oauth2/access_token and /sns/userinfo; startHttps serves them over HTTPS).
// Refusals: status "4" wrong mobile or password at login, "5" wrong texted code, "3" anything else, with a "msg".
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandinServer extends NanoHTTPD {
    public static final String COOKIE = "SESSID";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    static class User { String uid, username = "", mobile = "", password, pwd, avatar = "", type = "1", gender = "0",
            intro = "", city = "", province = "", mood = "", third; }
    static class Comment { String uid, content; }
    static class Post { String fid, uid, pic, intro = ""; long addtime; int parise;
        List<JsonObject> tags = new ArrayList<>(); List<String> viewers = new ArrayList<>();
        List<Comment> comments = new ArrayList<>(); }
    static class Album { String id, uid, title = "", style = ""; List<String> photos = new ArrayList<>(); }
    static class Data { List<User> users = new ArrayList<>(); List<Post> posts = new ArrayList<>();
        List<String[]> follows = new ArrayList<>(); List<JsonObject> packages = new ArrayList<>();
        List<Album> albums = new ArrayList<>(); Map<String, String> images = new HashMap<>();
        List<JsonObject> wechat = new ArrayList<>(); }
    static class Img { byte[] bytes; String w, h; }
    static class Refused extends RuntimeException {
        final String status;
        Refused(String status, String msg) { super(msg); this.status = status; }
    }

    private final Data d;
    private final Map<String, Img> images = new HashMap<>();
    private final Set<String> follows = new LinkedHashSet<>(); // "follower>followed"
    private final Map<String, String> sessions = new HashMap<>(); // session id -> uid
    private final Map<String, String> codes = new HashMap<>(), inbox = new HashMap<>();
    private final Map<String, JsonObject> tokens = new HashMap<>(); // WeChat access token -> account
    private final List<String> crashes = new ArrayList<>(), feedback = new ArrayList<>();
    private int seq = 1000; // new uids, fids and pic names count on from here
    private String issued; // session issued by the command being answered
    private NanoHTTPD https;

    /** Reads the data file; image paths in it are taken relative to base. Call start() to listen. */
    public StandinServer(int port, InputStream data, File base) throws IOException {
        super("127.0.0.1", port);
        d = GSON.fromJson(new InputStreamReader(data, StandardCharsets.UTF_8), Data.class);
        for (User u : d.users) {
            if (u.password != null) u.pwd = hex("SHA-256", hex("MD5", u.password));
            u.password = null;
        }
        for (String[] f : d.follows) follows.add(f[0] + ">" + f[1]);
        for (Map.Entry<String, String> e : d.images.entrySet())
            images.put(e.getKey(), img(Files.readAllBytes(new File(base, e.getValue()).toPath())));
        d.posts.sort((a, b) -> Long.compare(b.addtime, a.addtime));
    }

    /** Starts on port (0 picks a free one) with the data file at dataFile. */
    public static StandinServer start(int port, String dataFile) throws IOException {
        File f = new File(dataFile).getAbsoluteFile();
        try (InputStream in = new FileInputStream(f)) {
            StandinServer s = new StandinServer(port, in, f.getParentFile());
            s.start(SOCKET_READ_TIMEOUT, true);
            return s;
        }
    }

    /** Starts with data read from a stream; image paths in it are taken relative to the working directory. */
    public static StandinServer start(int port, InputStream data) throws IOException {
        StandinServer s = new StandinServer(port, data, new File("."));
        s.start(SOCKET_READ_TIMEOUT, true);
        return s;
    }

    /** Args: port dataFile [httpsPort keystore.p12 password]. */
    public static void main(String[] a) throws Exception {
        File f = new File(a[1]).getAbsoluteFile();
        StandinServer s = new StandinServer(Integer.parseInt(a[0]), new FileInputStream(f), f.getParentFile());
        s.start(SOCKET_READ_TIMEOUT, false);
        System.out.println("standin server listening on " + s.baseUrl());
        if (a.length > 4) {
            s.startHttps(Integer.parseInt(a[2]), a[3], a[4]);
            System.out.println("standin server listening on https://127.0.0.1:" + a[2] + "/");
        }
    }

    /** Also serves everything over HTTPS on port, with the key and certificate of a PKCS12 keystore. */
    public void startHttps(int port, String keystore, String password) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, password.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, password.toCharArray());
        // Inside a Robolectric JVM a SunJSSE server breaks Conscrypt, so Conscrypt serves when it is there.
        SSLContext ctx = Security.getProvider("Conscrypt") != null
                ? SSLContext.getInstance("TLS", "Conscrypt") : SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        https = new NanoHTTPD("127.0.0.1", port) {
            @Override
            public Response serve(IHTTPSession s) { return StandinServer.this.serve(s); }

            @Override
            protected boolean useGzipWhenAccepted(Response r) { return false; }
        };
        https.makeSecure(ctx.getServerSocketFactory(), null);
        https.start(SOCKET_READ_TIMEOUT, true);
    }

    @Override
    public void stop() {
        super.stop();
        if (https != null) https.stop();
    }

    public int getPort() { return getListeningPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + getListeningPort() + "/"; }

    /** The last code texted to mobile (what the phone's inbox shows), or null. */
    public synchronized String lastCode(String mobile) { return inbox.get(mobile); }

    /** The bodies POSTed to /cpi/crash, in order. */
    public synchronized List<String> crashReports() { return new ArrayList<>(crashes); }

    /** The v2-feedback contents, in order. */
    public synchronized List<String> feedback() { return new ArrayList<>(feedback); }

    @Override
    protected boolean useGzipWhenAccepted(Response r) { return false; }

    @Override
    public Response serve(IHTTPSession s) {
        try {
            String uri = s.getUri();
            if (uri.startsWith("/img")) return image(uri);
            if (uri.equals("/cpi/crash")) {
                String body = body(s);
                synchronized (this) { crashes.add(body); }
                return json(obj("en", 0));
            }
            Map<String, String> files = new HashMap<>();
            if (s.getMethod() == Method.POST) {
                // nanohttpd decodes the fields as US-ASCII unless the request names a charset
                String ct = s.getHeaders().get("content-type");
                if (ct != null && !ct.contains("charset"))
                    s.getHeaders().put("content-type", ct + "; charset=UTF-8");
                s.parseBody(files);
            }
            Map<String, String> p = new HashMap<>();
            s.getParameters().forEach((k, v) -> p.put(k, v.isEmpty() ? "" : v.get(0)));
            if (uri.startsWith("/sns/")) return json(wechat(uri, p));
            String cmd = p.getOrDefault("cmd", "");
            if (cmd.contains("&")) { // a "&name=value" tail that arrived encoded
                for (String kv : cmd.substring(cmd.indexOf('&') + 1).split("&"))
                    if (kv.contains("=")) p.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
                cmd = cmd.substring(0, cmd.indexOf('&'));
            }
            synchronized (this) {
                issued = null;
                JsonObject reply;
                try {
                    JsonElement data = command(cmd, p, files, me(s.getHeaders().get("cookie")));
                    reply = obj("status", "1", "data", data);
                } catch (Refused r) {
                    reply = obj("status", r.status, "msg", r.getMessage());
                }
                Response r = json(reply);
                if (issued != null) r.addHeader("Set-Cookie", COOKIE + "=" + issued + "; path=/");
                return r;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, String.valueOf(e));
        }
    }

    private JsonElement command(String cmd, Map<String, String> p, Map<String, String> files, User me)
            throws IOException {
        String mobile = p.getOrDefault("mobile", "");
        switch (cmd) {
            case "v2-login":
            case "user-login": {
                User u = find(x -> x.mobile.equals(mobile) && !mobile.isEmpty());
                if (u == null || u.pwd == null || !u.pwd.equals(hex("SHA-256", p.get("password"))))
                    throw new Refused("4", "wrong mobile or password");
                return signIn(u, p.get("password"));
            }
            case "v2-tlogin": {
                String key = p.get("type") + ":" + p.get("uuid");
                User u = find(x -> key.equals(x.third));
                if (u == null) {
                    u = newUser();
                    u.third = key;
                    u.username = p.getOrDefault("username", "");
                    u.city = p.getOrDefault("city", "");
                    u.province = p.getOrDefault("province", "");
                    u.avatar = p.getOrDefault("avatar", "");
                    String g = p.getOrDefault("gender", "0");
                    u.gender = g.equals("男") ? "1" : g.equals("女") ? "2" : g;
                }
                return signIn(u, null);
            }
            case "common-sendShortmsg": {
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                codes.put(mobile, code);
                inbox.put(mobile, code);
                System.out.println("[standin server] text to " + mobile + " (" + p.get("type") + "): code " + code);
                return obj("mobile", mobile);
            }
            case "v2-regOrSetpwd": {
                useCode(p);
                User u = find(x -> x.mobile.equals(mobile));
                String existed = u == null ? "0" : "1"; // here userExists tells a password change ("1") from a new account
                if (u == null) {
                    u = newUser();
                    u.mobile = u.username = mobile;
                }
                u.pwd = hex("SHA-256", p.get("password"));
                JsonArray r = signIn(u, p.get("password"));
                r.get(0).getAsJsonObject().addProperty("userExists", existed);
                return r;
            }
            case "v2-bindMobile": {
                User u = need(me);
                useCode(p);
                if (find(x -> x.mobile.equals(mobile) && x != u) != null)
                    throw new Refused("3", "mobile bound to another account");
                u.mobile = mobile;
                return arr(userBean(u, null));
            }
            case "v2-choiceUserType":
            case "v2-userinfoEdit":
                edit(need(me), p);
                return arr(userBean(me, null));
            case "user-modifyPassword":
                if (!hex("SHA-256", p.get("old_pwd")).equals(need(me).pwd)) throw new Refused("3", "wrong password");
                me.pwd = hex("SHA-256", p.get("new_pwd"));
                return arr(userBean(me, p.get("new_pwd")));
            case "v2-feedback":
                feedback.add(p.get("content"));
                return obj("content", p.get("content"));
            case "found-foundList":
                return GSON.toJsonTree(page(d.posts, p).stream().map(x -> findBean(x, me)).collect(Collectors.toList()));
            case "found-addFound": {
                Post x = new Post();
                x.uid = need(me).uid;
                x.fid = "" + ++seq;
                x.pic = "f" + x.fid;
                x.intro = p.getOrDefault("intro", "");
                x.addtime = System.currentTimeMillis() / 1000;
                if (p.get("tags") != null)
                    for (JsonElement t : JsonParser.parseString(p.get("tags")).getAsJsonArray()) x.tags.add(t.getAsJsonObject());
                Img i = files.get("pic") == null ? null : img(Files.readAllBytes(Paths.get(files.get("pic"))));
                if (i == null) throw new Refused("3", "no picture");
                images.put(x.pic, i);
                d.posts.add(0, x);
                return findBean(x, me);
            }
            case "found-foundInfo": {
                Post x = post(p.get("fid"));
                if (me != null && !x.viewers.contains(me.uid)) x.viewers.add(me.uid);
                return findBean(x, me);
            }
            case "found-foundComment": {
                Post x = post(p.get("fid"));
                Comment c = new Comment();
                c.uid = need(me).uid;
                c.content = p.get("content");
                x.comments.add(0, c);
                return comment(c);
            }
            case "user-addRelate": {
                User t = user(p.get("uid"));
                if (t == need(me)) throw new Refused("3", "can't follow oneself");
                follows.add(me.uid + ">" + t.uid);
                return findUser(t, me);
            }
            case "v2-relate": // friends: both follow each other
                need(me);
                return friends(x -> follows(me, x) && follows(x, me), me, p);
            case "user-myAttention": // whom the user follows
                need(me);
                return friends(x -> follows(me, x), me, p);
            case "user-userIndex": {
                User t = target(p, me);
                List<Post> own = d.posts.stream().filter(x -> x.uid.equals(t.uid)).collect(Collectors.toList());
                return obj("userInfo", findUser(t, me),
                        "founds", page(own, p).stream().map(x -> findBean(x, me)).collect(Collectors.toList()));
            }
            case "user-userAlbums": {
                User t = target(p, me);
                return GSON.toJsonTree(page(d.albums.stream().filter(a -> a.uid.equals(t.uid)).collect(Collectors.toList()), p)
                        .stream().map(a -> obj("id", a.id, "title", a.title, "style", a.style, "photo", a.photos.stream()
                                .map(pic -> obj("pic", pic, "img_attr", imgAttr(pic))).collect(Collectors.toList())))
                        .collect(Collectors.toList()));
            }
            case "cameraman-myCost": {
                User t = target(p, me);
                return GSON.toJsonTree(d.packages.stream().filter(c -> c.get("uid").getAsString().equals(t.uid))
                        .collect(Collectors.toList()));
            }
            case "v2-costInfo":
                for (JsonObject c : d.packages)
                    if (c.get("id").getAsString().equals(p.get("cid")))
                        return obj("user", findUser(user(c.get("uid").getAsString()), me), "cost", c);
                throw new Refused("3", "no such package");
            default:
                throw new Refused("3", "unknown command " + cmd);
        }
    }

    // ---- WeChat's token server: accounts are listed in the data file by the code WeChat hands the app

    private synchronized JsonObject wechat(String uri, Map<String, String> q) {
        // Only the code is checked here. WeChat's real access_token endpoint also requires appid,
        // secret and grant_type=authorization_code, and this stub ignores all three. A code listed
        // in the data file can also be exchanged here again and again, whereas WeChat accepts each
        // code only once.
        if (uri.equals("/sns/oauth2/access_token")) {
            for (JsonObject a : d.wechat)
                if (a.get("code").getAsString().equals(q.get("code"))) {
                    String t = token();
                    tokens.put(t, a);
                    // WeChat's own reply also carries a refresh_token, which this stub leaves out.
                    // The reply says expires_in 7200, but tokens kept in this stub never expire,
                    // unlike WeChat's, which lapse after two hours.
                    return obj("access_token", t, "expires_in", 7200, "openid", a.get("openid").getAsString(),
                            "scope", "snsapi_userinfo");
                }
            return obj("errcode", 40029, "errmsg", "invalid code");
        }
        JsonObject a = tokens.get(q.get("access_token"));
        if (uri.equals("/sns/userinfo") && a != null && a.get("openid").getAsString().equals(q.get("openid"))) {
            JsonObject r = a.deepCopy();
            r.remove("code");
            return r;
        }
        return obj("errcode", 40014, "errmsg", "invalid access_token");
    }

    // ---- state helpers

    private User me(String cookie) {
        if (cookie != null)
            for (String c : cookie.split(";"))
                if (c.trim().startsWith(COOKIE + "=")) return find(u -> u.uid.equals(sessions.get(c.trim().substring(COOKIE.length() + 1))));
        return null;
    }

    private JsonArray signIn(User u, String passwork) {
        issued = token();
        sessions.put(issued, u.uid);
        return arr(userBean(u, passwork));
    }

    private static User need(User me) {
        if (me == null) throw new Refused("3", "not signed in");
        return me;
    }

    private void useCode(Map<String, String> p) {
        String code = p.get("code");
        if (code == null || !code.equals(codes.get(p.get("mobile")))) throw new Refused("5", "wrong code");
        codes.remove(p.get("mobile"));
    }

    private User newUser() {
        User u = new User();
        u.uid = "" + ++seq;
        d.users.add(u);
        return u;
    }

    private static void edit(User u, Map<String, String> p) {
        u.username = or(p, "username", u.username);
        u.city = or(p, "city", u.city);
        u.province = or(p, "province", u.province);
        u.type = or(p, "type", u.type);
        u.gender = or(p, "gender", u.gender);
        u.intro = or(p, "intro", u.intro);
    }

    private static String or(Map<String, String> p, String key, String old) { // a field left empty keeps its value
        String v = p.get(key);
        return v == null || v.isEmpty() ? old : v;
    }

    private User find(Predicate<User> w) {
        for (User u : d.users) if (w.test(u)) return u;
        return null;
    }

    private User user(String uid) {
        User u = find(x -> x.uid.equals(uid));
        if (u == null) throw new Refused("3", "no such user");
        return u;
    }

    private User target(Map<String, String> p, User me) {
        String uid = p.get("uid");
        return uid == null || uid.isEmpty() ? need(me) : user(uid);
    }

    private Post post(String fid) {
        for (Post x : d.posts) if (x.fid.equals(fid)) return x;
        throw new Refused("3", "no such post");
    }

    private boolean follows(User a, User b) { return follows.contains(a.uid + ">" + b.uid); }

    /** The viewer's follow state toward u: "0" none, "1" u follows the viewer, "2" the viewer follows u,
     *  "4" both, "5" u is the viewer (the app reads 2, 4 and 5 as "followed"). */
    private String relate(User me, User u) {
        if (me == null) return "0";
        if (me == u) return "5";
        return follows(me, u) ? (follows(u, me) ? "4" : "2") : follows(u, me) ? "1" : "0";
    }

    private static <T> List<T> page(List<T> l, Map<String, String> p) {
        int size = num(p.get("pagesize"), 10), from = (num(p.get("page"), 1) - 1) * size;
        return from < 0 || from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }

    private static int num(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    // ---- reply shapes (field names as the app's beans have them)

    private JsonObject userBean(User u, String passwork) {
        return obj("user_id", u.uid, "user_name", u.username, "mobile", u.mobile, "passwork", passwork, "avatar", u.avatar,
                "type", u.type, "gender", u.gender, "intro", u.intro, "address", u.city, "third_party", u.third != null,
                "userExists", u.mobile.isEmpty() ? "0" : "1");
    }

    private JsonObject findUser(User u, User me) {
        return obj("uid", u.uid, "username", u.username, "avatar", u.avatar, "mobile", u.mobile, "relate", relate(me, u),
                "type", u.type, "gender", u.gender, "intro", u.intro, "address", u.city);
    }

    private JsonElement friends(Predicate<User> w, User me, Map<String, String> p) {
        List<User> l = d.users.stream().filter(w).collect(Collectors.toList());
        return GSON.toJsonTree(page(l, p).stream().map(u -> obj("uid", u.uid, "username", u.username, "avatar", u.avatar,
                "mood", u.mood, "relate", relate(me, u))).collect(Collectors.toList()));
    }

    private JsonObject comment(Comment c) {
        User u = user(c.uid);
        return obj("uid", u.uid, "username", u.username, "avatar", u.avatar, "content", c.content);
    }

    private JsonObject findBean(Post x, User me) {
        List<JsonObject> views = x.viewers.stream().map(this::user)
                .map(u -> obj("uid", u.uid, "username", u.username, "avatar", u.avatar)).collect(Collectors.toList());
        return obj("fid", x.fid, "uid", x.uid, "user", findUser(user(x.uid), me), "pic", x.pic, "img_attr", imgAttr(x.pic),
                "intro", x.intro, "tags", x.tags, "view_user", views,
                "comment", x.comments.stream().map(this::comment).collect(Collectors.toList()),
                "view_num", "" + views.size(), "parise_num", "" + x.parise, "addtime", "" + x.addtime);
    }

    private JsonObject imgAttr(String pic) {
        Img i = images.get(pic);
        return i == null ? null : obj("width", i.w, "height", i.h);
    }

    // ---- plumbing

    private Response image(String uri) {
        String pic = uri.substring(4).replaceFirst("^/", "").replaceFirst("\\.jpg$", "");
        Img i = images.get(pic);
        if (i == null) i = images.get(pic.replaceFirst("_m$", ""));
        if (i == null) return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "no image " + pic);
        String mime = i.bytes[0] == (byte) 0x89 ? "image/png" : i.bytes[0] == (byte) 0xFF ? "image/jpeg"
                : "application/octet-stream";
        return newFixedLengthResponse(Response.Status.OK, mime, new ByteArrayInputStream(i.bytes), i.bytes.length);
    }

    private static Img img(byte[] b) throws IOException {
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(b))) {
            Iterator<ImageReader> it = ImageIO.getImageReaders(in);
            if (!it.hasNext()) return null;
            ImageReader r = it.next();
            r.setInput(in);
            Img i = new Img();
            i.bytes = b;
            i.w = "" + r.getWidth(0);
            i.h = "" + r.getHeight(0);
            return i;
        }
    }

    private static String body(IHTTPSession s) throws IOException {
        byte[] b = new byte[num(s.getHeaders().get("content-length"), 0)];
        new DataInputStream(s.getInputStream()).readFully(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    private static Response json(JsonObject o) {
        return newFixedLengthResponse(Response.Status.OK, "application/json; charset=UTF-8", GSON.toJson(o));
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static JsonArray arr(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private static String token() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static String hex(String alg, String s) {
        try {
            StringBuilder r = new StringBuilder();
            for (byte x : MessageDigest.getInstance(alg).digest(String.valueOf(s).getBytes(StandardCharsets.UTF_8)))
                r.append(String.format("%02x", x));
            return r.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
