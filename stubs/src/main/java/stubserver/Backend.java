// Stub server: the app backend's endpoints, working on in-memory state loaded from data.json.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Function;

/**
 * Resources: resourcesType 0 video wallpaper, 1 image wallpaper, 2 ringtone, 3 call-show video;
 * "type" is the category (CategoryFragment's ids), the music tab (1-4) or the call-show tab (7 new,
 * 8 recommended); a request for type 0 gets every type (the "hottest" music tab: data.json keeps
 * ringtones by listenCount). Ids are unique across all kinds, so an id alone names a resource. A user is
 * found by the authorization header (its token), else by the userId field (a user id or a token).
 * Envelope A codes: 100 ok, 400 bad request, 401 no such user, 409 not allowed now.
 * Paged lists take page (from 1; 0 counts as 1) and pageSize (default 12) and answer
 * {isLastPage, total, videoList|photoList|musicList}, newest first for a user's own lists.
 */
final class Backend {
    static final class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        String auth = "";
        String device = "";

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        int i(String k, int def) {
            try {
                return (int) Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final class User {
        final Map<String, Object> info = new LinkedHashMap<>(); // what user/getInfo returns
        final Map<Integer, List<String>> ops = new HashMap<>(); // operation type -> ids, newest first
        final List<String> history = new ArrayList<>();
        final List<String> uploads = new ArrayList<>();
        final long[] redReadyAt = new long[10];
        long luckReadyAt;
        final Set<Object> tasksDone = new HashSet<>();
        String token;

        List<String> op(int type) {
            return ops.computeIfAbsent(type, k -> new ArrayList<>());
        }
    }

    final String base;
    final Map<String, Object> data;
    final Map<String, Map<String, Object>> items = new LinkedHashMap<>(); // catalogue, then uploads
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, User> tokens = new HashMap<>();
    final Map<String, User> logins = new HashMap<>(); // "wx:code", "dev:deviceId"... -> user
    final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    final Map<String, Integer> feeds = new HashMap<>(); // "device:id:resourcesType" or "user:token:..." -> home feed batch given last
    final Map<String, byte[]> files = new HashMap<>(); // uploads, by "<id>.<ext>"
    final List<String> pings = new ArrayList<>(); // "path {params}" of every ping endpoint
    final List<Map<String, String>> feedback = new ArrayList<>();
    /** Envelope A endpoints, under /api/ldx/. */
    final Map<String, Function<Req, Object>> a = new HashMap<>();
    /** Envelope B endpoints, at the host root. */
    final Map<String, Function<Req, Object>> b = new HashMap<>();
    private int nextUser = 10001, nextItem = 9001, nextOrder = 1;

    @SuppressWarnings("unchecked")
    Backend(String base, String dataJson) {
        this.base = base;
        data = (Map<String, Object>) Json.parse(dataJson);
        for (Object o : (List<Object>) data.get("resources")) {
            Map<String, Object> it = (Map<String, Object>) o;
            items.put((String) it.get("id"), it);
        }
        // {channel, deviceId, wxCode|qqCode|phoneCode} third-party, {deviceId, ...} device (guest),
        // the answer part's {code|wxCode, appId, appSecret, grantType}; -> user info + token, authorization.
        a.put("wx/login", this::login);
        a.put("qq/login", this::login);
        // {type: category (0 = all), page, pageSize, resourcesType, userId} -> page of the catalogue
        a.put("play/getResources", r -> page(catalogue(r.i("resourcesType", 0), r.i("type", 0)), r, user(r, false)));
        // {musicType, page, pageSize, userId} -> page of the ringtones of that tab
        a.put("play/getMusic", r -> page(catalogue(2, r.i("musicType", 0)), 2, r.i("page", 1), r.i("pageSize", 12), user(r, false)));
        // ?resourcesType= -> a running feed of that kind, every category: each call from the same device
        // (else user) gives the 12 after those it gave last, isLastPage on the last batch, then starts
        // over; a caller with neither gets the first 12
        a.put("play/getHomeResources", r -> {
            User u = user(r, false);
            int rt = r.i("resourcesType", 0);
            List<String> all = catalogue(rt, 0);
            String caller = !r.device.isEmpty() ? "device:" + r.device : u != null ? "user:" + u.token : null;
            int batches = Math.max(1, (all.size() + 11) / 12);
            int batch = caller == null ? 1 : feeds.merge(caller + ":" + rt, 1, (last, one) -> last % batches + 1);
            return page(all, rt, batch, 12, u);
        });
        a.put("play/getFirstHomeResources", a.get("play/getHomeResources"));
        // {content, resourcesType, userId} -> array of that kind whose texts contain content
        a.put("play/searchResources", this::search);
        // multipart {file, resourcesType, title?} -> the stored file's URL; listed by getUploadResources
        a.put("user/upload", this::upload);
        // {page, pageSize, resourcesType, userId} -> page of the user's uploads of that kind
        a.put("user/getUploadResources", r -> page(user(r, true).uploads, r, user(r, true)));
        // {operationType (0 = liked), page, pageSize, resourcesType, userId} -> page of those ids
        a.put("user/getOperationList", r -> page(user(r, true).op(r.i("operationType", 0)), r, user(r, true)));
        // {opeartionType: 0 like / 1 unlike / other = recorded under that type, videoId, userId}
        a.put("user/addOperation", this::addOperation);
        // {resourcesType, videoId, userId} -> kept in the user's history, newest first
        a.put("user/addWatchHis", r -> {
            User u = user(r, true);
            u.history.remove(item(r.s("videoId")).get("id"));
            u.history.add(0, r.s("videoId"));
            return null;
        });
        // ?userId= -> the user's info; luckDrawRestTime = ms until the next luck draw
        a.put("user/getInfo", r -> {
            User u = user(r, true);
            u.info.put("luckDrawRestTime", Math.max(0, u.luckReadyAt - now()));
            return u.info;
        });
        // no body; the user named by the authorization header (or userId) is removed with its token
        a.put("user/deleteMyself", r -> {
            User u = user(r, true);
            users.remove(u.info.get("userId"));
            tokens.remove(u.token);
            logins.values().removeIf(x -> x == u);
            return null;
        });
        // {userId, feedbackDesc, feedbackNum} -> stored; an empty text is refused
        a.put("user/feedback", r -> {
            if (r.s("feedbackDesc").trim().isEmpty()) throw new Fail(400, "请输入反馈内容");
            feedback.add(new HashMap<>(r.p));
            return null;
        });
        // ?type=&userId= -> the switch config of data.json
        a.put("system/getSwitch", r -> data.get("switch"));
        // no body -> the VIP packages {id, name, amount (fen), days, memDesc, todayPrice, originalPrice, memRight}
        a.put("member/getMemberDetail", r -> data.get("packages"));
        // no body -> [{message}]
        a.put("member/getBulletScreens", r -> data.get("bulletScreens"));
        // {cheapStatus, payType, userId, type: package id} -> a WeChat-style order_info; stays unpaid
        a.put("member/buy", r -> wxOrderInfo(order(user(r, true), r.s("type"))));
        for (String ping : new String[]{"user/addGoPayType", "user/addmakeMmoney", "user/addLifeRes",
                "system/statistic", "answer/seeAd", "answer/seeAdRedOrTask"}) {
            // any fields -> recorded in pings
            a.put(ping, r -> {
                pings.add(ping + " " + new TreeMap<>(r.p));
                return null;
            });
        }
        // {userId} -> the user's current question {id, question, answerA, answerB, movUrl, visitUrl,
        // questionLevel: correct answers that unlock a withdrawal, correctCount: today's correct answers}
        a.put("answer/getQuestion", r -> {
            User u = user(r, true);
            Map<String, Object> q = new LinkedHashMap<>(question(u.info.get("currentQuestionId")));
            q.remove("answer");
            q.put("movUrl", media(q.get("id"), "mp4"));
            q.put("visitUrl", media(q.get("id"), "png"));
            q.put("questionLevel", String.valueOf(data.get("withdrawCount")));
            q.put("correctCount", String.valueOf(u.info.get("todayCorrectCount")));
            return q;
        });
        // {userId, selection: "A"/"B", id (empty = the current question)} -> {result}; a right
        // answer counts, adds to the streak (continueTime), pays the question's money and moves
        // the user to the next question; a wrong one ends the streak
        a.put("answer/checkAnswer", this::checkAnswer);
        // {userId} -> {oneWaitTime .. tenWaitTime}: ms until each red envelope (index 0-9) opens
        a.put("answer/getTenRedEnvelope", r -> {
            User u = user(r, true);
            Map<String, Object> m = new LinkedHashMap<>();
            String[] n = {"one", "two", "three", "four", "five", "six", "seven", "eight", "nine", "ten"};
            for (int i = 0; i < 10; i++) m.put(n[i] + "WaitTime", Math.max(0, u.redReadyAt[i] - now()));
            return m;
        });
        // {userId, position: 0-9} -> {money}; that envelope then waits redWaitSeconds
        a.put("answer/openRedEnvelope", r -> {
            User u = user(r, true);
            int i = r.i("position", -1);
            if (i < 0 || i > 9) throw new Fail(400, "没有这个红包");
            if (u.redReadyAt[i] > now()) throw new Fail(409, "红包还没到时间");
            u.redReadyAt[i] = now() + 1000 * num(data.get("redWaitSeconds")).longValue();
            return Map.of("money", pay(u, ((List<?>) data.get("redMoney")).get(i)));
        });
        // {userId} -> {money, type}, the draws of data.json in turn; then waits luckDrawWaitSeconds
        a.put("answer/openLuckDraw", r -> {
            User u = user(r, true);
            if (u.luckReadyAt > now()) throw new Fail(409, "抽奖还没到时间");
            List<?> draws = (List<?>) data.get("luckDraw");
            Map<?, ?> d = (Map<?, ?>) draws.get(num(u.info.get("luckDrawCount")).intValue() % draws.size());
            u.info.put("luckDrawCount", num(u.info.get("luckDrawCount")).intValue() + 1);
            u.luckReadyAt = now() + 1000 * num(data.get("luckDrawWaitSeconds")).longValue();
            return Map.of("money", pay(u, d.get("money")), "type", d.get("type"));
        });
        // {userId} -> {userTaskList: the tasks not yet claimed, totalCorrect = the user's correct answers}
        a.put("answer/getUnFinishedUserTasks", r -> {
            User u = user(r, true);
            List<Object> list = new ArrayList<>();
            for (Object o : (List<?>) data.get("tasks")) {
                Map<String, Object> t = new LinkedHashMap<>((Map<String, Object>) o);
                t.put("totalCorrect", u.info.get("totalCorrectCount"));
                if (!u.tasksDone.contains(t.get("taskNo"))) list.add(t);
            }
            return Map.of("userTaskList", list);
        });
        // {taskNo, userId} -> pays taskMoney once, when the user's correct answers reach taskCount
        a.put("answer/completedTask", r -> {
            User u = user(r, true);
            for (Object o : (List<?>) data.get("tasks")) {
                Map<?, ?> t = (Map<?, ?>) o;
                if (!String.valueOf(t.get("taskNo")).equals(r.s("taskNo"))) continue;
                if (u.tasksDone.contains(t.get("taskNo"))
                        || num(u.info.get("totalCorrectCount")).intValue() < num(t.get("taskCount")).intValue()) {
                    throw new Fail(409, "任务未完成");
                }
                u.tasksDone.add(t.get("taskNo"));
                pay(u, t.get("taskMoney"));
                return null;
            }
            throw new Fail(400, "没有这个任务");
        });

        // Envelope B, form fields verName, verCode, b, m, sv, imei and:
        // code -> {memberId, openId, v_t (VIP end, ms)}; an empty code logs in the device (imei)
        b.put("/dynamicwlpr/wx_login", r -> {
            Map<String, Object> info = login(r.s("code").isEmpty() ? "dev:" + r.s("imei") : "wx:" + r.s("code"));
            return Map.of("memberId", info.get("userId"), "openId", info.get("openId"), "v_t", info.get("memberEnd"));
        });
        // memberId, od, u_t -> {config: {price: the packages}}
        b.put("/dynamicwlpr/initV2", r -> {
            user(r, true);
            return Map.of("config", Map.of("price", data.get("packages")));
        });
        // memberId, priceId -> {order_info: Alipay order string, order_no}
        b.put("/dynamicwlpr/ali_pay", r -> {
            Map<String, Object> o = order(user(r, true), r.s("priceId"));
            // The order string holds only out_trade_no, total_amount and subject, with no
            // signature. total_amount is the amount in fen divided by 100, so 1990 gives 19.9. An
            // Alipay app-payment order string differs: it also carries app_id, method, biz_content
            // and a sign.
            return Map.of("order_no", o.get("orderNo"), "order_info", "out_trade_no=" + o.get("orderNo")
                    + "&total_amount=" + num(o.get("amount")).intValue() / 100.0 + "&subject=" + o.get("name"));
        });
        // memberId, priceId -> {order_info: {appid, partnerid, prepayid, noncestr, timestamp, package, sign}, order_no}
        b.put("/dynamicwlpr/wechat_pay", r -> {
            Map<String, Object> o = order(user(r, true), r.s("priceId"));
            return Map.of("order_no", o.get("orderNo"), "order_info", wxOrderInfo(o));
        });
        // memberId, orderNo -> {v_t: VIP end (ms)} once paid; an unpaid order answers code 2, no data
        b.put("/dynamicwlpr/queryOrder", r -> {
            Map<String, Object> o = orders.get(r.s("orderNo"));
            if (o == null) throw new Fail(1, "没有这个订单");
            if (!Boolean.TRUE.equals(o.get("paid"))) throw new Fail(2, "订单未支付");
            User u = users.get(o.get("userId"));
            if (u == null) throw new Fail(1, "用户不存在");
            return Map.of("v_t", String.valueOf(u.info.get("memberEnd")));
        });
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static Number num(Object o) {
        return o instanceof Number ? (Number) o : Double.valueOf(String.valueOf(o));
    }

    String media(Object id, String ext) {
        return base + "/media/" + id + "." + ext;
    }

    /** The user of the request, or null (or a 401 when required). */
    User user(Req r, boolean required) {
        User u = tokens.get(r.auth);
        if (u == null) u = users.get(r.s("userId").isEmpty() ? r.s("memberId") : r.s("userId"));
        if (u == null) u = tokens.get(r.s("userId"));
        if (u == null && required) throw new Fail(401, "请先登录");
        return u;
    }

    Map<String, Object> item(String id) {
        Map<String, Object> it = items.get(id);
        if (it == null) throw new Fail(400, "没有这个资源");
        return it;
    }

    List<String> catalogue(int resourcesType, int type) {
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> it : items.values()) {
            if (num(it.get("resourcesType")).intValue() == resourcesType && !it.containsKey("owner")
                    && (type == 0 || num(it.get("type")).intValue() == type)) {
                ids.add((String) it.get("id"));
            }
        }
        return ids;
    }

    /** A resource as the lists show it to u, with its media URLs and isLike. */
    Map<String, Object> out(String id, User u) {
        Map<String, Object> m = new LinkedHashMap<>(item(id));
        int rt = num(m.get("resourcesType")).intValue();
        m.remove("owner");
        for (String k : new String[]{"imgUrl", "visitUrl", "smallUrl", "muImg", "ahthorAvatar"}) {
            m.put(k, media(id, "png"));
        }
        if (rt == 0 || rt == 3) {
            m.put("movUrl", media(id, "mp4"));
            if (rt == 0) m.put("imgUrl", media(id, "mp4")); // a video's download URL
        }
        if (rt == 2 || rt == 3) m.put("audioUrl", media(id, "mp3"));
        m.put("isLike", u != null && u.op(0).contains(id));
        m.put("layoutType", 0);
        return m;
    }

    Object page(List<String> ids, Req r, User u) {
        return page(ids, r.i("resourcesType", 0), r.i("page", 1), r.i("pageSize", 12), u);
    }

    /** One page of the resources of kind rt among ids, as u sees them. */
    Object page(List<String> ids, int rt, int pg, int size, User u) {
        pg = Math.max(1, pg);
        size = Math.max(1, size);
        List<Object> kind = new ArrayList<>();
        for (String id : ids) {
            if (items.containsKey(id) && num(items.get(id).get("resourcesType")).intValue() == rt) kind.add(out(id, u));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("isLastPage", pg * size >= kind.size());
        m.put("total", kind.size());
        m.put(rt == 1 ? "photoList" : rt == 2 ? "musicList" : "videoList",
                kind.subList(Math.min(kind.size(), (pg - 1) * size), Math.min(kind.size(), pg * size)));
        return m;
    }

    Object search(Req r) {
        User u = user(r, false);
        String q = r.s("content").trim().toLowerCase();
        List<Object> found = new ArrayList<>();
        for (String id : catalogue(r.i("resourcesType", 2), 0)) {
            Map<String, Object> it = items.get(id);
            for (String k : new String[]{"title", "authorName", "muTitle", "signer", "muDesc"}) {
                if (it.get(k) != null && String.valueOf(it.get(k)).toLowerCase().contains(q)) {
                    found.add(out(id, u));
                    break;
                }
            }
        }
        return found;
    }

    Object addOperation(Req r) {
        User u = user(r, true);
        String id = (String) item(r.s("videoId")).get("id");
        int type = r.i("opeartionType", -1);
        if (type < 0) throw new Fail(400, "缺少 opeartionType");
        List<String> list = u.op(type == 1 ? 0 : type);
        list.remove(id);
        if (type != 1) list.add(0, id);
        return null;
    }

    Object upload(Req r) {
        User u = user(r, true);
        byte[] file = r.files.get("file");
        if (file == null || file.length == 0) throw new Fail(400, "没有文件");
        int rt = r.i("resourcesType", 0);
        String id = String.valueOf(nextItem++), ext = rt == 1 ? "png" : rt == 2 ? "mp3" : "mp4";
        String title = r.s("title").isEmpty() ? r.s("file.name") : r.s("title");
        Map<String, Object> it = new LinkedHashMap<>();
        it.put("id", id);
        it.put("resourcesType", (long) rt);
        it.put("type", 0L);
        it.put(rt == 2 ? "muTitle" : "title", title);
        it.put(rt == 2 ? "signer" : "authorName", u.info.get("nikeName"));
        it.put(rt == 2 ? "muDesc" : "remark", title);
        if (rt == 2) it.put("listenCount", "0");
        it.put("owner", u.info.get("userId"));
        items.put(id, it);
        files.put(id + "." + ext, file);
        u.uploads.add(0, id);
        return media(id, ext);
    }

    /** Finds or creates the user of a login key; the answer carries its token. */
    Map<String, Object> login(String key) {
        // Any non-empty code is accepted here, and the same code keeps giving the same user. A
        // WeChat login code differs: it is checked with WeChat and can be exchanged only once.
        User u = key.endsWith(":") ? null : logins.get(key);
        if (u == null) {
            u = new User();
            String id = String.valueOf(nextUser++);
            boolean guest = !key.startsWith("wx:") && !key.startsWith("qq:") && !key.startsWith("phone:");
            Object[] kv = {"userId", id, "uuid", id, "openId", "o" + id, "nikeName", (guest ? "游客" : "用户") + id,
                    "iconPath", media("u" + id, "png"), "phoneNum", "", "visitor", guest,
                    "guestStatus", guest ? "0" : "1", "wxLoginStatus", key.startsWith("wx:") ? "1" : "0",
                    "memberStatus", "0", "memberEnd", 0L, "currentMoney", 0.0, "canOutMoney", 0.0,
                    "todayCorrectCount", 0, "totalCorrectCount", 0, "currentQuestionId", 1L, "questionLevel", 1,
                    "level", "1", "continueTime", 0, "continueLoginTimes", 1, "payStatus", "0", "approveStatus", "0",
                    "showCanOutMoney", "1", "showLuckDraw", "1", "canOutMoneyRestTime", 0, "luckDrawRestTime", 0L,
                    "luckDrawCount", 0};
            for (int i = 0; i < kv.length; i += 2) u.info.put((String) kv[i], kv[i + 1]);
            u.token = UUID.randomUUID().toString();
            users.put(id, u);
            tokens.put(u.token, u);
            logins.put(key, u);
        }
        Map<String, Object> m = new LinkedHashMap<>(u.info);
        m.put("token", u.token);
        m.put("authorization", u.token);
        return m;
    }

    Object login(Req r) {
        for (String k : new String[]{"wxCode", "code", "qqCode", "phoneCode"}) {
            if (!r.s(k).isEmpty()) return login((k.equals("code") ? "wx" : k.replace("Code", "")) + ":" + r.s(k));
        }
        return login("dev:" + r.s("deviceId"));
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> question(Object id) {
        for (Object o : (List<?>) data.get("questions")) {
            if (String.valueOf(((Map<?, ?>) o).get("id")).equals(String.valueOf(id))) return (Map<String, Object>) o;
        }
        throw new Fail(400, "没有这道题");
    }

    Object checkAnswer(Req r) {
        User u = user(r, true);
        Map<String, Object> q = question(r.s("id").isEmpty() ? u.info.get("currentQuestionId") : r.s("id"));
        boolean right = String.valueOf(q.get("answer")).equalsIgnoreCase(r.s("selection"));
        u.info.put("continueTime", right ? num(u.info.get("continueTime")).intValue() + 1 : 0);
        if (right) {
            u.info.put("todayCorrectCount", num(u.info.get("todayCorrectCount")).intValue() + 1);
            u.info.put("totalCorrectCount", num(u.info.get("totalCorrectCount")).intValue() + 1);
            pay(u, q.get("money"));
            List<?> qs = (List<?>) data.get("questions");
            u.info.put("currentQuestionId", ((Map<?, ?>) qs.get((qs.indexOf(q) + 1) % qs.size())).get("id"));
        }
        return Map.of("result", right);
    }

    /** Adds money to the user's balance (to the cent) and returns it. */
    double pay(User u, Object money) {
        double m = num(money).doubleValue();
        u.info.put("currentMoney", Math.round((num(u.info.get("currentMoney")).doubleValue() + m) * 100) / 100.0);
        u.info.put("canOutMoney", u.info.get("currentMoney"));
        return m;
    }

    Map<String, Object> order(User u, String packageId) {
        for (Object o : (List<?>) data.get("packages")) {
            Map<?, ?> p = (Map<?, ?>) o;
            if (!String.valueOf(p.get("id")).equals(packageId)) continue;
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("orderNo", "NO" + (nextOrder++));
            order.put("userId", u.info.get("userId"));
            order.put("name", p.get("name"));
            order.put("amount", p.get("amount"));
            order.put("days", p.get("days"));
            // Orders stay unpaid in this stub until a test calls markPaid. Nothing here takes a
            // payment notification from WeChat Pay or Alipay.
            order.put("paid", false);
            orders.put((String) order.get("orderNo"), order);
            return order;
        }
        throw new Fail(1, "没有这个套餐");
    }

    static Map<String, Object> wxOrderInfo(Map<String, Object> o) {
        Map<String, Object> m = new LinkedHashMap<>();
        // In this stub, appid, partnerid and sign are empty, and prepayid is only the stub's own
        // order number. WeChat Pay's app payment parameters differ: the prepay id comes from
        // WeChat, and sign is computed over the other fields.
        m.put("appid", "");
        m.put("partnerid", "");
        m.put("prepayid", o.get("orderNo"));
        m.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        m.put("timestamp", String.valueOf(now() / 1000));
        m.put("package", "Sign=WXPay");
        m.put("sign", "");
        return m;
    }

    /** Marks the order paid and extends its user's VIP by the package's days. */
    void markPaid(String orderNo) {
        Map<String, Object> o = orders.get(orderNo);
        if (o == null) throw new IllegalArgumentException("no order " + orderNo);
        o.put("paid", true);
        User u = users.get(o.get("userId"));
        if (u != null) {
            long from = Math.max(now(), num(u.info.get("memberEnd")).longValue());
            u.info.put("memberEnd", from + num(o.get("days")).longValue() * 86_400_000L);
            u.info.put("memberStatus", "1");
        }
    }
}
