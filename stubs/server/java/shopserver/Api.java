// Stand-in for the app's two back ends (PHP API and Java API) and its H5 pages, not the real server: the endpoints.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import shopserver.Store.Address;
import shopserver.Store.Coupon;
import shopserver.Store.Goods;
import shopserver.Store.Invoice;
import shopserver.Store.InvoiceReq;
import shopserver.Store.Item;
import shopserver.Store.Order;
import shopserver.Store.Record;
import shopserver.Store.Ret;
import shopserver.Store.Review;
import shopserver.Store.Upload;
import shopserver.Store.User;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

/** Endpoint handlers, keyed by the lower-cased path (without the Java API's "lnjy/" prefix). */
final class Api {
    interface H {
        Object run(Req r);
    }

    /** A business error: answered as {code, msg, data}. */
    static final class Fail extends RuntimeException {
        final int code;
        final Object data;

        Fail(int code, String msg, Object data) {
            super(msg, null, false, false);
            this.code = code;
            this.data = data;
        }
    }

    /** One request: parameters (query, form or multipart text parts), uploaded files, host and user. */
    static final class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, Upload> files = new LinkedHashMap<>();
        String host;
        User user;

        /** The value, or null when missing, "" or "null". */
        String s(String k) {
            String v = p.get(k);
            return v == null || v.trim().isEmpty() || "null".equals(v.trim()) ? null : v.trim();
        }

        int i(String k, int def) {
            String v = s(k);
            if (v == null) return def;
            try {
                return new BigDecimal(v).intValueExact();
            } catch (RuntimeException e) {
                throw err("参数错误：" + k);
            }
        }

        String need(String k, String msg) {
            String v = s(k);
            if (v == null) throw err(msg);
            return v;
        }

        String abs(String path) {
            return path == null ? "" : path.startsWith("http") ? path : "http://" + host + path;
        }
    }

    static Fail err(String msg) {
        return new Fail(400, msg, null);
    }

    final Store st;
    final Map<String, H> routes = new HashMap<>();

    Api(Store st) {
        this.st = st;
        general();
        account();
        user();
        goods();
        orders();
        afterSales();
        java();
        h5();
    }

    void on(String path, H h) {
        routes.put(path.toLowerCase(Locale.ROOT), h);
    }

    static boolean needsUser(String p) {
        return p.startsWith("user/") || p.startsWith("order/") && !p.equals("order/refundreasonlist")
                || p.startsWith("partner/") || p.startsWith("shoppingcart/") || p.startsWith("customerapi/");
    }

    // ---------------------------------------------------------------- helpers

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String yuan(long fen) {
        long a = Math.abs(fen);
        return (fen < 0 ? "-" : "") + a / 100 + "." + (a % 100 < 10 ? "0" : "") + a % 100;
    }

    static String fmt(long ms) {
        return ms <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(ms));
    }

    static String unitName(int unit) {
        return unit == 1 ? "瓶" : "箱";
    }

    static int page(Req r) {
        return Math.max(1, r.i("page", 1));
    }

    static <T> List<T> page(List<T> all, Req r) {
        int from = (page(r) - 1) * Store.PAGE_SIZE;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + Store.PAGE_SIZE)));
    }

    /** A PHP paged list: {key: rows of this page, page, total}. */
    static <T> Map<String, Object> plist(String key, List<T> all, Req r, Function<T, Object> view) {
        List<Object> rows = new ArrayList<>();
        for (T t : page(all, r)) rows.add(view.apply(t));
        return map(key, rows, "page", page(r), "total", all.size());
    }

    static String mobile(Req r) {
        String m = r.s("mobile");
        if (m == null || m.length() < 11) throw err("请输入正确的手机号");
        return m;
    }

    void checkCode(String mobile, int type, Req r) {
        String key = mobile + "#" + type, code = r.s("sms_code");
        if (code == null || !code.equals(st.sms.get(key))) throw err("验证码错误");
        st.sms.remove(key);
    }

    static String newPassword(Req r, String key) {
        String p = r.s(key);
        if (p == null || p.length() < 6) throw err("密码不能少于6位");
        if (!p.equals(r.s("password_again"))) throw err("两次输入的密码不一致");
        return p;
    }

    Map<String, Object> wallet(User u) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long day = c.getTimeInMillis();
        c.set(Calendar.DAY_OF_MONTH, 1);
        long month = c.getTimeInMillis(), today = 0, inMonth = 0, total = 0;
        for (Record rec : u.records) {
            if (!rec.earning) continue;
            total += rec.fen;
            if (rec.time >= month) inMonth += rec.fen;
            if (rec.time >= day) today += rec.fen;
        }
        return map("today_amount", yuan(today), "month_amount", yuan(inMonth), "total_amount", yuan(total));
    }

    Map<String, Object> userView(User u, Req r) {
        return map("user_id", String.valueOf(u.id), "token", u.token, "mobile", u.mobile, "nickname", u.nickname,
                "avatar_url", r.abs(u.avatar), "qrcode_url", r.abs("/img/qrcode_" + u.id + ".png"),
                "realname", u.realname == null ? "" : u.realname, "card", u.card == null ? "" : u.card,
                "is_vip", u.isVip, "is_jump_bound", 0, "format_balance", yuan(u.balance), "wallet", wallet(u));
    }

    Map<String, Object> login(User u, Req r) {
        u.token = st.newToken();
        return userView(u, r);
    }

    Map<String, Object> goodsView(Goods g, Req r) {
        String cover = r.abs("/img/goods_" + g.goods_id + ".png"), show = r.abs("/img/goods_" + g.goods_id + "_detail.png");
        return map("goods_id", String.valueOf(g.goods_id), "id", String.valueOf(g.goods_id), "title", g.title,
                "goods_name", g.title, "category_id", g.cate_id, "cover_url", cover, "cover", cover,
                "show_pic_url", show, "show_pic", show, "price", g.price, "sale_price", g.sale_price,
                "freight_fee", g.freight_fee, "distribute_price", g.distribute_price, "format_price", yuan(g.price),
                "format_sale_price", yuan(g.sale_price), "format_freight_fee", yuan(g.freight_fee),
                "format_distribute_price", yuan(g.distribute_price), "unit", g.unit, "unit_name", unitName(g.unit),
                "volume", g.volume, "volume_name", g.volume + "ml", "sale_num", String.valueOf(g.sale_num),
                "goods_rule", g.goods_rule, "description", g.description, "goods_intro", g.goods_intro,
                "points_value", g.points_value, "is_new", g.hasType(1) ? 1 : 0, "status", 1);
    }

    List<Object> goodsViews(List<Goods> list, Req r) {
        List<Object> out = new ArrayList<>();
        for (Goods g : list) out.add(goodsView(g, r));
        return out;
    }

    /** Goods sold for money (points goods excluded), optionally of one type or category, or matching keywords. */
    List<Goods> shopGoods(int type, int cate, String keywords) {
        List<Goods> out = new ArrayList<>();
        for (Goods g : st.goods.values()) {
            if (g.points_value > 0 || type > 0 && !g.hasType(type) || cate > 0 && g.cate_id != cate) continue;
            if (keywords != null && !g.title.contains(keywords) && !g.goods_rule.contains(keywords)) continue;
            out.add(g);
        }
        return out;
    }

    List<Goods> pointGoods() {
        List<Goods> out = new ArrayList<>();
        for (Goods g : st.goods.values()) if (g.points_value > 0) out.add(g);
        return out;
    }

    Goods goodsParam(Req r, String key) {
        Goods g = st.goods(r.i(key, 0));
        if (g == null) throw err("商品不存在");
        return g;
    }

    List<Object> ads(Req r) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : st.arr("ads")) {
            JsonObject a = e.getAsJsonObject();
            out.add(map("ad_id", a.get("ad_id").getAsString(), "cover_url", r.abs("/img/" + a.get("img").getAsString() + ".png"),
                    "full_url", r.abs("/h5/" + a.get("page").getAsString())));
        }
        return out;
    }

    // ---------------------------------------------------------------- default, article, region

    void general() {
        on("default/getInitInfo", r -> {
            Map<String, Object> c = map("startup_pic", r.abs("/img/startup.png"), "service_tel", st.data.get("service_tel").getAsString());
            String[][] pages = {{"register_pro_html", "register"}, {"privacy_pro_html", "privacy"}, {"increase_html", "increase"},
                    {"index_html", "story"}, {"cooperation_html", "cooperation"}, {"reward_html", "reward"}, {"promotion_html", "promotion"}};
            for (String[] p : pages) c.put(p[0], r.abs("/h5/" + p[1] + ".html"));
            return map("config", c);
        });
        on("default/renewVersion", r -> map("version_num", st.versionNum, "is_force", st.isForce,
                "download", r.abs("/download/winemall.apk"), "intro", "1.修复已知问题\n2.优化购物体验", "time_interval", 0));
        on("default/sendSMS", r -> {
            String mobile = mobile(r);
            int type = r.i("type", 0);
            if (type < 1 || type > 6) throw err("验证码类型错误");
            User u = st.byMobile(mobile);
            if (type == 1 && u != null) throw err("该手机号已注册");
            if (type == 3 && u == null) throw err("该手机号未注册");
            if (type == 5 && u != null) throw err("该手机号已被使用");
            String code = st.digits(6);
            st.sms.put(mobile + "#" + type, code);
            st.lastSms.put(mobile, code);
            // The code is only written to the server console and kept in the sms and lastSms maps,
            // so it has to be read from the log; no text message is sent, unlike a real SMS
            // service, which delivers the code to the phone.
            System.out.println("[shopserver] SMS code for " + mobile + " (type " + type + "): " + code);
            return null;
        });
        on("article/getProblemList", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : st.arr("faq")) all.add(e.getAsJsonObject());
            return plist("list", all, r, f -> map("problem_id", String.valueOf(all.indexOf(f) + 1),
                    "title", f.get("title").getAsString(), "content", f.get("content").getAsString()));
        });
        on("article/getArticleList", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : st.arr("articles")) all.add(e.getAsJsonObject());
            return plist("list", all, r, a -> {
                String id = String.valueOf(all.indexOf(a) + 1);
                return map("article_id", id, "title", a.get("title").getAsString(), "summary", a.get("summary").getAsString(),
                        "title_pic_url", r.abs("/img/article_" + id + ".png"), "format_publish_date", a.get("publish_date").getAsString(),
                        "appraise_count", String.valueOf(views(id, a, 0)));
            });
        });
        on("article/getArticleOne", r -> {
            int id = r.i("article_id", 0);
            JsonArray all = st.arr("articles");
            if (id < 1 || id > all.size()) throw err("文章不存在");
            JsonObject a = all.get(id - 1).getAsJsonObject();
            return map("article_id", String.valueOf(id), "title", a.get("title").getAsString(), "author", a.get("info_source").getAsString(),
                    "info_source", a.get("info_source").getAsString(), "format_publish_date", a.get("publish_date").getAsString(),
                    "appraise_count", String.valueOf(views(String.valueOf(id), a, 1)), "content", a.get("content").getAsString());
        });
        on("region", r -> st.data.get("regions"));
    }

    int views(String id, JsonObject a, int add) {
        int v = st.articleViews.getOrDefault(id, a.get("views").getAsInt()) + add;
        st.articleViews.put(id, v);
        return v;
    }

    // ---------------------------------------------------------------- login

    void account() {
        on("login/register", r -> {
            String mobile = mobile(r);
            if (st.byMobile(mobile) != null) throw err("该手机号已注册");
            String pwd = newPassword(r, "password");
            int inviter = r.i("inviter_id", 0);
            if (inviter < 0 || inviter > st.users.size()) throw err("邀请人不存在");
            checkCode(mobile, 1, r);
            User u = st.newUser(mobile);
            u.password = pwd;
            if (inviter > 0) u.inviter = st.users.get(inviter - 1);
            return login(u, r);
        });
        on("login/pwdLogin", r -> {
            User u = st.byMobile(mobile(r));
            if (u == null) throw err("该手机号未注册");
            String pwd = r.s("password");
            if (pwd == null || !pwd.equals(u.password)) throw err("密码错误");
            return login(u, r);
        });
        on("login/codeLogin", r -> {
            User u = st.byMobile(mobile(r));
            if (u == null) throw err("该手机号未注册");
            checkCode(u.mobile, 4, r);
            return login(u, r);
        });
        on("login/retrievePassword", r -> {
            User u = st.byMobile(mobile(r));
            if (u == null) throw err("该手机号未注册");
            String pwd = newPassword(r, "password");
            checkCode(u.mobile, 3, r);
            u.password = pwd;
            u.token = null;
            return null;
        });
        on("login/wxLogin", r -> {
            String openid = r.need("openid", "微信授权失败");
            User u = st.byOpenid(openid);
            if (u != null) return login(u, r);
            return map("user_id", "", "token", "", "openid", openid, "nickname", "", "avatar_url", "", "is_vip", 0, "is_jump_bound", 1);
        });
        on("login/boundLogin", r -> {
            String openid = r.need("openid", "微信授权失败"), mobile = mobile(r);
            checkCode(mobile, 6, r);
            User u = st.byMobile(mobile);
            if (u == null) u = st.newUser(mobile);
            User old = st.byOpenid(openid);
            if (old != null) old.openid = null;
            u.openid = openid;
            return login(u, r);
        });
    }

    // ---------------------------------------------------------------- user, address, invoice, wallet, partner

    Map<String, String> regionNames(String p, String c, String d) {
        for (JsonElement pe : st.arr("regions")) {
            JsonObject po = pe.getAsJsonObject();
            if (!po.get("id").getAsString().equals(p)) continue;
            for (JsonElement ce : po.getAsJsonArray("children")) {
                JsonObject co = ce.getAsJsonObject();
                if (!co.get("id").getAsString().equals(c)) continue;
                for (JsonElement de : co.getAsJsonArray("children")) {
                    JsonObject dobj = de.getAsJsonObject();
                    if (dobj.get("id").getAsString().equals(d)) {
                        Map<String, String> m = new HashMap<>();
                        m.put("p", po.get("name").getAsString());
                        m.put("c", co.get("name").getAsString());
                        m.put("d", dobj.get("name").getAsString());
                        return m;
                    }
                }
            }
        }
        return null;
    }

    String provinces(Address a) {
        Map<String, String> n = regionNames(a.province, a.city, a.district);
        return n == null ? "" : n.get("p") + " " + n.get("c") + " " + n.get("d");
    }

    Map<String, Object> addressView(Address a) {
        String prov = provinces(a);
        return map("address_id", a.id, "name", a.name, "mobile", a.mobile, "address", a.detail,
                "province_id", a.province, "city_id", a.city, "district_id", a.district, "provinces_str", prov,
                "full_address", prov.replace(" ", "") + a.detail, "is_default", a.def ? 1 : 2);
    }

    Map<String, Object> invoiceView(Invoice v) {
        return map("invoice_id", v.id, "title", v.title, "tax_number", v.taxNumber, "register_address", v.regAddress,
                "register_tel", v.regTel, "deposit_bank", v.bank, "deposit_account", v.account);
    }

    Map<String, Object> recordView(Record rec) {
        return map("trans_id", String.valueOf(rec.id), "title", rec.title, "status_name", rec.statusName,
                "format_upd_time", fmt(rec.time), "postal_amount", (rec.txType == 2 ? "-" : "+") + yuan(rec.fen),
                "tx_type", rec.txType, "type", rec.txType, "status", rec.status);
    }

    /** Accounts registered with u as their inviter. */
    List<User> invitees(User u) {
        List<User> out = new ArrayList<>();
        for (User x : st.users) if (x.inviter == u) out.add(x);
        return out;
    }

    /** The team: direct members (u's invitees), then indirect ones (their invitees). */
    List<User> team(User u) {
        List<User> team = invitees(u);
        for (User d : invitees(u)) team.addAll(invitees(d));
        return team;
    }

    /** The paid orders of these users: {count, fen}. */
    long[] paid(List<User> users) {
        long[] n = new long[2];
        for (Order o : st.orders.values()) {
            if (!users.contains(o.user) || o.status != 2 && o.status != 3) continue;
            n[0]++;
            n[1] += o.payAmount;
        }
        return n;
    }

    void user() {
        on("user/getPersonalInfo", r -> userView(r.user, r));
        on("user/getMyInfo", r -> userView(r.user, r));
        on("user/changePassword", r -> {
            String ori = r.s("ori_password");
            if (ori == null || !ori.equals(r.user.password)) throw err("原密码错误");
            r.user.password = newPassword(r, "new_password");
            return null;
        });
        on("user/editInfo", r -> {
            User u = r.user;
            String mobile = r.s("mobile");
            if (mobile != null && !mobile.equals(u.mobile)) {
                if (mobile.length() < 11) throw err("请输入正确的手机号");
                if (st.byMobile(mobile) != null) throw err("该手机号已被使用");
                checkCode(mobile, 5, r);
                u.mobile = mobile;
            }
            String nick = r.s("nickname");
            if (nick != null) u.nickname = nick;
            Upload f = r.files.get("file");
            if (f != null && f.bytes.length > 0) u.avatar = st.saveUpload(f);
            return null;
        });
        on("user/getMyAddress", r -> {
            List<Address> all = new ArrayList<>(r.user.addresses);
            all.sort((a, b) -> Boolean.compare(b.def, a.def));
            return plist("list", all, r, this::addressView);
        });
        on("user/getMyDefaultAddress", r -> {
            Address a = r.user.defaultAddress();
            return a == null ? null : addressView(a);
        });
        on("user/editAddress", r -> {
            User u = r.user;
            int id = r.i("address_id", 0);
            Address a = null;
            if (id > 0) {
                for (Address x : u.addresses) if (x.id == id) a = x;
                if (a == null) throw err("收货地址不存在");
            }
            String name = r.need("name", "请填写收货人"), mobile = r.need("mobile", "请填写手机号");
            String detail = r.need("address", "请填写详细地址");
            String p = r.s("province_id"), c = r.s("city_id"), d = r.s("district_id");
            if (regionNames(p, c, d) == null) throw err("请选择所在地区");
            if (a == null) {
                a = new Address();
                a.id = st.nextId();
                u.addresses.add(a);
            }
            a.name = name;
            a.mobile = mobile;
            a.detail = detail;
            a.province = p;
            a.city = c;
            a.district = d;
            boolean def = r.i("is_default", 2) == 1 || u.addresses.size() == 1;
            if (def) for (Address x : u.addresses) x.def = false;
            a.def = def;
            return addressView(a);
        });
        on("user/delAddress", r -> {
            int id = r.i("address_id", 0);
            if (!r.user.addresses.removeIf(a -> a.id == id)) throw err("收货地址不存在");
            return null;
        });
        on("user/getMyInvoice", r -> {
            if (r.i("type", 2) == 1) {
                List<Object> out = new ArrayList<>();
                for (Invoice v : r.user.heads) out.add(invoiceView(v));
                return out;
            }
            return r.user.vat == null ? null : invoiceView(r.user.vat);
        });
        on("user/editInvoice", r -> {
            Invoice v = r.user.vat == null ? new Invoice() : r.user.vat;
            String title = r.need("title", "请填写单位名称"), tax = r.need("tax_number", "请填写纳税人识别号");
            String addr = r.need("register_address", "请填写注册地址"), tel = r.need("register_tel", "请填写注册电话");
            String bank = r.need("deposit_bank", "请填写开户银行"), account = r.need("deposit_account", "请填写银行账户");
            if (v.id == 0) v.id = st.nextId();
            v.title = title;
            v.taxNumber = tax;
            v.regAddress = addr;
            v.regTel = tel;
            v.bank = bank;
            v.account = account;
            r.user.vat = v;
            return invoiceView(v);
        });
        on("user/delMyInvoice", r -> {
            if (r.user.vat == null) throw err("暂无增票资质");
            r.user.vat = null;
            return null;
        });
        on("user/getMyWalletInfo", r -> {
            Map<String, Object> m = plist("list", r.user.records, r, this::recordView);
            m.put("format_balance", yuan(r.user.balance));
            return m;
        });
        on("user/walletWithdrawal", r -> {
            long fen;
            try {
                fen = new BigDecimal(r.need("amount", "请输入提现金额")).longValue();
            } catch (NumberFormatException e) {
                throw err("请输入正确的金额");
            }
            if (fen <= 0) throw err("请输入提现金额");
            if (fen > r.user.balance) throw err("余额不足");
            String name = r.need("realname", "请填写真实姓名"), account = r.need("account", "请填写收款账号");
            r.user.balance -= fen;
            String title = (r.i("type", 1) == 3 ? "提现到银行卡 " : "提现到支付宝 ") + name + " " + account;
            st.record(r.user, title, fen, 2, 1, "审核中", false);
            return null;
        });
        on("partner/addPartner", r -> {
            User u = r.user;
            if (u.isVip == 1) throw err("您已是合伙人");
            String card = r.need("card", "请填写身份证号"), name = r.need("realname", "请填写真实姓名");
            r.need("address", "请填写地址");
            if (card.length() != 15 && card.length() != 18) throw err("身份证号格式错误");
            u.card = card;
            u.realname = name;
            u.isVip = 1;
            return null;
        });
        on("partner/partnerIndex", r -> {
            Map<String, Object> w = wallet(r.user);
            List<User> team = team(r.user);
            return map("user_amount", yuan(r.user.balance), "team_count", String.valueOf(team.size()),
                    "today_amount", w.get("today_amount"), "team_amount", yuan(paid(team)[1]));
        });
        on("partner/myRecommend", r -> {
            List<User> team = team(r.user);
            int direct = invitees(r.user).size();
            return map("nickname", r.user.nickname, "avatar_url", r.abs(r.user.avatar), "direct_num", String.valueOf(direct),
                    "indirect_num", String.valueOf(team.size() - direct), "team_amount", yuan(paid(team)[1]),
                    "team_data", plist("list", team, r, x -> {
                        long[] p = paid(Collections.singletonList(x));
                        return map("user_id", String.valueOf(x.id), "avatar_url", r.abs(x.avatar), "nickname", x.nickname,
                                "direct_num", String.valueOf(invitees(x).size()), "order_num", String.valueOf(p[0]),
                                "order_amount", yuan(p[1]));
                    }));
        });
        on("partner/getRewardDetail", r -> {
            List<Record> all = new ArrayList<>();
            for (Record rec : r.user.records) if (rec.earning) all.add(rec);
            return plist("list", all, r, rec -> map("trans_id", String.valueOf(rec.id), "title", rec.title, "status", rec.status,
                    "status_name", rec.statusName, "format_upd_time", fmt(rec.time), "format_reward_price", yuan(rec.fen)));
        });
    }

    // ---------------------------------------------------------------- goods, cart

    void goods() {
        on("goods/getGoodsCate", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonElement e : st.arr("categories")) {
                JsonObject c = e.getAsJsonObject();
                out.add(map("cate_id", c.get("cate_id").getAsString(), "cate_name", c.get("cate_name").getAsString()));
            }
            return out;
        });
        on("goods/getGoodsList", r -> {
            List<Goods> all = shopGoods(r.i("type", 0), r.i("cate_id", 0), r.s("keywords"));
            return plist("list", all, r, g -> goodsView(g, r));
        });
        on("goods/getIndexGoods", r -> map("ad_list", ads(r), "rec_goods", plist("list", shopGoods(0, 0, null), r, g -> goodsView(g, r))));
        on("goods/getMallIndexGoods", r -> map("ad_list", ads(r), "rec_goods", goodsViews(shopGoods(2, 0, null), r),
                "new_goods", goodsViews(shopGoods(1, 0, null), r), "goods", goodsViews(shopGoods(3, 0, null), r)));
        on("goods/getGoodsDetail", r -> goodsView(goodsParam(r, "goods_id"), r));
        on("ShoppingCart/addShopCart", r -> {
            Goods g = goodsParam(r, "goods_id");
            int num = r.i("num", 1), type = r.i("type", 1);
            if (num < 1) throw err("数量不能小于1");
            Map<Integer, Integer> cart = r.user.cart;
            cart.put(g.goods_id, type == 2 ? num : cart.getOrDefault(g.goods_id, 0) + num);
            r.user.cartTime.putIfAbsent(g.goods_id, System.currentTimeMillis());
            return null;
        });
        on("ShoppingCart/getShopCartList", r -> {
            List<Object> out = new ArrayList<>();
            for (Map.Entry<Integer, Integer> e : r.user.cart.entrySet()) {
                Goods g = st.goods(e.getKey());
                long t = r.user.cartTime.getOrDefault(g.goods_id, 0L);
                out.add(map("goods_id", String.valueOf(g.goods_id), "num", e.getValue(), "title", g.title,
                        "cover_url", r.abs("/img/goods_" + g.goods_id + ".png"), "format_price", yuan(g.sale_price),
                        "price", yuan(g.sale_price), "format_freight_fee", yuan(g.freight_fee), "unit_name", unitName(g.unit),
                        "volume_name", g.volume + "ml", "add_time", String.valueOf(t / 1000), "format_add_time", fmt(t),
                        "status", "1", "status_text", "正常"));
            }
            return out;
        });
        on("ShoppingCart/delShopCart", r -> {
            boolean any = false;
            for (String id : r.need("goods_id", "请选择商品").split(",")) {
                try {
                    any |= r.user.cart.remove(Integer.parseInt(id.trim())) != null;
                    r.user.cartTime.remove(Integer.parseInt(id.trim()));
                } catch (NumberFormatException e) {
                    throw err("参数错误：goods_id");
                }
            }
            if (!any) throw err("购物车中没有该商品");
            return null;
        });
    }

    // ---------------------------------------------------------------- orders

    /** The priced lines of "goodsId,num|goodsId,num", with coupons and freight. */
    static final class Quote {
        final List<Goods> goods = new ArrayList<>();
        final List<Integer> nums = new ArrayList<>();
        final List<Coupon> usable = new ArrayList<>();
        int amount, freight, discount, points, pay;
        Coupon coupon;
    }

    Quote quote(User u, Req r) {
        String params = r.s("params") != null ? r.s("params") : r.need("goods_str", "请选择商品");
        boolean pointsOrder = "1".equals(r.s("isUsePoint"));
        Quote q = new Quote();
        int count = 0;
        for (String line : params.split("\\|")) {
            String[] kv = line.split(",");
            int id, num;
            try {
                id = Integer.parseInt(kv[0].trim());
                num = Integer.parseInt(kv[1].trim());
            } catch (RuntimeException e) {
                throw err("商品参数错误");
            }
            Goods g = st.goods(id);
            if (g == null) throw err("商品不存在");
            if (num < 1) throw err("数量不能小于1");
            if (pointsOrder && g.points_value <= 0) throw err(g.title + "不支持酒水币兑换");
            if (!pointsOrder && g.points_value > 0) throw err(g.title + "请在酒水币商城兑换");
            q.goods.add(g);
            q.nums.add(num);
            q.amount += g.sale_price * num;
            q.points += g.points_value * num;
            q.freight += pointsOrder ? 0 : g.freight_fee;
            count += num;
        }
        if (pointsOrder) {
            JsonObject f = st.data.getAsJsonObject("point_post_fee");
            q.freight = f.get("base").getAsInt() + (count - 1) * f.get("extra").getAsInt();
        } else {
            String couponId = r.s("couponId");
            for (Coupon c : u.coupons) {
                if (c.used || c.endTime < System.currentTimeMillis() || c.fullAmount > q.amount) continue;
                if (String.valueOf(c.id).equals(couponId)) {
                    q.coupon = c;
                    q.usable.add(0, c);
                } else {
                    q.usable.add(c);
                }
            }
            if (q.coupon != null) q.discount = Math.min(q.coupon.discount, q.amount + q.freight);
        }
        q.pay = q.amount + q.freight - q.discount;
        return q;
    }

    Address orderAddress(User u, Req r) {
        int id = r.i("addressId", r.i("address_id", 0));
        if (id > 0) {
            for (Address a : u.addresses) if (a.id == id) return a;
            throw err("收货地址不存在");
        }
        Address a = u.defaultAddress();
        if (a == null) throw err("请选择收货地址");
        return a;
    }

    Order createOrder(Req r) {
        User u = r.user;
        Address a = orderAddress(u, r);
        Quote q = quote(u, r);
        Order o = new Order();
        o.id = st.nextOrderId();
        o.addTime = System.currentTimeMillis();
        o.num = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date(o.addTime)) + o.id;
        o.user = u;
        o.orderAmount = q.amount;
        o.freight = q.freight;
        o.discount = q.discount;
        o.payAmount = q.pay;
        o.usepoints = q.points;
        o.remarks = r.s("remarks") == null ? "" : r.s("remarks");
        o.addressId = a.id;
        o.hName = a.name;
        o.hMobile = a.mobile;
        o.hAddress = provinces(a).replace(" ", "") + a.detail;
        o.coupon = q.coupon;
        if (q.coupon != null) q.coupon.used = true;
        for (int i = 0; i < q.goods.size(); i++) {
            Item it = new Item();
            it.id = st.nextItemId();
            it.g = q.goods.get(i);
            it.num = q.nums.get(i);
            it.salePrice = it.g.sale_price;
            o.items.add(it);
            Integer inCart = u.cart.get(it.g.goods_id);
            if (inCart != null && inCart > it.num) {
                u.cart.put(it.g.goods_id, inCart - it.num);
            } else if (inCart != null) {
                u.cart.remove(it.g.goods_id);
                u.cartTime.remove(it.g.goods_id);
            }
        }
        st.orders.put(o.id, o);
        return o;
    }

    Order order(Req r) {
        Order o = st.orders.get(r.i("order_id", 0));
        if (o == null || o.user != r.user) throw err("订单不存在");
        st.expire(o);
        return o;
    }

    List<Order> orders(User u) {
        List<Order> out = new ArrayList<>();
        for (Order o : st.orders.values()) {
            if (o.user != u) continue;
            st.expire(o);
            out.add(0, o);
        }
        return out;
    }

    Map<String, Object> payInfo(Order o) {
        return map("order_id", String.valueOf(o.id), "pay_amount", (long) o.payAmount, "format_pay_amount", (long) o.payAmount,
                "format_balance", o.user.balance);
    }

    static int timeLimit(Order o) {
        return o.status == 1 ? (int) Math.max(0, (o.addTime + Store.PAY_WINDOW_MS - System.currentTimeMillis()) / 1000) : 0;
    }

    static String statusName(Order o) {
        switch (o.status) {
            case 1: return "待支付";
            case 2: return o.dist == 2 ? "已发货" : "待发货";
            case 3: return "已完成";
            default: return "已取消";
        }
    }

    static String statusDesc(Order o) {
        switch (o.status) {
            case 1: return "请在30分钟内完成支付，超时订单将自动取消";
            case 2: return o.dist == 2 ? "商品已发出，请注意查收" : "商家正在备货";
            case 3: return "交易完成，感谢您的惠顾";
            default: return "订单已取消";
        }
    }

    Ret activeRet(Order o) {
        for (Ret x : st.rets) if (x.order == o && x.status != 2) return x;
        return null;
    }

    boolean canReturn(Order o) {
        return o.status == 2 && o.usepoints == 0 && activeRet(o) == null;
    }

    Map<String, Object> phpItem(Item it, int num, Req r) {
        Goods g = it.g;
        return map("order_goods_id", String.valueOf(it.id), "goods_id", String.valueOf(g.goods_id), "goods_name", g.title,
                "goods_image_url", r.abs("/img/goods_" + g.goods_id + ".png"), "goods_num", num, "format_price", yuan(g.price),
                "format_sale_price", yuan(it.salePrice), "unit_name", unitName(g.unit), "volume_name", g.volume + "ml");
    }

    List<Object> phpItems(Order o, Req r) {
        List<Object> out = new ArrayList<>();
        for (Item it : o.items) out.add(phpItem(it, it.num, r));
        return out;
    }

    int goodsNum(Order o) {
        int n = 0;
        for (Item it : o.items) n += it.num;
        return n;
    }

    /** The PHP OrderListInfo row (invoice screens). */
    Map<String, Object> phpOrderRow(Order o, Req r) {
        return map("order_id", String.valueOf(o.id), "order_num", o.num, "status", o.status, "distribution_status", o.dist,
                "status_name", statusName(o), "order_goods_num", String.valueOf(goodsNum(o)), "format_pay_amount", yuan(o.payAmount),
                "express_number", o.express == null ? "" : o.express, "is_invoice", o.invoiced ? 1 : 2, "goods_list", phpItems(o, r));
    }

    /** The PHP OrderDetailInfo. */
    Map<String, Object> phpOrder(Order o, Req r) {
        Ret ret = activeRet(o);
        return map("order_id", String.valueOf(o.id), "order_num", o.num, "status", o.status, "distribution_status", o.dist,
                "status_name", statusName(o), "status_desc", statusDesc(o), "harvest_name", o.hName, "harvest_mobile", o.hMobile,
                "harvest_address_detail", o.hAddress, "format_order_amount", yuan(o.orderAmount + o.freight), "format_freight_fee", yuan(o.freight),
                "format_pay_amount", yuan(o.payAmount), "format_add_time", fmt(o.addTime), "format_pay_time", fmt(o.payTime),
                "order_goods_num", String.valueOf(goodsNum(o)), "goods_list", phpItems(o, r), "is_invoice", o.invoiced ? 1 : 2,
                "express_number", o.express == null ? "" : o.express, "remarks", o.remarks, "time_limit", timeLimit(o),
                "usepoints", o.usepoints, "refund_reason", ret == null ? "" : ret.reason,
                "return_order_id", ret == null ? "" : String.valueOf(ret.id), "return_order_num", ret == null ? "" : ret.num);
    }

    /** The Java OrderListInfoJava row. */
    Map<String, Object> javaOrder(Order o, Req r) {
        List<Object> items = new ArrayList<>();
        for (Item it : o.items) {
            Goods g = it.g;
            String cover = r.abs("/img/goods_" + g.goods_id + ".png");
            items.add(map("id", it.id, "order_id", o.id, "goods_id", g.goods_id, "title", g.title, "cover", cover,
                    "show_pic", cover, "goods_num", it.num, "sale_price", it.salePrice, "price", g.price, "unit", g.unit,
                    "volume", g.volume, "goods_rule", g.goods_rule, "points_value", g.points_value,
                    "isIntegral", o.usepoints > 0 ? 1 : 0, "is_comment", it.comment, "status", "1"));
        }
        return map("id", o.id, "order_num", o.num, "user_id", o.user.id, "user_name", o.user.nickname,
                "harvest_address_id", o.addressId, "harvest_name", o.hName, "harvest_mobile", o.hMobile,
                "harvest_address_detail", o.hAddress, "order_amount", o.orderAmount, "freight_fee", o.freight,
                "pay_amount", o.payAmount, "coupon_discount", o.discount, "pay_type", o.payType, "pay_time", o.payTime / 1000,
                "status", o.status, "distribution_status", o.dist, "add_time", o.addTime / 1000, "end_time", o.endTime / 1000,
                "is_invoice", o.invoiced ? 1 : 2, "express_number", o.express == null ? "" : o.express, "remarks", o.remarks,
                "mark", 0, "points", o.usepoints, "usepoints", o.usepoints, "canReturn", canReturn(o) ? 1 : 0,
                "createTime", fmt(o.addTime), "postFeeText", "运费" + yuan(o.freight) + "元", "time_limit", timeLimit(o),
                "orderItemList", items);
    }

    void orders() {
        on("order/createOrder", r -> payInfo(createOrder(r)));
        on("order/orderDetail", r -> phpOrder(order(r), r));
        on("order/cancelOrder", r -> {
            Order o = order(r);
            if (o.status != 1) throw err("订单当前状态不可取消");
            st.cancel(o);
            return null;
        });
        on("order/delOrder", r -> {
            if (r.s("return_order_id") != null) {
                Ret x = ret(r);
                if (x.status != 2 && x.status < 4) throw err("售后单当前状态不可删除");
                st.rets.remove(x);
                return null;
            }
            Order o = order(r);
            if (o.status != 3 && o.status != 4) throw err("订单当前状态不可删除");
            st.orders.remove(o.id);
            return null;
        });
        on("order/comfirmReceipt", r -> {
            Order o = order(r);
            if (o.status != 2) throw err("订单当前状态不可确认收货");
            if (o.dist != 2) throw err("订单尚未发货");
            o.status = 3;
            o.endTime = System.currentTimeMillis();
            for (Item it : o.items) it.comment = 2;
            String carrier = st.data.getAsJsonObject("carrier").get("name").getAsString();
            o.trace.add(new String[]{fmt(o.endTime), "已签收，感谢使用" + carrier});
            return null;
        });
        on("order/doPay", r -> {
            Order o = order(r);
            if (o.status != 1) throw err("订单状态已变更，请刷新");
            int type = r.i("pay_type", 0);
            if (type == 3) {
                if (o.user.balance < o.payAmount) throw err("余额不足");
                o.user.balance -= o.payAmount;
                st.record(o.user, "订单支付 " + o.num, o.payAmount, 2, 2, "已完成", false);
                st.markPaid(o, 3);
                return map("alipay_url", "", "wxpay_data", null);
            }
            // Neither Alipay nor WeChat Pay is contacted here. The Alipay order string and the
            // WeChat parameters are built locally with fixed app and merchant ids. The WeChat sign
            // is just the upper-cased nonce, whereas WeChat Pay expects a signature computed over
            // the parameters. Both branches return without changing the order, so it stays at
            // status 1; only the balance branch above marks it paid.
            String nonce = st.newToken();
            if (type == 1) {
                String biz = "{\"out_trade_no\":\"" + o.id + "\",\"total_amount\":\"" + yuan(o.payAmount)
                        + "\",\"subject\":\"订单" + o.num + "\"}";
                return map("alipay_url", "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&biz_content=" + biz
                        + "&out_trade_no=" + o.id + "&nonce=" + nonce, "wxpay_data", null);
            }
            if (type == 2) {
                return map("alipay_url", "", "wxpay_data", map("appid", "wx0000000000000000", "partnerid", "1900000000",
                        "prepayid", "wx" + o.id + nonce.substring(0, 12), "package", "Sign=WXPay", "noncestr", nonce,
                        "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", nonce.toUpperCase(Locale.ROOT)));
            }
            throw err("请选择支付方式");
        });
        on("order/getPayOrderInfo", r -> {
            Order o = order(r);
            return map("order_id", String.valueOf(o.id), "order_num", o.num, "format_pay_amount", yuan(o.payAmount),
                    "format_balance", yuan(o.user.balance));
        });
        on("order/checkLogistics", r -> {
            String no = r.need("express_number", "暂无物流信息");
            for (Order o : orders(r.user)) {
                if (!no.equals(o.express)) continue;
                JsonObject c = st.data.getAsJsonObject("carrier");
                List<Object> list = new ArrayList<>();
                for (String[] t : o.trace) list.add(0, map("time", t[0], "content", t[1]));
                return map("no", no, "img", r.abs("/img/carrier.png"), "status", o.status == 3 ? "3" : "2",
                        "status_name", o.status == 3 ? "已签收" : "运输中", "sName", c.get("name").getAsString(),
                        "tel", c.get("tel").getAsString(), "list", list);
            }
            throw err("暂无物流信息");
        });
        on("order/getInvoiceOrderList", r -> {
            if (r.i("type", 2) == 1) {
                return plist("invoice_order_list", r.user.invoiceReqs, r, v -> map("invoice_order_id", String.valueOf(v.id),
                        "invoice_order_num", v.num, "order_str", v.orderStr, "invoice_type", String.valueOf(v.invoiceType),
                        "invoice_name", invoiceName(v), "format_amount", yuan(v.amount), "status", "1", "status_name", "开票中",
                        "format_add_time", fmt(v.addTime)));
            }
            List<Order> all = new ArrayList<>();
            for (Order o : orders(r.user)) if ((o.status == 2 || o.status == 3) && !o.invoiced) all.add(o);
            return plist("goods_order_list", all, r, o -> phpOrderRow(o, r));
        });
        on("order/issueInvoice", r -> {
            User u = r.user;
            List<Order> list = new ArrayList<>();
            for (String id : r.need("order_ids", "请选择订单").split(",")) {
                Order o = st.orders.get(Integer.parseInt(id.trim()));
                if (o == null || o.user != u) throw err("订单不存在");
                if (o.status != 2 && o.status != 3 || o.invoiced) throw err("订单" + o.num + "不可开票");
                list.add(o);
            }
            InvoiceReq v = new InvoiceReq();
            v.invoiceType = r.i("invoice_type", 1);
            v.type = r.i("type", 3);
            orderAddress(u, r);
            if (v.invoiceType == 2) {
                if (u.vat == null) throw err("请先添加增票资质");
                v.head = u.vat.title;
                v.taxNo = u.vat.taxNumber;
            } else if (v.type == 4) {
                v.head = r.need("invoice_head", "请填写发票抬头");
                v.taxNo = r.need("taxpayer_number", "请填写纳税人识别号");
                Invoice h = null;
                for (Invoice x : u.heads) if (x.title.equals(v.head)) h = x;
                if (h == null) {
                    h = new Invoice();
                    h.id = st.nextId();
                    h.regAddress = h.regTel = h.bank = h.account = "";
                    u.heads.add(h);
                }
                h.title = v.head;
                h.taxNumber = v.taxNo;
            } else {
                v.head = r.s("invoice_head") == null ? "个人" : r.s("invoice_head");
                v.taxNo = "";
            }
            StringBuilder nums = new StringBuilder();
            for (Order o : list) {
                o.invoiced = true;
                v.amount += o.payAmount;
                nums.append(nums.length() == 0 ? "" : ",").append(o.num);
            }
            v.id = st.nextId();
            v.addTime = System.currentTimeMillis();
            v.num = "FP" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date(v.addTime)) + v.id;
            v.orderStr = nums.toString();
            u.invoiceReqs.add(0, v);
            return null;
        });
    }

    static String invoiceName(InvoiceReq v) {
        return v.invoiceType == 2 ? "增值税专用发票" : v.type == 4 ? "普通发票（单位）" : "普通发票（个人）";
    }

    // ---------------------------------------------------------------- after-sales

    Ret ret(Req r) {
        int id = r.i("return_order_id", 0);
        for (Ret x : st.rets) if (x.id == id && x.order.user == r.user) return x;
        throw err("售后单不存在");
    }

    static String retStatusName(int s) {
        return s == 1 ? "待审核" : s == 2 ? "已拒绝" : s == 3 ? "待寄回" : "退款完成";
    }

    Map<String, Object> retView(Ret x, Req r) {
        List<Object> goods = new ArrayList<>();
        int n = 0;
        for (Map.Entry<Item, Integer> e : x.lines.entrySet()) {
            goods.add(phpItem(e.getKey(), e.getValue(), r));
            n += e.getValue();
        }
        List<String> imgs = new ArrayList<>();
        for (String i : x.imgs) imgs.add(r.abs(i));
        String desc = x.status == 1 ? "售后申请已提交，等待商家审核" : x.status == 2 ? "商家拒绝了您的售后申请"
                : x.status == 3 ? "商家已同意，请寄回商品并填写物流单号" : "退款已退回您的余额";
        return map("return_order_id", String.valueOf(x.id), "return_order_num", x.num, "order_id", String.valueOf(x.order.id),
                "order_num", x.order.num, "status", x.status, "status_name", retStatusName(x.status), "status_desc", desc,
                "return_goods_num", String.valueOf(n), "format_order_amount", yuan(x.amount()), "format_add_time", fmt(x.addTime),
                "is_need_fill", x.status == 3 ? 1 : 0, "express_number", x.tracking == null ? "" : x.tracking,
                "refund_reason", x.reason, "imgs", imgs, "goods_list", goods);
    }

    /** Pending returns already shown once are approved now, so the next read shows them as 待寄回. */
    void review(List<Ret> list) {
        for (Ret x : list) if (x.status == 1 && x.shown) x.status = 3;
    }

    void afterSales() {
        on("order/refundReasonList", r -> {
            List<Object> out = new ArrayList<>();
            int i = 0;
            for (JsonElement e : st.arr("refund_reasons")) out.add(map("reason_id", String.valueOf(++i), "title", e.getAsString()));
            return out;
        });
        on("order/applyReturn", r -> {
            Order o = order(r);
            if (o.status != 2 && o.status != 3) throw err("订单当前状态不可申请售后");
            if (o.usepoints > 0) throw err("酒水币订单不支持售后");
            if (activeRet(o) != null) throw err("该订单已申请售后");
            String reason = r.need("refund_reason", "请选择退款原因");
            Ret x = new Ret();
            for (String line : r.need("order_goods_str", "请选择售后商品").split("\\|")) {
                String[] kv = line.split(",");
                Item item = null;
                int num;
                try {
                    int id = Integer.parseInt(kv[0].trim());
                    num = Integer.parseInt(kv[1].trim());
                    for (Item it : o.items) if (it.id == id) item = it;
                } catch (RuntimeException e) {
                    throw err("商品参数错误");
                }
                if (item == null) throw err("订单中没有该商品");
                if (num < 0 || num > item.num) throw err("售后数量错误");
                if (num > 0) x.lines.put(item, num);
            }
            if (x.lines.isEmpty()) throw err("请选择售后商品");
            List<Upload> pics = new ArrayList<>();
            for (Map.Entry<String, Upload> f : r.files.entrySet()) {
                if (f.getKey().startsWith("file") && f.getValue().bytes.length > 0) pics.add(f.getValue());
            }
            if (pics.isEmpty()) throw err("请上传凭证图片");
            for (Upload u : pics) x.imgs.add(st.saveUpload(u));
            x.id = st.nextId();
            x.order = o;
            x.reason = reason;
            x.addTime = System.currentTimeMillis();
            x.num = "TH" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date(x.addTime)) + x.id;
            st.rets.add(x);
            return null;
        });
        on("order/getReturnOrderList", r -> {
            boolean history = r.i("type", 1) == 2;
            List<Ret> all = new ArrayList<>();
            for (Ret x : st.rets) if (x.order.user == r.user) all.add(0, x);
            review(all);
            all.removeIf(x -> history != x.status >= 4);
            Map<String, Object> m = plist("return_order_list", all, r, x -> retView(x, r));
            for (Ret x : page(all, r)) x.shown = true;
            return m;
        });
        on("order/returnOrderDetail", r -> {
            Ret x = ret(r);
            review(Collections.singletonList(x));
            x.shown = true;
            return retView(x, r);
        });
        on("order/fillReturn", r -> {
            Ret x = ret(r);
            if (x.status != 3) throw err("当前状态不可填写物流");
            x.tracking = r.need("tracking_number", "请填写物流单号");
            x.status = 4;
            User u = x.order.user;
            u.balance += x.amount();
            st.record(u, "售后退款 " + x.num, x.amount(), 1, 2, "已到账", false);
            return null;
        });
    }

    // ---------------------------------------------------------------- Java API

    Map<String, Object> couponView(Coupon c) {
        return map("id", c.id, "title", c.title, "discount", c.discount, "fullAmount", c.fullAmount,
                "endTime", fmt(c.endTime), "format_discount", yuan(c.discount), "format_full_amount", yuan(c.fullAmount));
    }

    void java() {
        on("customerAPI/customer/getCouponByReg", r -> {
            User u = r.user;
            if (u.regCoupon) throw err("您已领取过新人优惠券");
            u.regCoupon = true;
            for (JsonElement e : st.arr("reg_coupons")) {
                JsonObject t = e.getAsJsonObject();
                Coupon c = new Coupon();
                c.id = st.nextId();
                c.title = t.get("title").getAsString();
                c.discount = t.get("discount").getAsInt();
                c.fullAmount = t.get("fullAmount").getAsInt();
                c.endTime = System.currentTimeMillis() + t.get("days").getAsLong() * 86400000L;
                u.coupons.add(c);
            }
            return userView(u, r);
        });
        on("customerAPI/customer/getOrderCount", r -> {
            int[] n = new int[5];
            for (Order o : orders(r.user)) n[o.status]++;
            int refund = 0;
            for (Ret x : st.rets) if (x.order.user == r.user && x.status != 2 && x.status < 4) refund++;
            return map("to_pay", String.valueOf(n[1]), "to_post", String.valueOf(n[2]), "post", String.valueOf(n[2]),
                    "done", String.valueOf(n[3]), "cancle", String.valueOf(n[4]), "refund", String.valueOf(refund));
        });
        on("customerAPI/customer/getOrderList", r -> {
            int status = r.i("status", 0);
            List<Order> all = new ArrayList<>();
            for (Order o : orders(r.user)) if (status == 0 || o.status == status) all.add(o);
            List<Object> out = new ArrayList<>();
            for (Order o : page(all, r)) out.add(javaOrder(o, r));
            return out;
        });
        on("customerAPI/order/buildOrderVO", r -> {
            Quote q = quote(r.user, r);
            List<Object> coupons = new ArrayList<>();
            for (Coupon c : q.usable) coupons.add(couponView(c));
            return map("order_amount", q.amount, "freight_fee", q.freight, "pay_amount", q.pay, "usepoints", q.points,
                    "coupon_discount", String.valueOf(q.discount), "postFeeText", "运费" + yuan(q.freight) + "元",
                    "orderCouponList", coupons);
        });
        on("customerAPI/order/creatOrder", r -> payInfo(createOrder(r)));
        on("customerAPI/order/gotoPay", r -> {
            Order o = order(r);
            if (o.status != 1) throw err("订单状态已变更，请刷新");
            return payInfo(o);
        });
        on("customerAPI/order/cancelOrder", r -> {
            Order o = order(r);
            if (o.status != 1) throw err("订单当前状态不可取消");
            st.cancel(o);
            return null;
        });
        on("customerAPI/customer/addComment", r -> {
            JsonArray arr;
            try {
                arr = JsonParser.parseString(r.need("comments", "请填写评价")).getAsJsonArray();
            } catch (RuntimeException e) {
                throw err("评价格式错误");
            }
            List<Object[]> todo = new ArrayList<>();
            for (JsonElement e : arr) {
                JsonObject c = e.getAsJsonObject();
                int pid = c.has("productId") ? c.get("productId").getAsInt() : 0;
                Item item = null;
                for (Order o : orders(r.user)) for (Item it : o.items) if (it.id == pid) item = it;
                if (item == null || item.comment != 2) throw err("该商品不可评价");
                String content = c.has("content") && !c.get("content").isJsonNull() ? c.get("content").getAsString().trim() : "";
                if (content.isEmpty()) throw err("请填写评价内容");
                int star = c.has("star") && !c.get("star").isJsonNull() ? c.get("star").getAsInt() : 5;
                todo.add(new Object[]{item, content, Math.max(1, Math.min(5, star))});
            }
            if (todo.isEmpty()) throw err("请填写评价");
            for (Object[] t : todo) {
                Item item = (Item) t[0];
                StringBuilder img = new StringBuilder();
                for (Map.Entry<String, Upload> f : r.files.entrySet()) {
                    if (f.getKey().startsWith("file_" + item.id + "_") && f.getValue().bytes.length > 0) {
                        img.append(img.length() == 0 ? "" : ",").append(st.saveUpload(f.getValue()));
                    }
                }
                Review rv = new Review();
                rv.nickname = r.user.nickname;
                rv.avatar = r.user.avatar;
                rv.content = (String) t[1];
                rv.star = (Integer) t[2];
                rv.img = img.toString();
                rv.time = System.currentTimeMillis();
                item.g.reviews.add(0, rv);
                item.comment = 1;
            }
            return null;
        });
        on("openAPI/getGoodsById", r -> goodsView(goodsParam(r, "id"), r));
        on("openAPI/getGoodsComments", r -> {
            List<Object> out = new ArrayList<>();
            for (Review rv : page(goodsParam(r, "goods_id").reviews, r)) {
                StringBuilder img = new StringBuilder();
                for (String i : rv.img.isEmpty() ? new String[0] : rv.img.split(",")) {
                    img.append(img.length() == 0 ? "" : ",").append(r.abs(i));
                }
                out.add(map("nickname", rv.nickname, "avatar_url", r.abs(rv.avatar), "content", rv.content,
                        "star", String.valueOf(rv.star), "createTime", fmt(rv.time), "img", img.toString()));
            }
            return out;
        });
        on("openAPI/getPostFeeConfig", r -> {
            JsonObject f = st.data.getAsJsonObject("point_post_fee");
            return map("postFee", "0", "postFreeArea", "", "postFreePrice", "0", "pointPostFeeBase", f.get("base").getAsDouble(),
                    "pointPostFeeExtra", f.get("extra").getAsDouble(), "longPostFeeBase", "0", "longPostFeeExtra", "0");
        });
    }

    // ---------------------------------------------------------------- data for the H5 pages

    void h5() {
        on("h5/api/goods", r -> goodsViews(shopGoods(0, 0, null), r));
        on("h5/api/points", r -> goodsViews(pointGoods(), r));
        on("h5/api/cates", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonElement e : st.arr("categories")) {
                JsonObject c = e.getAsJsonObject();
                out.add(map("cate_id", c.get("cate_id").getAsString(), "cate_name", c.get("cate_name").getAsString(),
                        "goods", goodsViews(shopGoods(0, c.get("cate_id").getAsInt(), null), r)));
            }
            return out;
        });
        on("h5/api/coupons", r -> {
            if (r.user == null) throw new Fail(99999, "请先登录", map("is_need_jump_login", 1));
            int state = r.i("state", 0);
            long now = System.currentTimeMillis();
            List<Object> out = new ArrayList<>();
            for (Coupon c : r.user.coupons) {
                int s = c.used ? 1 : c.endTime < now ? 2 : 0;
                if (s == state) out.add(couponView(c));
            }
            return out;
        });
    }
}
