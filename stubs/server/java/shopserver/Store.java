// Stand-in for the app's two back ends (PHP API and Java API) and its H5 pages, not the real server: the in-memory store.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** All state of one server instance. Money is kept in fen, times in epoch milliseconds. */
final class Store {
    static final int PAGE_SIZE = 10;
    static final long PAY_WINDOW_MS = 30 * 60 * 1000L;

    static final class Goods {
        int goods_id, cate_id, price, sale_price, distribute_price, freight_fee, unit, volume, sale_num, points_value;
        int[] types;
        String title, goods_rule, description, goods_intro;
        final List<Review> reviews = new ArrayList<>();

        boolean hasType(int t) {
            for (int x : types) if (x == t) return true;
            return false;
        }
    }

    static final class User {
        int id, isVip;
        String mobile, password, token, nickname, avatar, realname, card, openid;
        long balance;
        boolean regCoupon;
        User inviter;
        Invoice vat;
        final Map<Integer, Integer> cart = new LinkedHashMap<>();
        final Map<Integer, Long> cartTime = new HashMap<>();
        final List<Address> addresses = new ArrayList<>();
        final List<Invoice> heads = new ArrayList<>();
        final List<Record> records = new ArrayList<>();
        final List<Coupon> coupons = new ArrayList<>();
        final List<InvoiceReq> invoiceReqs = new ArrayList<>();

        Address defaultAddress() {
            for (Address a : addresses) if (a.def) return a;
            return addresses.isEmpty() ? null : addresses.get(0);
        }
    }

    static final class Address {
        int id;
        boolean def;
        String name, mobile, detail, province, city, district;
    }

    static final class Invoice {
        int id;
        String title, taxNumber, regAddress, regTel, bank, account;
    }

    /** A wallet line: tx_type 1 income, 2 expense. Earnings (credits) count towards the wallet totals. */
    static final class Record {
        int id, txType, status;
        String title, statusName;
        long fen, time;
        boolean earning;
    }

    static final class Coupon {
        int id, discount, fullAmount;
        String title;
        long endTime;
        boolean used;
    }

    static final class Order {
        int id, orderAmount, freight, payAmount, discount, usepoints, payType, addressId;
        int status = 1, dist;
        String num, express, remarks, hName, hMobile, hAddress;
        long addTime, payTime, endTime;
        boolean invoiced;
        User user;
        Coupon coupon;
        final List<Item> items = new ArrayList<>();
        final List<String[]> trace = new ArrayList<>();
    }

    static final class Item {
        int id, num, salePrice, comment;
        Goods g;
    }

    /** After-sales order. Status 1 pending, 2 refused, 3 approved (send back), 4 refunded. */
    static final class Ret {
        int id, status = 1;
        String num, reason, tracking;
        long addTime;
        boolean shown;
        Order order;
        final Map<Item, Integer> lines = new LinkedHashMap<>();
        final List<String> imgs = new ArrayList<>();

        long amount() {
            long a = 0;
            for (Map.Entry<Item, Integer> e : lines.entrySet()) a += (long) e.getKey().salePrice * e.getValue();
            return a;
        }
    }

    static final class InvoiceReq {
        int id, invoiceType, type;
        String num, orderStr, head, taxNo;
        long amount, addTime;
    }

    static final class Review {
        String nickname, avatar, content, img;
        int star;
        long time;
    }

    static final class Upload {
        final String filename, type;
        final byte[] bytes;

        Upload(String filename, String type, byte[] bytes) {
            this.filename = filename;
            this.type = type;
            this.bytes = bytes;
        }
    }

    final JsonObject data;
    final Map<Integer, Goods> goods = new LinkedHashMap<>();
    final List<User> users = new ArrayList<>();
    final Map<Integer, Order> orders = new LinkedHashMap<>();
    final List<Ret> rets = new ArrayList<>();
    final Map<String, String> sms = new HashMap<>();
    final Map<String, String> lastSms = new HashMap<>();
    final Map<String, Upload> uploads = new HashMap<>();
    final Map<String, Integer> articleViews = new HashMap<>();
    final SecureRandom rnd = new SecureRandom();
    String versionNum = "1.2.5";
    int isForce;
    private int seq = 1, orderSeq = 1000, itemSeq = 100;

    Store() {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/shopserver/shop.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("shopserver/shop.json not on the class path", e);
        }
        Gson gson = new Gson();
        for (JsonElement e : data.getAsJsonArray("goods")) {
            Goods g = gson.fromJson(e, Goods.class);
            goods.put(g.goods_id, g);
        }
    }

    int nextId() {
        return seq++;
    }

    int nextOrderId() {
        return ++orderSeq;
    }

    int nextItemId() {
        return ++itemSeq;
    }

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(rnd.nextInt(10));
        return sb.toString();
    }

    String newToken() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) sb.append(Integer.toHexString(rnd.nextInt(16)));
        return sb.toString();
    }

    User byMobile(String mobile) {
        for (User u : users) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    User byToken(String token) {
        if (token == null) return null;
        for (User u : users) if (token.equals(u.token)) return u;
        return null;
    }

    User byOpenid(String openid) {
        for (User u : users) if (openid.equals(u.openid)) return u;
        return null;
    }

    User newUser(String mobile) {
        User u = new User();
        u.id = users.size() + 1;
        u.mobile = mobile;
        u.nickname = "用户" + mobile.substring(mobile.length() - 4);
        u.avatar = "/img/avatar_" + u.id + ".png";
        users.add(u);
        return u;
    }

    /** Saves an uploaded file and returns its path on this server. */
    String saveUpload(Upload up) {
        String fn = up.filename == null ? "" : up.filename;
        int dot = fn.lastIndexOf('.');
        String ext = dot >= 0 && fn.length() - dot <= 5 ? fn.substring(dot).toLowerCase() : ".jpg";
        String name = "f" + nextId() + ext.replaceAll("[^.a-z0-9]", "");
        uploads.put(name, up);
        return "/upload/" + name;
    }

    Goods goods(int id) {
        return goods.get(id);
    }

    /** Cancels an unpaid order whose payment window has passed. */
    void expire(Order o) {
        if (o.status == 1 && System.currentTimeMillis() - o.addTime > PAY_WINDOW_MS) cancel(o);
    }

    void cancel(Order o) {
        o.status = 4;
        o.endTime = System.currentTimeMillis();
        if (o.coupon != null) o.coupon.used = false;
    }

    void markPaid(Order o, int payType) {
        o.status = 2;
        o.dist = 1;
        o.payType = payType;
        o.payTime = System.currentTimeMillis();
        for (Item it : o.items) it.g.sale_num += it.num;
    }

    void ship(Order o) {
        JsonObject c = data.getAsJsonObject("carrier");
        o.dist = 2;
        o.express = c.get("prefix").getAsString() + digits(10);
        String now = Api.fmt(System.currentTimeMillis());
        o.trace.add(new String[]{now, "【" + c.get("name").getAsString() + "】已揽收，运单号 " + o.express});
        o.trace.add(new String[]{now, "快件运输中，发往 " + o.hAddress});
    }

    Record record(User u, String title, long fen, int txType, int status, String statusName, boolean earning) {
        Record r = new Record();
        r.id = nextId();
        r.title = title;
        r.fen = fen;
        r.txType = txType;
        r.status = status;
        r.statusName = statusName;
        r.time = System.currentTimeMillis();
        r.earning = earning;
        u.records.add(0, r);
        return r;
    }

    JsonArray arr(String key) {
        return data.getAsJsonArray(key);
    }
}
