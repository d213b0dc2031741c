/*
 * Part of the stand-in for the app's backend server (see StubServer): the data it keeps in memory.
 * The seed file artsquare/server/seed.json has this shape; the API changes it from then on.
 */
package artsquare.server;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class Store {
    static class User {
        String id, phone, password, payPwd, nickName, openid;
        String photo = "", detail = "", shopName = "", shopImg = "", audio = "", city = "", categoryIds = "";
        double balance;
    }

    static class Category { String id, name; int type; }

    /** An artwork (type 0) or a video course (type 1). */
    static class Goods {
        String id, userId, name, created, categoryId = "", detail = "", video = "";
        int type;
        double price, freight;
        List<String> img = new ArrayList<>(), imgList = new ArrayList<>();
    }

    static class Banner { String id, img, goodsId = "", userId = "", categoryId = "", content = ""; int type; }

    static class Help { String id, title, content; }

    static class Plan { String productId; double amount; }

    static class Address {
        String id, userId, receptName, receptPhone, receptAddress, prov = "", city = "", area = "";
        int flag;
    }

    /** An artwork order; type 1 once an after-sale request is made (refundType 0 refund, 1 return). */
    static class Order {
        String id, orderNo, buyerId, sellerId, goodsId, goodsName, goodsImg, receptName, receptPhone, receptAddress,
                remark, saleTime, payTime, sendTime, deliveryCompany, deliveryNo, completeTime,
                refundReason, applyTime, dealTime, refundTime, refuseReason;
        int count, type, status, refundType, prevStatus;
        double goodsPrice, freight, amount, refundAmount;
        List<String> refundImg = new ArrayList<>();
    }

    /** A bought course: status 4 until the buyer reviews it, then 5. */
    static class Purchase { String id, userId, goodsId, sellerId, goodsName, goodsImg, created; double amount; int status; }

    static class Review { String userId, goodsId, orderId, content, created; int score; }

    /** A wallet entry: flag 0 money in, 1 money out. */
    static class Record { String userId, title, created, reason = ""; double amount; int flag, status = 1; }

    /** A WeChat Pay recharge order; nothing here marks it paid. */
    static class Recharge { String id, userId, productId, prepayid, created; double amount; boolean paid; }

    List<String> cities = new ArrayList<>();
    List<Category> categories = new ArrayList<>();
    List<User> users = new ArrayList<>();
    List<Goods> goods = new ArrayList<>();
    List<Banner> banners = new ArrayList<>();
    List<Help> helps = new ArrayList<>();
    List<Plan> plans = new ArrayList<>();
    List<Address> addresses = new ArrayList<>();
    List<Order> orders = new ArrayList<>();
    List<Purchase> purchases = new ArrayList<>();
    List<Review> reviews = new ArrayList<>();
    List<Record> records = new ArrayList<>();
    List<Recharge> recharges = new ArrayList<>();
    /** "userId:otherId" pairs. */
    Set<String> follows = new LinkedHashSet<>(), collects = new LinkedHashSet<>(), likes = new LinkedHashSet<>();
    String about = "", phone = "", protocol = "";
    int seq = 1000;
}
