// Stand-in for the app's backend server that can't be had: a small JDK-only HTTP server for the JSON API, the update file, the apk and placeholder images.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Keeps users, e-mail codes, subscriptions, collections and comments in memory, seeded from the
 * file named by the system property "backend.seed" (default stubs/seed.txt). Every API path is
 * matched on its last segment ("/yyss/json/news.php" -> news), so any prefix works.
 */
public class BackendServer {

    private static final int PAGE_SIZE = 10;
    private static final long DAY = 24L * 3600 * 1000;

    /** Topics, articles and comments: sorted newest first by time, then by id. */
    static class Rec {
        String id, time;
    }

    static class Topic extends Rec {
        String name, desc, country, image;
    }

    static class Article extends Rec {
        String tid, title, showtype, video, content;
        int images;
    }

    static class Comment extends Rec {
        String aid, uid, content;
    }

    static class User {
        String uid, email, password, nickname;
    }

    /** A subscription (key = topic id) or a collection (key = article id). */
    static class Mark {
        String uid, key;
        long date;

        Mark(String uid, String key, long date) {
            this.uid = uid;
            this.key = key;
            this.date = date;
        }
    }

    private static final Comparator<Rec> NEWEST = new Comparator<Rec>() {
        @Override
        public int compare(Rec a, Rec b) {
            int c = b.time.compareTo(a.time);
            return c != 0 ? c : Integer.parseInt(b.id) - Integer.parseInt(a.id);
        }
    };

    private static final Comparator<Mark> LATEST = new Comparator<Mark>() {
        @Override
        public int compare(Mark a, Mark b) {
            return Long.compare(b.date, a.date);
        }
    };

    private final Map<String, Topic> topics = new LinkedHashMap<>();
    private final Map<String, Article> articles = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<Comment> comments = new ArrayList<>();
    private final List<Mark> subs = new ArrayList<>();
    private final List<Mark> collects = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();
    private final byte[] apk = new byte[24 * 1024];
    private int nextUid = 1, nextComment = 1;
    private volatile String updateVersion = System.getProperty("backend.version", "1.0.1");
    private volatile boolean apkBroken;
    private volatile String failNext;
    private HttpServer server;
    private ExecutorService pool;

    public static BackendServer start(int port) {
        BackendServer s = new BackendServer();
        try {
            s.load(System.getProperty("backend.seed", "stubs/seed.txt"));
            s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.pool = Executors.newCachedThreadPool();
        s.server.setExecutor(s.pool);
        s.server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    s.serve(ex);
                } finally {
                    ex.close();
                }
            }
        });
        s.server.start();
        return s;
    }

    public static void main(String[] args) {
        int port = 8765;
        String version = null;
        for (int i = 0; i < args.length; i++) {
            if ("--version".equals(args[i]) && i + 1 < args.length) {
                version = args[++i];
            } else {
                port = Integer.parseInt(args[i]);
            }
        }
        BackendServer s = start(port);
        if (version != null) {
            s.setUpdateVersion(version);
        }
        System.out.println("Backend stand-in at " + s.url() + "/ (offered update version " + s.updateVersion + ")");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public void setUpdateVersion(String version) {
        updateVersion = version;
    }

    /** When true the apk path answers 500. */
    public void setApkBroken(boolean broken) {
        apkBroken = broken;
    }

    /** The next call of that name (e.g. "news") answers code 0, as a server that fails once. */
    public void failNext(String call) {
        failNext = call + ".php";
    }

    /** The last code member_email "mailed" to this address, or null. */
    public synchronized String mailedCode(String email) {
        return codes.get(email);
    }

    /** The bytes served as the apk. */
    public byte[] apkBytes() {
        return apk.clone();
    }

    // ---- seed ----

    private void load(String path) throws IOException {
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31 + i / 251);
        }
        apk[0] = 'P';
        apk[1] = 'K';
        long now = System.currentTimeMillis();
        for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\t");
            if (f[0].equals("topic")) {
                Topic t = new Topic();
                t.id = f[1];
                t.name = f[2];
                t.desc = f[3];
                t.country = f[4];
                t.time = f[5];
                t.image = f[6];
                topics.put(t.id, t);
            } else if (f[0].equals("article")) {
                Article a = new Article();
                a.id = f[1];
                a.tid = f[2];
                a.time = f[3];
                a.title = f[4];
                a.showtype = f[5];
                a.images = Integer.parseInt(f[6]);
                a.video = f[7];
                a.content = f[8];
                articles.put(a.id, a);
            } else if (f[0].equals("user")) {
                User u = new User();
                u.uid = f[1];
                u.email = f[2];
                u.password = f[3];
                u.nickname = f[4];
                users.put(u.uid, u);
                nextUid = Math.max(nextUid, Integer.parseInt(u.uid) + 1);
            } else if (f[0].equals("sub")) {
                subs.add(new Mark(f[1], f[2], now - Long.parseLong(f[3]) * DAY));
            } else if (f[0].equals("comment")) {
                Comment c = new Comment();
                c.id = f[1];
                c.aid = f[2];
                c.uid = f[3];
                c.time = f[4];
                c.content = f[5];
                comments.add(c);
                nextComment = Math.max(nextComment, Integer.parseInt(c.id) + 1);
            }
        }
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + port());
        if (path.startsWith("/img/")) {
            send(ex, 200, "image/png", png(name.hashCode() | 0x404040, 48, 48));
        } else if (path.startsWith("/video/")) {
            send(ex, 200, "video/mp4", new byte[1024]);
        } else if (name.equals("globalhot.apk")) {
            serveApk(ex);
        } else if (name.equals("teamallupdate.txt")) {
            sendJson(ex, obj("code", 1, "version", updateVersion,
                    "words", "新版本" + updateVersion + "：修复已知问题，优化使用体验",
                    "url", base + "/download/globalhot.apk"));
        } else if (name.equals(failNext)) {
            failNext = null;
            sendJson(ex, obj("code", 0, "msg", "服务器繁忙"));
        } else if (name.endsWith(".php")) {
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            Map<String, Object> reply = api(name.substring(0, name.length() - 4), q, base);
            if (reply == null) {
                send(ex, 404, "text/plain", "unknown call".getBytes(StandardCharsets.UTF_8));
            } else {
                sendJson(ex, reply);
            }
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serveApk(HttpExchange ex) throws IOException {
        if (apkBroken) {
            send(ex, 500, "text/plain", "apk unavailable".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if ("chunked".equals(ex.getRequestURI().getQuery())) { // the whole apk, without a content length
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write(apk);
            ex.getResponseBody().close();
            return;
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0;
        if (range != null && range.startsWith("bytes=")) {
            String start = range.substring(6, range.indexOf('-') < 0 ? range.length() : range.indexOf('-'));
            from = start.isEmpty() ? 0 : Math.min(Integer.parseInt(start.trim()), apk.length);
        }
        byte[] body = new byte[apk.length - from];
        System.arraycopy(apk, from, body, 0, body.length);
        if (from > 0) {
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
        }
        send(ex, from > 0 ? 206 : 200, "application/vnd.android.package-archive", body);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static void sendJson(HttpExchange ex, Map<String, Object> reply) throws IOException {
        StringBuilder sb = new StringBuilder();
        json(sb, reply);
        send(ex, 200, "application/json; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return q;
    }

    // ---- API ----

    private synchronized Map<String, Object> api(String call, Map<String, String> q, String base) {
        String uid = str(q.get("uid"));
        String id = str(q.get("id"));
        String type = str(q.get("type"));
        int page = q.containsKey("page") ? Integer.parseInt(q.get("page")) : 1;
        switch (call) {
            case "news": {
                List<String> mine = subscribedTopics(uid);
                List<Article> list = new ArrayList<>();
                for (Article a : articles.values()) {
                    if (mine.isEmpty() || mine.contains(a.tid)) {
                        list.add(a);
                    }
                }
                return pageOf(articleRows(list, base), page);
            }
            case "index": {
                List<Topic> looking = new ArrayList<>(topics.values());
                Collections.sort(looking, new Comparator<Topic>() {
                    @Override
                    public int compare(Topic a, Topic b) {
                        return articlesOf(b.id).size() - articlesOf(a.id).size();
                    }
                });
                List<Topic> hot = new ArrayList<>(topics.values());
                Collections.sort(hot, new Comparator<Topic>() {
                    @Override
                    public int compare(Topic a, Topic b) {
                        return subscribers(b.id, 0) - subscribers(a.id, 0);
                    }
                });
                return obj("code", 1, "msg", "",
                        "looking", topicRows(looking.subList(0, Math.min(3, looking.size())), uid, base),
                        "now", topicRows(newest(topics.values(), 4), uid, base),
                        "hot", topicRows(hot, uid, base));
            }
            case "getnowtheme":
                return obj("code", 1, "msg", "", "now", topicRows(newest(topics.values(), 5), uid, base));
            case "theme_detail": {
                Topic t = topics.get(str(q.get("tid")));
                if (t == null) {
                    return obj("code", 0, "msg", "话题不存在");
                }
                Map<String, Object> reply = pageOf(articleRows(articlesOf(t.id), base), page);
                reply.put("themedetail", topicRow(t, uid, base));
                return reply;
            }
            case "theme_more": {
                String country = str(q.get("country"));
                List<Topic> list = new ArrayList<>();
                for (Topic t : newest(topics.values(), topics.size())) {
                    if (country.isEmpty() || country.equals(t.country)) {
                        list.add(t);
                    }
                }
                return pageOf(topicRows(list, uid, base), page);
            }
            case "ranking": {
                String days = str(q.get("daytype"));
                final long since = System.currentTimeMillis() - (days.isEmpty() ? 7 : Long.parseLong(days)) * DAY;
                List<Topic> list = new ArrayList<>(topics.values());
                Collections.sort(list, new Comparator<Topic>() {
                    @Override
                    public int compare(Topic a, Topic b) {
                        return subscribers(b.id, since) - subscribers(a.id, since);
                    }
                });
                List<Map<String, Object>> rows = topicRows(list, uid, base);
                for (int i = 0; i < rows.size(); i++) {
                    rows.get(i).put("num", subscribers(list.get(i).id, since));
                }
                return obj("code", 1, "msg", "", "data", rows);
            }
            case "collection_subscription":
                return collectionSubscription(uid, id, type, str(q.get("savetypes")), str(q.get("content")));
            case "member_index":
                return memberIndex(uid, type, page, base);
            case "member_login":
                return memberLogin(type, str(q.get("loginname")), str(q.get("password")), str(q.get("nickname")));
            case "member_email": {
                User u = byEmail(str(q.get("email")));
                if (u == null) {
                    return obj("code", "0", "msg", "该邮箱未注册");
                }
                String code = String.valueOf(100000 + random.nextInt(900000));
                codes.put(u.email, code);
                return obj("code", "1", "msg", "验证码已发送到您的邮箱", "yzm", code);
            }
            case "member_wjmm": {
                User u = byEmail(str(q.get("email")));
                String password = str(q.get("password"));
                if (u == null || password.isEmpty()) {
                    return obj("code", "0", "msg", u == null ? "该邮箱未注册" : "请输入新密码");
                }
                if (!str(q.get("yzm")).equals(codes.get(u.email))) {
                    return obj("code", "0", "msg", "验证码错误");
                }
                u.password = password;
                codes.remove(u.email);
                return obj("code", "1", "msg", "密码修改成功");
            }
            case "news_pl": {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Comment c : commentsOf(id, null)) {
                    rows.add(commentRow(c));
                }
                return pageOf(rows, page);
            }
            case "search": {
                String kw = str(q.get("keyword"));
                if ("0".equals(type)) {
                    List<Topic> list = new ArrayList<>();
                    for (Topic t : newest(topics.values(), topics.size())) {
                        if (t.name.contains(kw) || t.desc.contains(kw)) {
                            list.add(t);
                        }
                    }
                    return pageOf(topicRows(list, uid, base), page);
                }
                List<Article> list = new ArrayList<>();
                for (Article a : articles.values()) {
                    if (a.title.contains(kw) || topics.get(a.tid).name.contains(kw)) {
                        list.add(a);
                    }
                }
                return pageOf(articleRows(list, base), page);
            }
            case "news_detail": {
                Article a = articles.get(id);
                if (a == null) {
                    return obj("code", 0, "msg", "文章不存在");
                }
                Map<String, Object> row = articleRow(a, base);
                row.put("content", a.content);
                row.put("iscollect", find(collects, uid, a.id) != null ? 1 : 0);
                return obj("code", 1, "msg", "", "data", row);
            }
            default:
                return null;
        }
    }

    private Map<String, Object> collectionSubscription(String uid, String id, String type, String saveTypes, String content) {
        if (!users.containsKey(uid)) {
            return obj("code", "0", "msg", "请先登录");
        }
        boolean add = "1".equals(saveTypes);
        if (!add && !"2".equals(saveTypes)) {
            return obj("code", "0", "msg", "参数错误");
        }
        if ("0".equals(type) || "1".equals(type)) {
            boolean topic = "0".equals(type);
            if (topic ? !topics.containsKey(id) : !articles.containsKey(id)) {
                return obj("code", "0", "msg", topic ? "话题不存在" : "文章不存在");
            }
            List<Mark> marks = topic ? subs : collects;
            Mark m = find(marks, uid, id);
            if (add && m == null) {
                marks.add(new Mark(uid, id, System.currentTimeMillis()));
            } else if (!add && m != null) {
                marks.remove(m);
            }
            return obj("code", "1", "msg", topic ? (add ? "订阅成功" : "已取消订阅") : (add ? "收藏成功" : "已取消收藏"));
        }
        if ("2".equals(type) && add) {
            if (!articles.containsKey(id) || content.trim().isEmpty()) {
                return obj("code", "0", "msg", content.trim().isEmpty() ? "评论内容不能为空" : "文章不存在");
            }
            Comment c = new Comment();
            c.id = String.valueOf(nextComment++);
            c.aid = id;
            c.uid = uid;
            c.time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
            c.content = content;
            comments.add(c);
            return obj("code", "1", "msg", "评论成功");
        }
        if ("2".equals(type)) {
            for (Iterator<Comment> it = comments.iterator(); it.hasNext(); ) {
                Comment c = it.next();
                if (c.id.equals(id) && c.uid.equals(uid)) {
                    it.remove();
                    return obj("code", "1", "msg", "删除成功");
                }
            }
            return obj("code", "0", "msg", "评论不存在");
        }
        return obj("code", "0", "msg", "参数错误");
    }

    private Map<String, Object> memberIndex(String uid, String type, int page, String base) {
        if (!users.containsKey(uid)) {
            return obj("code", 0, "msg", "请先登录", "allnum", "0", "data", new ArrayList<Object>());
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        if ("2".equals(type)) {
            for (Comment c : commentsOf(null, uid)) {
                Article a = articles.get(c.aid);
                rows.add(obj("id", a.id, "cid", c.id, "title", a.title, "keywords", topics.get(a.tid).name,
                        "content", c.content, "time", c.time, "thumb", base + "/img/thumb_" + a.id + ".png"));
            }
        } else {
            boolean topic = "0".equals(type);
            List<Mark> marks = new ArrayList<>();
            for (Mark m : topic ? subs : collects) {
                if (m.uid.equals(uid)) {
                    marks.add(0, m);
                }
            }
            Collections.sort(marks, LATEST);
            for (Mark m : marks) {
                Map<String, Object> row;
                if (topic) {
                    row = topicRow(topics.get(m.key), uid, base);
                } else {
                    row = articleRow(articles.get(m.key), base);
                    row.put("cid", articles.get(m.key).tid);
                }
                rows.add(row);
            }
        }
        return pageOf(rows, page);
    }

    private Map<String, Object> memberLogin(String type, String email, String password, String nickname) {
        if ("0".equals(type)) {
            if (email.isEmpty() || password.isEmpty() || nickname.isEmpty()) {
                return obj("code", "0", "msg", "请填写完整的注册信息");
            }
            if (byEmail(email) != null) {
                return obj("code", "0", "msg", "该邮箱已注册");
            }
            User u = new User();
            u.uid = String.valueOf(nextUid++);
            u.email = email;
            u.password = password;
            u.nickname = nickname;
            users.put(u.uid, u);
            return obj("code", "1", "msg", "注册成功", "uid", u.uid, "nickname", u.nickname);
        }
        if ("400".equals(type)) {
            User u = byEmail(email);
            if (u == null || !u.password.equals(password)) {
                return obj("code", "0", "msg", "邮箱或密码错误");
            }
            return obj("code", "1", "msg", "登录成功", "uid", u.uid, "nickname", u.nickname);
        }
        return obj("code", "0", "msg", "参数错误");
    }

    // ---- data helpers ----

    private static String str(String s) {
        return s == null ? "" : s;
    }

    private User byEmail(String email) {
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    private static Mark find(List<Mark> marks, String uid, String key) {
        for (Mark m : marks) {
            if (m.uid.equals(uid) && m.key.equals(key)) {
                return m;
            }
        }
        return null;
    }

    private boolean subscribes(String uid, String tid) {
        return find(subs, uid, tid) != null;
    }

    private List<String> subscribedTopics(String uid) {
        List<String> list = new ArrayList<>();
        for (Mark m : subs) {
            if (m.uid.equals(uid)) {
                list.add(m.key);
            }
        }
        return list;
    }

    /** Subscribers of a topic whose subscription was made at or after since. */
    private int subscribers(String tid, long since) {
        int n = 0;
        for (Mark m : subs) {
            if (m.key.equals(tid) && m.date >= since) {
                n++;
            }
        }
        return n;
    }

    private List<Article> articlesOf(String tid) {
        List<Article> list = new ArrayList<>();
        for (Article a : articles.values()) {
            if (a.tid.equals(tid)) {
                list.add(a);
            }
        }
        return list;
    }

    /** Comments of an article (aid) or of a user (uid), newest first. */
    private List<Comment> commentsOf(String aid, String uid) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments) {
            if ((aid == null || c.aid.equals(aid)) && (uid == null || c.uid.equals(uid))) {
                list.add(c);
            }
        }
        Collections.sort(list, NEWEST);
        return list;
    }

    private static <T extends Rec> List<T> newest(Iterable<T> recs, int max) {
        List<T> list = new ArrayList<>();
        for (T r : recs) {
            list.add(r);
        }
        Collections.sort(list, NEWEST);
        return list.subList(0, Math.min(max, list.size()));
    }

    private Map<String, Object> topicRow(Topic t, String uid, String base) {
        return obj("id", t.id, "name", t.name, "desc", t.desc, "country", t.country, "time", t.time,
                "img1", base + "/img/" + t.image + ".png", "isdy", subscribes(uid, t.id) ? 1 : 0,
                "subscribe", subscribers(t.id, 0));
    }

    private List<Map<String, Object>> topicRows(List<Topic> list, String uid, String base) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Topic t : list) {
            rows.add(topicRow(t, uid, base));
        }
        return rows;
    }

    private Map<String, Object> articleRow(Article a, String base) {
        int collected = 0;
        for (Mark m : collects) {
            if (m.key.equals(a.id)) {
                collected++;
            }
        }
        List<String> images = new ArrayList<>();
        for (int i = 1; i <= a.images; i++) {
            images.add(base + "/img/article_" + a.id + "_" + i + ".png");
        }
        return obj("id", a.id, "themeid", a.tid, "keywords", topics.get(a.tid).name, "time", a.time,
                "title", a.title, "collect", String.valueOf(collected),
                "comment", String.valueOf(commentsOf(a.id, null).size()),
                "thumb", base + "/img/thumb_" + a.id + ".png", "images", images,
                "url", "3".equals(a.showtype) ? base + "/video/" + a.video + ".mp4" : "", "showtype", a.showtype);
    }

    /** Article rows newest first. */
    private List<Map<String, Object>> articleRows(List<Article> list, String base) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Article a : newest(list, list.size())) {
            rows.add(articleRow(a, base));
        }
        return rows;
    }

    private Map<String, Object> commentRow(Comment c) {
        User u = users.get(c.uid);
        return obj("id", c.id, "uid", c.uid, "nickname", u == null ? "" : u.nickname, "content", c.content, "time", c.time);
    }

    /** Page (1-based) of PAGE_SIZE rows with code 1 and allnum = all rows. */
    private static Map<String, Object> pageOf(List<Map<String, Object>> rows, int page) {
        int from = Math.min(Math.max(page - 1, 0) * PAGE_SIZE, rows.size());
        List<Map<String, Object>> data = new ArrayList<>(rows.subList(from, Math.min(from + PAGE_SIZE, rows.size())));
        return obj("code", 1, "msg", "", "allnum", String.valueOf(rows.size()), "data", data);
    }

    // ---- JSON and PNG ----

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static void json(StringBuilder sb, Object o) {
        if (o == null) {
            sb.append("null");
        } else if (o instanceof Number || o instanceof Boolean) {
            sb.append(o);
        } else if (o instanceof Map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                sb.append(sep);
                json(sb, String.valueOf(e.getKey()));
                sb.append(':');
                json(sb, e.getValue());
                sep = ",";
            }
            sb.append('}');
        } else if (o instanceof List) {
            sb.append('[');
            String sep = "";
            for (Object item : (List<?>) o) {
                sb.append(sep);
                json(sb, item);
                sep = ",";
            }
            sb.append(']');
        } else {
            String s = o.toString();
            sb.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c == '"' || c == '\\') {
                    sb.append('\\').append(c);
                } else if (c == '\n') {
                    sb.append("\\n");
                } else if (c == '\r') {
                    sb.append("\\r");
                } else if (c == '\t') {
                    sb.append("\\t");
                } else if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            sb.append('"');
        }
    }

    /** A solid-colour RGB PNG. */
    static byte[] png(int rgb, int width, int height) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        DeflaterOutputStream z = new DeflaterOutputStream(raw);
        for (int y = 0; y < height; y++) {
            z.write(0);
            for (int x = 0; x < width; x++) {
                z.write(rgb >> 16);
                z.write(rgb >> 8);
                z.write(rgb);
            }
        }
        z.close();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(ihdr);
        h.writeInt(width);
        h.writeInt(height);
        h.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return bytes.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
