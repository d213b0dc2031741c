/*
 * Part of the stand-in for the app's backend server (see StubServer): one small handler per API
 * path, working on the data in Store, plus the codes (image, SMS, WeChat) and the uploaded files.
 */
package artsquare.server;

import artsquare.server.Store.Address;
import artsquare.server.Store.Goods;
import artsquare.server.Store.Order;
import artsquare.server.Store.Purchase;
import artsquare.server.Store.Record;
import artsquare.server.Store.Recharge;
import artsquare.server.Store.Review;
import artsquare.server.Store.User;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

final class Api {
    interface Handler { Object run(Req r); }

    static final class Refusal extends RuntimeException {
        Refusal(String message) { super(message); }
    }

    /** One request's parameters; msg is the message of a successful reply. */
    static final class Req {
        final Map<String, String> p;
        String msg = "操作成功";

        Req(Map<String, String> p) { this.p = p; }

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        String need(String k, String why) {
            String v = s(k);
            if (v.isEmpty()) throw new Refusal(why);
            return v;
        }

        int i(String k, int otherwise) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    final Map<String, String> imageCodes = new HashMap<>(), smsCodes = new HashMap<>(), wechatCodes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> openids = new HashMap<>();
    private final Set<String> uploadTokens = new HashSet<>();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Store s;
    private final String base, filesUrl;

    Api(String seed, String base, String filesUrl) {
        this.base = base;
        this.filesUrl = filesUrl;
        Matcher seedFile = Pattern.compile("\\{files}/([\\w.-]+\\.png)").matcher(seed);
        while (seedFile.find()) files.put(seedFile.group(1), png(null, new Color(seedFile.group(1).hashCode() | 0x404040)));
        s = StubServer.GSON.fromJson(seed.replace("{files}", filesUrl), Store.class);
        account();
        discovery();
        goods();
        courses();
        orders();
        wallet();
        settings();
    }

    /** The reply for one API path: {code, message, data}, or a String for an HTML page. */
    Object call(String path, Map<String, String> params) {
        Handler h = routes.get(path);
        Req r = new Req(params);
        Map<String, Object> reply = new LinkedHashMap<>();
        try {
            if (h == null) throw new Refusal("接口不存在");
            Object data = h.run(r);
            if (data instanceof String) return data;
            reply.put("code", 10200);
            reply.put("message", r.msg);
            reply.put("data", data);
        } catch (RuntimeException e) {
            if (!(e instanceof Refusal)) e.printStackTrace();
            reply.put("code", h == null ? 10404 : 10500);
            reply.put("message", e instanceof Refusal ? e.getMessage() : "服务器内部错误");
            reply.put("data", null);
        }
        return reply;
    }

    private void on(String path, Handler h) {
        routes.put(path, h);
    }

    // ---- account

    private void account() {
        on("user/imgcode", r -> {
            String key = token(), text = "";
            for (int i = 0; i < 4; i++) text += "ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(RANDOM.nextInt(32));
            imageCodes.put(key, text);
            return m("imgBase64", Base64.getEncoder().encodeToString(png(text, Color.WHITE)), "codeKey", key);
        });
        on("user/smscode", r -> {
            String phone = r.need("phone", "请输入手机号");
            if (!phone.matches("1\\d{10}")) throw new Refusal("请输入正确手机号");
            checkImage(r);
            String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
            smsCodes.put(phone, code);
            System.out.println("[artsquare server] SMS to " + phone + ": 验证码 " + code);
            r.msg = "验证码已发送";
            return null;
        });
        on("user/register", r -> {
            String phone = checkCodes(r), password = r.need("password", "请输入密码");
            if (byPhone(phone) != null) throw new Refusal("该手机号已注册");
            User u = new User();
            u.id = id();
            u.phone = phone;
            u.password = password;
            u.nickName = "用户" + phone.substring(7);
            u.city = r.s("city");
            u.categoryIds = r.s("categoryId");
            s.users.add(u);
            r.msg = "注册成功";
            return brief(u);
        });
        on("user/login", r -> {
            User u = byPhone(r.need("phone", "请输入手机号"));
            if (u == null || u.password == null || !u.password.equals(r.need("password", "请输入密码"))) {
                throw new Refusal("手机号或密码错误");
            }
            r.msg = "登录成功";
            return brief(u);
        });
        on("wechat/auth", r -> {
            // WeChat's OAuth codes can be exchanged only once. Here a code that was already
            // exchanged gives the same openid again through openids.
            String code = r.need("code", "授权失败，请重试"), openid = openids.get(code);
            if (openid == null) {
                String account = wechatCodes.remove(code);
                if (account == null) throw new Refusal("微信授权码无效");
                openids.put(code, openid = "o_" + account);
            }
            String wx = openid;
            User owner = find(s.users, u -> wx.equals(u.openid));
            if (!r.s("state").isEmpty()) {
                User u = user(r.s("state"));
                if (owner != null && owner != u) {
                    if (owner.phone != null) throw new Refusal("该微信已绑定其他账号");
                    s.users.remove(owner);
                }
                u.openid = openid;
                owner = u;
            } else if (owner == null) {
                owner = new User();
                owner.id = id();
                owner.openid = openid;
                owner.nickName = "微信用户" + owner.id;
                s.users.add(owner);
            }
            Map<String, Object> data = brief(owner);
            data.put("type", owner.phone == null ? 1 : 0);
            data.put("openid", openid);
            return data;
        });
        on("user/bindphone", r -> {
            String phone = checkCodes(r);
            User u = me(r), other = byPhone(phone);
            if (other != null && other != u) {
                if (other.openid != null && !other.openid.equals(u.openid)) throw new Refusal("该手机号已绑定其他微信");
                other.openid = u.openid;
                s.users.remove(u);
                u = other;
            } else {
                u.phone = phone;
                if (!r.s("city").isEmpty()) u.city = r.s("city");
                if (!r.s("categoryId").isEmpty()) u.categoryIds = r.s("categoryId");
            }
            r.msg = "绑定成功";
            return brief(u);
        });
        on("user/forgetpwd", r -> {
            String phone = checkCodes(r);
            User u = byPhone(phone);
            if (u == null) throw new Refusal("该手机号未注册");
            u.password = r.need("password", "请输入新密码");
            r.msg = "重置成功";
            return null;
        });
        on("user/changepwd", r -> {
            ownPhone(r).password = r.need("password", "请输入新密码");
            r.msg = "修改成功";
            return null;
        });
        on("user/changepaypwd", r -> {
            ownPhone(r).payPwd = r.need("password", "请输入新支付密码");
            r.msg = "修改成功";
            return null;
        });
        on("user/setpaypwd", r -> {
            User u = me(r);
            String pwd = r.need("payPwd", "请输入支付密码");
            if (u.payPwd != null) throw new Refusal("已设置支付密码，请通过修改支付密码更改");
            u.payPwd = pwd;
            r.msg = "保存成功";
            return null;
        });
        on("user/profile", r -> {
            User u = me(r);
            return m("id", u.id, "photo", u.photo, "nickName", u.nickName, "phone", u.phone,
                    "c1", collected(u.id, 0).size(), "c2", collected(u.id, 1).size(),
                    "payPwd", u.payPwd == null ? null : "1", "balance", money(u.balance), "openid", u.openid == null ? "" : u.openid);
        });
        on("user/info", r -> {
            String me = r.s("userId"), author = r.s("authorId");
            User u = user(author.isEmpty() ? me : author);
            return info(u, author.isEmpty() || author.equals(me) ? "2" : s.follows.contains(me + ":" + author) ? "1" : "0");
        });
        on("user/edit", r -> {
            User u = me(r);
            if (r.p.get("nickName") != null) u.nickName = r.s("nickName");
            if (r.p.get("photo") != null) u.photo = r.s("photo");
            if (r.p.get("detail") != null) u.detail = r.s("detail");
            if (r.p.get("shopName") != null) u.shopName = r.s("shopName");
            if (r.p.get("shopImg") != null) u.shopImg = r.s("shopImg");
            if (r.p.get("audio") != null) u.audio = r.s("audio");
            r.msg = "编辑成功";
            return info(u, "2");
        });
        on("user/follow", r -> {
            User u = me(r), author = user(r.need("authorId", "用户不存在"));
            if (u == author) throw new Refusal("不能关注自己");
            if (r.s("type").equals("0")) {
                s.follows.add(u.id + ":" + author.id);
                r.msg = "关注成功";
            } else {
                s.follows.remove(u.id + ":" + author.id);
                r.msg = "已取消关注";
            }
            return null;
        });
    }

    private void checkImage(Req r) {
        String text = imageCodes.get(r.s("codeKey"));
        if (text == null || !text.equalsIgnoreCase(r.s("imgcode"))) throw new Refusal("图形验证码错误");
    }

    /** Checks the image code and the SMS code sent to the request's phone; returns the phone. */
    private String checkCodes(Req r) {
        String phone = r.need("phone", "请输入手机号");
        checkImage(r);
        if (!r.s("code").equals(smsCodes.get(phone))) throw new Refusal("短信验证码错误");
        return phone;
    }

    /** The user, after the codes are checked for the user's own phone. */
    private User ownPhone(Req r) {
        String phone = checkCodes(r);
        User u = me(r);
        if (!phone.equals(u.phone)) throw new Refusal("手机号与当前账号不符");
        return u;
    }

    private Map<String, Object> brief(User u) {
        return m("id", u.id, "photo", u.photo, "nickName", u.nickName);
    }

    private Map<String, Object> info(User u, String follow) {
        return m("id", u.id, "nickName", u.nickName, "photo", u.photo, "detail", u.detail, "shopName", u.shopName,
                "shopImg", u.shopImg, "audio", u.audio, "city", u.city, "follow", follow);
    }

    // ---- discovery

    private void discovery() {
        on("banner/list", r -> map(s.banners, b -> m("id", b.id, "img", b.img, "type", b.type, "goodsId", b.goodsId,
                "userId", b.userId, "categoryId", b.categoryId)));
        on("banner/detail", r -> {
            Store.Banner b = find(s.banners, x -> x.id.equals(r.s("bannerId")));
            if (b == null) throw new Refusal("内容不存在");
            return m("id", b.id, "content", b.content);
        });
        on("city/list", r -> s.cities);
        on("category/list", r -> map(filter(s.categories, c -> r.s("type").isEmpty() || r.s("type").equals("" + c.type)),
                c -> m("id", c.id, "name", c.name)));
        on("shop/page", r -> {
            String city = r.s("city"), category = r.s("categoryId"), input = r.s("input");
            return page(r, map(filter(artists(), u -> (city.isEmpty() || city.equals(u.city)) && (category.isEmpty() || inCategory(u, category))
                    && (u.shopName.contains(input) || u.nickName.contains(input))), this::shop));
        });
        on("rank/list", r -> ranked(filter(artists(), u -> u.city.equals(r.s("city")))));
        on("category/user/list", r -> ranked(filter(artists(), u -> inCategory(u, r.s("categoryId")))));
        on("user/list", r -> {
            User author = user(r.s("userId"));
            List<User> near = filter(artists(), u -> u != author && csv(author.categoryIds).stream().anyMatch(c -> inCategory(u, c)));
            return ranked(near.isEmpty() ? filter(artists(), u -> u != author) : near);
        });
        on("follow/page", r -> {
            User u = me(r);
            return page(r, map(filter(s.users, a -> s.follows.contains(u.id + ":" + a.id)), this::shop));
        });
        on("collect/page", r -> page(r, map(collected(me(r).id, r.i("type", 0)), this::item)));
        on("user/goods/page", r -> page(r, map(newest(filter(s.goods, g -> g.userId.equals(r.s("userId")) && g.type == r.i("type", 0))), this::item)));
        on("user/search", r -> map(filter(s.goods, g -> g.type == 1 && g.userId.equals(r.s("userId")) && g.name.contains(r.s("name"))), this::item));
        on("course/page", r -> page(r, map(newest(filter(s.goods, g -> g.type == 1 && (r.s("userId").isEmpty() || g.userId.equals(r.s("userId")))
                && (r.s("categoryId").isEmpty() || g.categoryId.equals(r.s("categoryId"))))), this::item)));
    }

    /** Users with a shop, the most followed first. */
    private List<User> artists() {
        List<User> l = filter(s.users, u -> !u.shopName.isEmpty());
        l.sort(Comparator.comparingLong(u -> -s.follows.stream().filter(f -> f.endsWith(":" + u.id)).count()));
        return l;
    }

    private boolean inCategory(User u, String category) {
        return csv(u.categoryIds).contains(category);
    }

    private List<Map<String, Object>> ranked(List<User> users) {
        List<Map<String, Object>> l = map(users, this::shop);
        for (int i = 0; i < l.size(); i++) l.get(i).put("sort", "" + (i + 1));
        return l;
    }

    private Map<String, Object> shop(User u) {
        return m("id", u.id, "nickName", u.nickName, "photo", u.photo, "shopName", u.shopName, "shopImg", u.shopImg, "detail", u.detail);
    }

    private Map<String, Object> item(Goods g) {
        return m("id", g.id, "type", g.type, "name", g.name, "img", first(g.img), "price", g.price);
    }

    private List<Goods> collected(String userId, int type) {
        return filter(s.goods, g -> g.type == type && s.collects.contains(userId + ":" + g.id));
    }

    // ---- artworks

    private void goods() {
        on("goods/detail", r -> {
            Goods g = goods(r.s("goodsId"), 0);
            String me = r.s("userId");
            boolean bought = find(s.orders, o -> o.goodsId.equals(g.id) && o.buyerId.equals(me) && o.payTime != null) != null;
            return m("id", g.id, "userId", g.userId, "name", g.name, "price", money(g.price), "freight", money(g.freight),
                    "detail", g.detail, "img", g.img, "imgList", g.imgList, "shareUrl", base + "api/goods/share?goodsId=" + g.id,
                    "buy", g.userId.equals(me) ? 1 : bought ? 2 : 0, "collect", s.collects.contains(me + ":" + g.id) ? 1 : 0);
        });
        on("goods/share", r -> {
            Goods g = goods(r.s("goodsId"), 0);
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + g.name + "</title></head><body><h1>" + g.name
                    + "</h1><img src=\"" + first(g.img) + "\"><p>¥" + money(g.price) + "</p><p>" + g.detail + "</p></body></html>";
        });
        on("goods/collect", r -> mark(r, s.collects, 0, "收藏成功", "已取消收藏"));
        on("goods/sale/save", r -> save(r, 0));
        on("goods/sale/page", r -> page(r, map(newest(filter(s.goods, g -> g.type == 0 && g.userId.equals(me(r).id))),
                g -> m("goodsId", g.id, "goodsName", g.name, "goodsImg", first(g.img), "amount", money(g.price), "gmtCreate", g.created))));
        on("goods/sale/detail", r -> {
            Goods g = goods(r.s("goodsId").isEmpty() ? r.s("id") : r.s("goodsId"), 0);
            return m("id", g.id, "name", g.name, "price", money(g.price), "freight", g.freight, "detail", g.detail,
                    "img", g.img, "imgList", g.imgList, "categoryId", g.categoryId);
        });
        on("goods/sale/del", r -> delete(r, 0));
        on("course/sale/del", r -> delete(r, 1));
        on("goods/order/confirm", r -> {
            User u = me(r);
            Goods g = forSale(r.s("goodsId"), u);
            User seller = user(g.userId);
            Address a = find(s.addresses, x -> x.userId.equals(u.id) && x.flag == 1);
            if (a == null) a = find(s.addresses, x -> x.userId.equals(u.id));
            return m("address", a == null ? null : m("id", a.id, "receptName", a.receptName, "receptPhone", a.receptPhone,
                            "receptAddress", full(a)), "goodsId", g.id, "goodsCount", 1, "photo", seller.photo, "nickName", seller.nickName,
                    "goodsImg", first(g.img), "goodsName", g.name, "goodsPrice", g.price, "goodsAmount", g.price,
                    "freight", g.freight, "amount", round(g.price + g.freight));
        });
        on("goods/order/submit", r -> {
            User u = me(r);
            Goods g = forSale(r.s("goodsId"), u);
            Address a = find(s.addresses, x -> x.id.equals(r.s("addressId")) && x.userId.equals(u.id));
            if (a == null) throw new Refusal("请选择地址");
            int count = r.i("count", 0);
            if (count < 1) throw new Refusal("购买数量有误");
            Order o = new Order();
            o.id = id();
            o.orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.id;
            o.buyerId = u.id;
            o.sellerId = g.userId;
            o.goodsId = g.id;
            o.goodsName = g.name;
            o.goodsImg = first(g.img);
            o.goodsPrice = g.price;
            o.count = count;
            o.freight = g.freight;
            o.amount = round(g.price * count + g.freight);
            o.receptName = a.receptName;
            o.receptPhone = a.receptPhone;
            o.receptAddress = full(a);
            o.remark = r.s("remark");
            o.saleTime = now();
            o.status = 1;
            s.orders.add(o);
            r.msg = "下单成功";
            return m("orderId", o.id);
        });
    }

    private Goods goods(String id, int type) {
        Goods g = find(s.goods, x -> x.id.equals(id) && x.type == type);
        if (g == null) throw new Refusal(type == 0 ? "作品不存在" : "课程不存在");
        return g;
    }

    /** Deletes an artwork (type 0) or a course (type 1), each through its own endpoint. */
    private Object delete(Req r, int type) {
        s.goods.remove(goods(r.s("goodsId"), type));
        r.msg = "删除成功";
        return null;
    }

    private Goods forSale(String id, User buyer) {
        Goods g = goods(id, 0);
        if (g.userId.equals(buyer.id)) throw new Refusal("不能购买自己的作品");
        return g;
    }

    /** Collects / likes (request type 0) or drops (type 1) the goods in that set. */
    private Object mark(Req r, Set<String> set, int type, String done, String undone) {
        String key = me(r).id + ":" + goods(r.s("goodsId"), type).id;
        if (r.s("type").equals("0")) {
            set.add(key);
            r.msg = done;
        } else {
            set.remove(key);
            r.msg = undone;
        }
        return null;
    }

    /** Publishes (id "") or edits an artwork (type 0) or a course (type 1). */
    private Object save(Req r, int type) {
        User u = me(r);
        String id = r.s("id");
        Goods g = id.isEmpty() ? new Goods() : goods(id, type);
        if (!id.isEmpty() && !g.userId.equals(u.id)) throw new Refusal("只能编辑自己发布的内容");
        String name = r.need("name", "请输入标题");
        double price = amount(r.s("price"), "请输入正确的价格");
        double freight = r.s("freight").isEmpty() ? 0 : amount(r.s("freight"), "请输入正确的运费");
        List<String> img = csv(r.s("img"));
        if (img.isEmpty()) throw new Refusal(type == 0 ? "请上传主图" : "请上传封面");
        if (type == 1 && r.s("video").isEmpty()) throw new Refusal("请上传视频");
        g.name = name;
        g.price = price;
        g.freight = freight;
        g.img = img;
        g.imgList = csv(r.s("detailImg"));
        g.detail = r.s("detail");
        g.video = r.s("video");
        if (!r.s("categoryId").isEmpty()) g.categoryId = r.s("categoryId");
        if (id.isEmpty()) {
            g.id = id();
            g.userId = u.id;
            g.type = type;
            g.created = now();
            if (g.categoryId.isEmpty()) g.categoryId = first(csv(u.categoryIds));
            s.goods.add(g);
        }
        r.msg = id.isEmpty() ? "发布成功" : "修改成功";
        return null;
    }

    // ---- courses

    private void courses() {
        on("course/detail", r -> {
            Goods g = goods(r.s("goodsId"), 1);
            String me = r.s("userId");
            List<Review> reviews = newest(filter(s.reviews, v -> v.goodsId.equals(g.id)));
            return m("id", g.userId, "goodsId", g.id, "name", g.name, "price", money(g.price), "detail", g.detail,
                    "img", first(g.img), "video", g.video, "imgList", g.imgList, "evaluateCount", reviews.size(),
                    "evaluate", reviews.isEmpty() ? null : review(reviews.get(0)),
                    "like", s.likes.contains(me + ":" + g.id) ? 1 : 0, "collect", s.collects.contains(me + ":" + g.id) ? 1 : 0,
                    "buy", g.userId.equals(me) ? 2 : purchase(me, g.id) != null ? 1 : 0);
        });
        on("course/like", r -> mark(r, s.likes, 1, "点赞成功", "已取消点赞"));
        on("course/collect", r -> mark(r, s.collects, 1, "收藏成功", "已取消收藏"));
        on("course/buy", r -> {
            User u = me(r);
            Goods g = goods(r.s("goodsId"), 1);
            if (g.userId.equals(u.id)) throw new Refusal("不能购买自己的课程");
            if (purchase(u.id, g.id) != null) throw new Refusal("已购买该课程");
            pay(u, r.s("payPwd"), g.price, "购买课程");
            credit(g.userId, "课程收入", g.price);
            Purchase p = new Purchase();
            p.id = id();
            p.userId = u.id;
            p.goodsId = g.id;
            p.sellerId = g.userId;
            p.goodsName = g.name;
            p.goodsImg = first(g.img);
            p.amount = g.price;
            p.status = 4;
            p.created = now();
            s.purchases.add(p);
            r.msg = "购买成功";
            return null;
        });
        on("course/my/page", r -> {
            User u = me(r);
            if (r.s("type").equals("1")) {
                return page(r, map(newest(filter(s.goods, g -> g.type == 1 && g.userId.equals(u.id))), g -> m("orderId", "",
                        "goodsId", g.id, "goodsName", g.name, "goodsImg", first(g.img), "nickName", u.nickName, "photo", u.photo,
                        "amount", money(g.price), "status", 0, "gmtCreate", g.created)));
            }
            return page(r, map(newest(filter(s.purchases, p -> p.userId.equals(u.id))), p -> {
                User seller = userOrBlank(p.sellerId);
                return m("orderId", p.id, "goodsId", p.goodsId, "goodsName", p.goodsName, "goodsImg", p.goodsImg,
                        "nickName", seller.nickName, "photo", seller.photo, "amount", money(p.amount), "status", p.status, "gmtCreate", p.created);
            }));
        });
        on("course/buy/evaluate", r -> {
            User u = me(r);
            Purchase p = find(s.purchases, x -> x.userId.equals(u.id) && (x.id.equals(r.s("orderId")) || r.s("orderId").isEmpty() && x.goodsId.equals(r.s("goodsId"))));
            if (p == null) throw new Refusal("未购买该课程");
            if (p.status != 4) throw new Refusal("已评价过该课程");
            int score = r.i("score", 0);
            if (score < 1 || score > 5) throw new Refusal("请先打分");
            Review v = new Review();
            v.content = r.need("content", "输入内容为空");
            v.userId = u.id;
            v.goodsId = p.goodsId;
            v.orderId = p.id;
            v.score = score;
            v.created = now();
            s.reviews.add(v);
            p.status = 5;
            r.msg = "评价成功";
            return null;
        });
        on("course/evaluate/page", r -> page(r, map(newest(filter(s.reviews, v -> v.goodsId.equals(r.s("goodsId")))), this::review)));
        on("course/sale/save", r -> save(r, 1));
        on("course/sale/detail", r -> {
            Goods g = goods(r.s("goodsId"), 1);
            return m("id", g.id, "name", g.name, "price", Math.round(g.price), "detail", g.detail, "img", first(g.img),
                    "imgList", g.imgList, "detailImg", String.join(",", g.imgList), "video", g.video, "categoryId", g.categoryId);
        });
    }

    private Purchase purchase(String userId, String goodsId) {
        return find(s.purchases, p -> p.userId.equals(userId) && p.goodsId.equals(goodsId));
    }

    private Map<String, Object> review(Review v) {
        User w = userOrBlank(v.userId);
        return m("photo", w.photo, "nickName", w.nickName, "gmtCreate", v.created, "score", v.score, "content", v.content);
    }

    // ---- orders

    private void orders() {
        on("order/page", r -> orderPage(r, o -> o.buyerId, o -> o.sellerId));
        on("sale/order/page", r -> orderPage(r, o -> o.sellerId, o -> o.buyerId));
        on("order/detail", r -> detail(order(r)));
        on("sale/order/detail", r -> detail(order(r)));
        on("order/refund/detail", r -> refund(order(r)));
        on("sale/order/refund/detail", r -> refund(order(r)));
        on("order/pay", r -> {
            Order o = order(r);
            if (o.type != 0 || o.status != 1) throw new Refusal("订单不是待付款状态");
            User u = find(s.users, x -> x.id.equals(o.buyerId));
            if (u == null) throw new Refusal("请先登录");
            pay(u, r.s("payPwd"), o.amount, "购买作品");
            o.status = 2;
            o.payTime = now();
            r.msg = "支付成功";
            return null;
        });
        on("order/cancel", r -> {
            Order o = order(r, 0, 1, "只能取消待付款的订单");
            s.orders.remove(o);
            r.msg = "取消成功";
            return null;
        });
        on("sale/order/send", r -> {
            String company = r.need("deliveryCompany", "请输入快递公司"), number = r.need("deliveryNo", "请输入快递单号");
            Order o = order(r, 0, 2, "订单不是待发货状态");
            o.deliveryCompany = company;
            o.deliveryNo = number;
            o.sendTime = now();
            o.status = 3;
            r.msg = "发货成功";
            return null;
        });
        on("order/recept", r -> {
            Order o = order(r, 0, 3, "订单不是待收货状态");
            o.status = 5;
            o.completeTime = now();
            credit(o.sellerId, "作品收入", o.amount);
            r.msg = "收货成功";
            return null;
        });
        on("order/refund/apply", r -> {
            Order o = order(r);
            if (!o.buyerId.equals(me(r).id)) throw new Refusal("无权操作该订单");
            if (o.type != 0 || o.status != 2 && o.status != 3) throw new Refusal("该订单不能申请售后");
            double amount = r.s("amount").isEmpty() ? o.amount : amount(r.s("amount"), "退款金额有误");
            if (amount > o.amount) throw new Refusal("退款金额不能大于订单金额");
            o.prevStatus = o.status;
            o.type = 1;
            o.status = 1;
            o.refundType = r.s("type").equals("1") ? 1 : 0;
            o.refundAmount = amount;
            o.refundReason = r.s("refundReason");
            o.refundImg = csv(r.s("img"));
            o.applyTime = now();
            o.dealTime = o.refundTime = o.refuseReason = null;
            r.msg = "申请成功";
            return null;
        });
        on("order/refund/cancel", r -> {
            Order o = order(r, 1, 1, "申请已处理，不能撤销");
            o.type = 0;
            o.status = o.prevStatus;
            r.msg = "撤销成功";
            return null;
        });
        on("sale/order/refund/agree", r -> {
            Order o = order(r, 1, 1, "申请已处理");
            o.status = 2;
            o.dealTime = o.refundTime = now();
            credit(o.buyerId, "退款", o.refundAmount);
            r.msg = "已同意";
            return null;
        });
        on("sale/order/refund/refuse", r -> {
            Order o = order(r, 1, 1, "申请已处理");
            o.status = 5;
            o.dealTime = now();
            o.refuseReason = r.s("refuseReason").isEmpty() ? "商家拒绝了您的申请" : r.s("refuseReason");
            r.msg = "已拒绝";
            return null;
        });
        on("order/refund/deal", r -> {
            Order o = order(r, 1, 2, "售后不在处理中");
            o.status = 4;
            o.completeTime = now();
            r.msg = "处理完成";
            return null;
        });
    }

    private Order order(Req r) {
        Order o = find(s.orders, x -> x.id.equals(r.s("orderId")));
        if (o == null) throw new Refusal("订单不存在");
        return o;
    }

    private Order order(Req r, int type, int status, String otherwise) {
        Order o = order(r);
        if (o.type != type || o.status != status) throw new Refusal(otherwise);
        return o;
    }

    /** Status filter: 0 all, 1 unpaid, 2 to ship, 3 shipped, 4 after-sale. */
    private Object orderPage(Req r, Function<Order, String> side, Function<Order, String> other) {
        String me = me(r).id;
        int status = r.i("status", 0);
        return page(r, map(newest(filter(s.orders, o -> side.apply(o).equals(me)
                && (status == 0 || status == 4 && o.type == 1 || status < 4 && o.type == 0 && o.status == status))), o -> row(o, other.apply(o))));
    }

    private Map<String, Object> row(Order o, String counterpart) {
        User c = userOrBlank(counterpart);
        return m("id", o.id, "type", o.type, "status", o.status, "refundType", o.refundType, "goodsId", o.goodsId,
                "goodsName", o.goodsName, "goodsImg", o.goodsImg, "goodsPrice", money(o.goodsPrice), "goodsCount", o.count,
                "amount", money(o.amount), "nickName", c.nickName, "photo", c.photo);
    }

    private Map<String, Object> detail(Order o) {
        Map<String, Object> d = row(o, o.sellerId);
        d.putAll(m("orderNo", o.orderNo, "receptName", o.receptName, "receptPhone", o.receptPhone, "receptAddress", o.receptAddress,
                "freight", money(o.freight), "goodsAmount", money(o.goodsPrice * o.count), "remark", o.remark, "saleTime", o.saleTime,
                "payTime", o.payTime, "sendTime", o.sendTime, "deliveryCompany", o.deliveryCompany, "deliveryNo", o.deliveryNo,
                "completeTime", o.completeTime));
        return d;
    }

    /** The after-sale request of an order (type = refund 0 / return 1); before one is made, its amount is the order's. */
    private Map<String, Object> refund(Order o) {
        Map<String, Object> d = row(o, o.sellerId);
        d.putAll(m("type", o.refundType, "amount", money(o.applyTime == null ? o.amount : o.refundAmount), "refundReason", o.refundReason,
                "applyTime", o.applyTime, "dealTime", o.dealTime, "refundTime", o.refundTime, "refuseReason", o.refuseReason,
                "phone", userOrBlank(o.sellerId).phone, "img", o.refundImg));
        return d;
    }

    // ---- wallet

    private void wallet() {
        on("balance/page", r -> {
            User u = me(r);
            return page(r, map(newest(filter(s.records, x -> x.userId.equals(u.id))), x -> m("title", x.title,
                    "amount", money(x.amount), "flag", x.flag, "status", x.status, "reason", x.reason, "gmtCreate", x.created)));
        });
        on("balance/withdraw", r -> {
            User u = me(r);
            if (u.openid == null) throw new Refusal("请先绑定微信");
            double amount = amount(r.need("amount", "请输入提现金额"), "请输入正确的提现金额");
            if (amount <= 0) throw new Refusal("请输入正确的提现金额");
            if (amount > u.balance) throw new Refusal("余额不足");
            u.balance = round(u.balance - amount);
            record(u.id, "提现", amount, 1);
            r.msg = "提现成功";
            return null;
        });
        on("setting/recharge/list", r -> map(s.plans, p -> m("productId", p.productId, "amount", p.amount)));
        on("balance/recharge/android", r -> {
            User u = me(r);
            if (u.openid == null) throw new Refusal("请先绑定微信");
            Store.Plan plan = find(s.plans, p -> p.productId.equals(r.s("productId")));
            if (plan == null) throw new Refusal("请选择充值金额");
            Recharge c = new Recharge();
            c.id = id();
            c.userId = u.id;
            c.productId = plan.productId;
            c.amount = plan.amount;
            c.prepayid = "wx" + token();
            c.created = now();
            s.recharges.add(c);
            String partner = "1900000109", nonce = token(), time = "" + System.currentTimeMillis() / 1000;
            // For an APP payment, WeChat's client sign also covers appid and appends "&key=" and
            // the merchant API key before the MD5. This stub signs without either, so its sign
            // differs from the one WeChat would compute for the same fields.
            String sign = digest("MD5", "noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + partner + "&prepayid=" + c.prepayid
                    + "&timestamp=" + time).toUpperCase(Locale.ROOT);
            return m("orderId", c.id, "partnerid", partner, "prepayid", c.prepayid, "noncestr", nonce, "timestamp", time, "sign", sign);
        });
    }

    /** Takes a payment from the user's balance after checking the pay password. */
    private void pay(User u, String payPwd, double amount, String title) {
        if (u.payPwd == null) throw new Refusal("请先设置支付密码");
        if (!u.payPwd.equals(payPwd)) throw new Refusal("支付密码错误");
        if (u.balance < amount) throw new Refusal("余额不足");
        u.balance = round(u.balance - amount);
        record(u.id, title, amount, 1);
    }

    private void credit(String userId, String title, double amount) {
        User u = find(s.users, x -> x.id.equals(userId));
        if (u == null) return;
        u.balance = round(u.balance + amount);
        record(u.id, title, amount, 0);
    }

    private void record(String userId, String title, double amount, int flag) {
        Record x = new Record();
        x.userId = userId;
        x.title = title;
        x.amount = amount;
        x.flag = flag;
        x.created = now();
        s.records.add(x);
    }

    // ---- addresses, settings, help, uploads

    private void settings() {
        on("address/list", r -> {
            User u = me(r);
            return map(filter(s.addresses, a -> a.userId.equals(u.id)), a -> m("id", a.id, "receptName", a.receptName,
                    "receptPhone", a.receptPhone, "receptAddress", full(a), "flag", a.flag));
        });
        on("address/detail", r -> {
            Address a = address(r);
            return m("id", a.id, "receptName", a.receptName, "receptPhone", a.receptPhone, "prov", a.prov, "city", a.city,
                    "area", a.area, "receptAddress", a.receptAddress, "flag", a.flag);
        });
        on("address/save", r -> {
            User u = me(r);
            String id = r.s("id");
            Address a = id.isEmpty() ? new Address() : find(s.addresses, x -> x.id.equals(id) && x.userId.equals(u.id));
            if (a == null) throw new Refusal("地址不存在");
            String name = r.need("receptName", "请输入收货人姓名"), phone = r.need("receptPhone", "请输入收货人电话");
            if (id.isEmpty()) r.need("prov", "请选择省市区");
            String street = r.need("receptAddress", "请输入详细地址");
            a.receptName = name;
            a.receptPhone = phone;
            a.receptAddress = street;
            if (!r.s("prov").isEmpty()) {
                a.prov = r.s("prov");
                a.city = r.s("city");
                a.area = r.s("area");
            }
            int flag = r.s("flag").equals("1") || find(s.addresses, x -> x.userId.equals(u.id) && x != a) == null ? 1 : 0;
            if (flag == 1) for (Address x : s.addresses) if (x.userId.equals(u.id)) x.flag = 0;
            a.flag = flag;
            if (id.isEmpty()) {
                a.id = id();
                a.userId = u.id;
                s.addresses.add(a);
            }
            r.msg = id.isEmpty() ? "添加成功" : "修改成功";
            return null;
        });
        on("address/del", r -> {
            Address a = address(r);
            s.addresses.remove(a);
            Address next = find(s.addresses, x -> x.userId.equals(a.userId));
            if (a.flag == 1 && next != null) next.flag = 1;
            r.msg = "删除成功";
            return null;
        });
        on("setting/about", r -> m("introduce", s.about, "phone", s.phone));
        on("setting/protocol", r -> m("protocol", s.protocol));
        on("setting/phone", r -> m("phone", s.phone));
        on("help/list", r -> map(s.helps, h -> m("id", h.id, "title", h.title)));
        on("help/detail", r -> {
            Store.Help h = find(s.helps, x -> x.id.equals(r.s("helpId")));
            if (h == null) throw new Refusal("内容不存在");
            return m("id", h.id, "title", h.title, "content", h.content);
        });
        on("qiniu/token", r -> {
            // Qiniu's form: access key, signature, and the url-safe Base64 of the upload policy.
            String policy = "{\"scope\":\"artsquare\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
            // Qiniu's middle part is the url-safe Base64 of an HMAC-SHA1 of the encoded policy
            // under the secret key. Here it is a random token, and the whole token is only
            // recognised because it was stored in uploadTokens.
            String token = "artsquare:" + token() + ":" + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
            uploadTokens.add(token);
            return m("token", token, "domain", filesUrl);
        });
    }

    private Address address(Req r) {
        Address a = find(s.addresses, x -> x.id.equals(r.s("addressId")));
        if (a == null) throw new Refusal("地址不存在");
        return a;
    }

    private static String full(Address a) {
        return a.prov + a.city + a.area + a.receptAddress;
    }

    /** The Qiniu form upload (parts token, key, file): {status, reply}. Without a key the file's hash is its key. */
    Object[] upload(Map<String, byte[]> parts) {
        byte[] token = parts.get("token"), file = parts.get("file"), key = parts.get("key");
        // The policy deadline is never read. A token stays accepted here for as long as this Api
        // lives, while Qiniu refuses a token once its deadline has passed.
        if (token == null || !uploadTokens.contains(new String(token, StandardCharsets.UTF_8))) return new Object[]{401, m("error", "bad token")};
        if (file == null) return new Object[]{400, m("error", "file not specified")};
        byte[] sha1;
        try {
            sha1 = MessageDigest.getInstance("SHA-1").digest(file);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        // This matches Qiniu's etag only for files of at most 4 MiB. For larger files Qiniu takes
        // the SHA-1 of each 4 MiB block, hashes those digests together and uses a different prefix
        // byte, while this stub always hashes the whole file at once.
        byte[] etag = new byte[21];
        etag[0] = 0x16;
        System.arraycopy(sha1, 0, etag, 1, 20);
        String hash = Base64.getUrlEncoder().encodeToString(etag), name = key == null ? hash : new String(key, StandardCharsets.UTF_8);
        files.put(name, file);
        return new Object[]{200, m("key", name, "hash", hash)};
    }

    // ---- helpers

    private User me(Req r) {
        User u = find(s.users, x -> x.id.equals(r.s("userId")));
        if (u == null) throw new Refusal("请先登录");
        return u;
    }

    private User user(String id) {
        User u = find(s.users, x -> x.id.equals(id));
        if (u == null) throw new Refusal("用户不存在");
        return u;
    }

    private User userOrBlank(String id) {
        User u = find(s.users, x -> x.id.equals(id));
        if (u != null) return u;
        u = new User();
        u.nickName = "";
        return u;
    }

    private User byPhone(String phone) {
        return find(s.users, u -> phone.equals(u.phone));
    }

    private String id() {
        return "" + s.seq++;
    }

    static String token() {
        return new BigInteger(130, RANDOM).toString(32);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String money(double x) {
        return String.format(Locale.ROOT, "%.2f", x);
    }

    private static double round(double x) {
        return Math.round(x * 100) / 100.0;
    }

    private static double amount(String text, String otherwise) {
        try {
            double x = Double.parseDouble(text.trim());
            if (x >= 0 && !Double.isInfinite(x)) return round(x);
        } catch (NumberFormatException ignored) {
        }
        throw new Refusal(otherwise);
    }

    private static List<String> csv(String text) {
        return Arrays.stream(text.split(",")).map(String::trim).filter(x -> !x.isEmpty()).collect(Collectors.toList());
    }

    private static String first(List<String> l) {
        return l.isEmpty() ? "" : l.get(0);
    }

    private static String digest(String algorithm, String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A PNG of the text (an image code) on that background, or a plain tile without text. */
    private static byte[] png(String text, Color background) {
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(background);
        g.fillRect(0, 0, 100, 40);
        if (text != null) {
            for (int i = 0; i < 6; i++) {
                g.setColor(new Color(RANDOM.nextInt(0xFFFFFF)));
                g.drawLine(RANDOM.nextInt(100), RANDOM.nextInt(40), RANDOM.nextInt(100), RANDOM.nextInt(40));
            }
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
            for (int i = 0; i < text.length(); i++) {
                g.setColor(new Color(RANDOM.nextInt(0x808080)));
                g.drawString(text.substring(i, i + 1), 8 + i * 22, 28 + RANDOM.nextInt(8) - 4);
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static <T> T find(List<T> l, Predicate<T> p) {
        for (T t : l) if (p.test(t)) return t;
        return null;
    }

    private static <T> List<T> filter(List<T> l, Predicate<T> p) {
        return l.stream().filter(p).collect(Collectors.toList());
    }

    private static <T> List<Map<String, Object>> map(List<T> l, Function<T, Map<String, Object>> f) {
        return l.stream().map(f).collect(Collectors.toList());
    }

    private static <T> List<T> newest(List<T> l) {
        Collections.reverse(l);
        return l;
    }

    private static Map<String, Object> page(Req r, List<?> all) {
        int size = Math.max(1, r.i("pageSize", 10)), number = Math.max(1, r.i("pageNumber", 1));
        int from = (int) Math.min(all.size(), (long) (number - 1) * size);
        return m("records", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))), "total", all.size(),
                "current", number, "size", size);
    }
}
