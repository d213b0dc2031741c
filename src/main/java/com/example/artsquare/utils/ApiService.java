/*
 * Declares the app's server contract as a Retrofit interface: a Retrofit instance built elsewhere
 * generates the implementation, and each method returns a Call for one POST request whose reply is
 * converted into the named bean. Short lookups and actions send their arguments as form-encoded
 * fields. Larger payloads such as sale, course, address, profile, refund, registration and
 * password objects go as a serialized @Body instead. The interface holds no state and ties no call
 * to another, so any order between requests, and passing ids from one reply into the next request,
 * is left to the callers that execute them.
 */
package com.example.artsquare.utils;

import com.example.artsquare.act.EvaluateBeans;
import com.example.artsquare.bean.AboutBean;
import com.example.artsquare.bean.AddressInfoBean;
import com.example.artsquare.bean.BalanceListBean;
import com.example.artsquare.bean.BannerDetails;
import com.example.artsquare.bean.BannerListBean;
import com.example.artsquare.bean.BindPhoneBean;
import com.example.artsquare.bean.ChangeCode;
import com.example.artsquare.bean.ChongZhiBean;
import com.example.artsquare.bean.CityListBean;
import com.example.artsquare.bean.CodeBean;
import com.example.artsquare.bean.CollectionGoodsbean;
import com.example.artsquare.bean.ConfirmOrderBean;
import com.example.artsquare.bean.CouresBean;
import com.example.artsquare.bean.EvaluateBean;
import com.example.artsquare.bean.FollwBean;
import com.example.artsquare.bean.ForgetCode;
import com.example.artsquare.bean.GoodsInfoBean;
import com.example.artsquare.bean.GoodsListBean;
import com.example.artsquare.bean.HelpBean;
import com.example.artsquare.bean.HelpListBean;
import com.example.artsquare.bean.ImgCodeBean;
import com.example.artsquare.bean.KeFuBean;
import com.example.artsquare.bean.ListAddressBean;
import com.example.artsquare.bean.ListCouser;
import com.example.artsquare.bean.ListOrderBean;
import com.example.artsquare.bean.LoginBean;
import com.example.artsquare.bean.MineInfo;
import com.example.artsquare.bean.OrderInfoBean;
import com.example.artsquare.bean.PayOrderBean;
import com.example.artsquare.bean.RankBean;
import com.example.artsquare.bean.ReFundBean;
import com.example.artsquare.bean.RepostInfo;
import com.example.artsquare.bean.ResWxBean;
import com.example.artsquare.bean.ResgBean;
import com.example.artsquare.bean.ResponseResg;
import com.example.artsquare.bean.SaleInfoBean;
import com.example.artsquare.bean.SalePageBean;
import com.example.artsquare.bean.SaveAddressBean;
import com.example.artsquare.bean.SaveSaleBean;
import com.example.artsquare.bean.SearchResultBean;
import com.example.artsquare.bean.SendCourseBean;
import com.example.artsquare.bean.SendCouseBean;
import com.example.artsquare.bean.ShopNameBean;
import com.example.artsquare.bean.SubmitBean;
import com.example.artsquare.bean.TokenBean;
import com.example.artsquare.bean.TuiJianListBean;
import com.example.artsquare.bean.TuiKuanBean;
import com.example.artsquare.bean.TypeBean;
import com.example.artsquare.bean.TypeGoodListBean;
import com.example.artsquare.bean.TypeListBean;
import com.example.artsquare.bean.UserInfoBean;
import com.example.artsquare.bean.WxCodeBean;
import com.example.artsquare.bean.XieYiBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Every path lacks a leading slash, so Retrofit resolves it relative to the base URL's path. Page
 * numbers, sizes, amounts and type flags are all declared as String. Paged methods do not share an
 * argument order: getcategory, getList, followpage, getShopList and getcollect put pageNumber
 * before pageSize, while listEvaluate, listbalance, getOrderPage, saleOrderPage, courseMypage,
 * getCouserList and salepage put pageSize first. Because the field names come from the
 * annotations, swapped arguments still compile; listbalance(id, "1", "20") asks for page 20 with a
 * page size of 1.
 */
public interface ApiService {
    @POST("api/wechat/auth")
    @FormUrlEncoded
    Call<WxCodeBean> wechatAuth(@Field("code") String code);

    // 轮播图详情
    @POST("api/banner/detail")
    @FormUrlEncoded
    Call<BannerDetails> bannerDetail(@Field("bannerId") String bannerId);

    /**
     * The path api/user/info is declared three times. Here it posts only userId and reads a
     * LoginBean; getAuthorInfos posts userId plus authorId and reads a UserInfoBean; getUserInfos
     * posts only userId and reads a UserInfoBean. Other paths are shared the same way:
     * api/shop/page has four variants sending city or categoryId with or without input, saleEdit
     * and salesave send identical requests, and api/user/register is reached both with a JSON
     * ResgBean body and with six form fields in resg. Moving one of these endpoints means editing
     * every variant.
     */
    @POST("api/user/info")
    @FormUrlEncoded
    Call<LoginBean> getUserInfo(@Field("userId") String userId);


    // 首页
    @POST("api/banner/list")
    Call<BannerListBean> getBannList();


    @POST("api/qiniu/token")
    Call<TokenBean> getMtoken();


    // 编辑发送课程
    @POST("api/course/sale/save")
    Call<SalePageBean> courseSave(@Body SendCourseBean sendCourseBean);

    // 编辑发送作品
    @POST("api/goods/sale/save")
    Call<SalePageBean> saleEdit(@Body SaveSaleBean saveSaleBean);

    // 保存发送作品
    @POST("api/goods/sale/save")
    Call<SalePageBean> salesave(@Body SaveSaleBean saveSaleBean);

    // 获取分类
    @POST("api/category/list")
    @FormUrlEncoded
    Call<TypeBean> getcategory(@Field("type") String type,
                               @Field("flag") String topType);


    // 展示作品
    @POST("api/category/goods/page")
    @FormUrlEncoded
    Call<TypeGoodListBean> getcategory(@Field("categoryId") String categoryId,
                              @Field("pageNumber") String pageNumber,
                              @Field("pageSize") String pageSize);

    // 展示作品
    @POST("api/course/page")
    @FormUrlEncoded
    Call<TypeGoodListBean> getList(@Field("userId") String userId,
                               @Field("categoryId") String categoryId,
                               @Field("pageNumber") String pageNumber,
                               @Field("pageSize") String pageSize);


    // 获取城市列表
    @POST("api/city/list")
    Call<CityListBean> getCitylist();

    // 获取分类用户
    @POST("api/category/user/list")
    @FormUrlEncoded
    Call<TypeListBean> getcategoryuser(@Field("categoryId")String categoryId);

    // 获取个人信息
    @POST("api/user/info")
    @FormUrlEncoded
    Call<UserInfoBean> getAuthorInfos(@Field("userId")String userId,@Field("authorId") String authorId);


    // 关注列表
    @POST("api/follow/page")
    @FormUrlEncoded
    Call<FollwBean> followpage(@Field("userId")String userId,
                               @Field("pageNumber")String pageNumber,
                               @Field("pageSize")String pageSize);

    // 点赞、取消点赞
    @POST("api/course/like")
    @FormUrlEncoded
    Call<MineInfo> like(@Field("userId")String userId,
                       @Field("goodsId")String goodsId,@Field("type")String type);

    // 收藏、取消收藏
    @POST("api/course/collect")
    @FormUrlEncoded
    Call<MineInfo> collect(@Field("userId")String userId,
                       @Field("goodsId")String goodsId,
                       @Field("type")String type);

    // 评价
    @POST("api/course/buy/evaluate")
    Call<BalanceListBean> evaluate(@Body EvaluateBeans evaluate);

    // 评价列表
    @POST("api/course/evaluate/page")
    @FormUrlEncoded
    Call<EvaluateBean> listEvaluate(@Field("goodsId")String goodsId,
                                    @Field("pageSize")String pageSize,
                                    @Field("pageNumber")String pageNumber);


    // 余额
    @POST("api/balance/page")
    @FormUrlEncoded
    Call<BalanceListBean> listbalance(@Field("userId")String userId,
                                      @Field("pageSize")String pageSize,
                                      @Field("pageNumber")String pageNumber);

    //   提现
    @POST("api/balance/withdraw")
    @FormUrlEncoded
    Call<BalanceListBean> withdraw(@Field("userId")String userId,
                                   @Field("amount")String amount);

    // 获取店铺列表
    @POST("api/shop/page")
    @FormUrlEncoded
    Call<ShopNameBean> getShopList(@Field("city")String city,
                                   @Field("pageNumber")String pageNumber,
                                   @Field("pageSize")String pageSize);

    // 获取店铺列表
    @POST("api/shop/page")
    @FormUrlEncoded
    Call<ShopNameBean> searchShopList(@Field("city")String city,
                                      @Field("pageNumber")String pageNumber,
                                      @Field("pageSize")String pageSize,
                                      @Field("input")String input);

    // 获取店铺列表
    @POST("api/shop/page")
    @FormUrlEncoded
    Call<ShopNameBean> searchCategoryShopList(@Field("categoryId") String categoryId,
                                      @Field("pageNumber")String pageNumber,
                                      @Field("pageSize")String pageSize,
                                       @Field("input")String input);

    // 获取店铺列表
    @POST("api/shop/page")
    @FormUrlEncoded
    Call<ShopNameBean> getCategoryShopList(@Field("categoryId") String categoryId,
                                       @Field("pageNumber")String pageNumber,
                                       @Field("pageSize")String pageSize);

    // rank/list
    @POST("api/rank/list")
    @FormUrlEncoded
    Call<RankBean> getrank(@Field("city")String city);


    // user/list
    @POST("api/user/list")
    @FormUrlEncoded
    Call<TuiJianListBean> getTuiJianUser(@Field("userId")String userId);

    // 注册
    @POST("api/user/register")
    Call<ResponseResg> register(@Body ResgBean resgBean);

    // 常见问题
    @POST("api/help/list")
    Call<HelpListBean> helplist();

    // 常见问题详情

    @POST("api/help/detail")
    @FormUrlEncoded
    Call<HelpBean> helpdetail(@Field("helpId")String helpId);

    // 客服电话
    @POST("api/setting/phone")
    Call<KeFuBean> kefuphone();


    // 获取验证码
    @POST("api/user/imgcode")
    Call<ImgCodeBean> imgcode();

    // 获取验证码
    @POST("api/user/smscode")
    @FormUrlEncoded
    Call<CodeBean> smscode(@Field("codeKey")String codeKey,
                           @Field("imgcode")String imgcode,
                           @Field("phone")String phone);

    // 注册
    @POST("api/user/register")
    @FormUrlEncoded
    Call<CodeBean> resg(@Field("city")String city,
                        @Field("code")String yzCode,
                        @Field("codeKey")String codeKey,
                        @Field("imgcode")String imgcode,
                        @Field("password")String password,
                        @Field("phone")String phone);

    // 忘记密码
    @POST("api/user/forgetpwd")
    Call<CodeBean> forgetpwd(@Body ForgetCode forgetCode);

    // 修改密码
    @POST("api/user/changepwd")
    Call<CodeBean> changepwd(@Body ChangeCode changeCode);

    // 修改支付密码
    @POST("api/user/changepaypwd")
    Call<CodeBean> changepaypwd(@Body ChangeCode changeCode);

    // 设置支付密码
    @POST("api/user/setpaypwd")
    @FormUrlEncoded
    Call<OrderInfoBean> setpaypwd(@Field("payPwd") String payPwd,
                                  @Field("userId")String userId);


    // 处理退款
    @POST("api/order/refund/deal")
    @FormUrlEncoded
    Call<OrderInfoBean> refundDeal(@Field("orderId")String orderId);

    // 同意作品退款
    @POST("api/sale/order/refund/agree")
    @FormUrlEncoded
    Call<OrderInfoBean> agree(@Field("orderId")String orderId);

    // 拒绝作品退款
    @POST("api/sale/order/refund/refuse")
    @FormUrlEncoded
    Call<OrderInfoBean> refuse(@Field("orderId")String orderId);

    // 取消退款
    @POST("api/order/refund/cancel")
    @FormUrlEncoded
    Call<OrderInfoBean> refundCancel(@Field("orderId")String orderId);


    // 申请退款
    @POST("api/order/refund/apply")
    Call<OrderInfoBean> refund(@Body TuiKuanBean tuiKuanBean);

    // 确认收货
    @POST("api/order/recept")
    @FormUrlEncoded
    Call<OrderInfoBean> orderrecept(@Field("orderId")String orderId);

    // 退款详情
    @POST("api/order/refund/detail")
    @FormUrlEncoded
    Call<ReFundBean> refunddetails(@Field("orderId")String orderId);

    // 订单详情
    @POST("api/order/detail")
    @FormUrlEncoded
    Call<OrderInfoBean> getOrderDetails(@Field("orderId")String orderId);

    // 取消订单
    @POST("api/order/cancel")
    @FormUrlEncoded
    Call<OrderInfoBean> cancelOrder(@Field("orderId")String orderId);

    // 订单页面
    @POST("api/order/page")
    @FormUrlEncoded
    Call<ListOrderBean> getOrderPage(@Field("userId")String userId,
                                     @Field("pageSize")String pageSize,
                                     @Field("pageNumber")String pageNumber,
                                     @Field("status")String status);

    // 作品订单页面
    @POST("api/sale/order/page")
    @FormUrlEncoded
    Call<ListOrderBean> saleOrderPage(@Field("status")String status,
                                      @Field("userId")String userId,
                                      @Field("pageSize")String pageSize,
                                      @Field("pageNumber")String pageNumber);


    // 发货
    @POST("api/sale/order/send")
    @FormUrlEncoded
    Call<ListOrderBean> orderSend(@Field("deliveryCompany")String deliveryCompany,
                                  @Field("deliveryNo")String deliveryNo,
                                  @Field("orderId")String orderId);




    // 课程详情
    @POST("api/course/detail")
    @FormUrlEncoded
    Call<CouresBean> courseDetail(@Field("userId")String userId,
                          @Field("goodsId")String goodsId);

    // 作品详情
    @POST("api/goods/detail")
    @FormUrlEncoded
    Call<GoodsInfoBean> goodsdetail(@Field("userId")String userId,
                                  @Field("goodsId")String goodsId);

    // 订单确认
    @POST("api/goods/order/confirm")
    @FormUrlEncoded
    Call<ConfirmOrderBean> confirm(@Field("userId")String userId,
                                   @Field("goodsId")String goodsId);



    // 购买课程
    @POST("api/course/buy")
    @FormUrlEncoded
    Call<ConfirmOrderBean> buycourse(@Field("userId")String userId,
                                   @Field("goodsId")String goodsId,
                                   @Field("payPwd") String payPwd);


    @POST("api/goods/order/submit")
    Call<SubmitBean> payOrder(@Body PayOrderBean payOrderBean);


    // 我的课程页面
    @POST("api/course/my/page")
    @FormUrlEncoded
    Call<ListCouser> courseMypage(@Field("userId")String userId,
                                  @Field("type")String type,
                                  @Field("pageSize")String pageSize,
                                  @Field("pageNumber")String pageNumber);

    // 发送课程详情
    @POST("api/course/sale/detail")
    @FormUrlEncoded
    Call<SendCouseBean> courseSaleDetail(@Field("goodsId") String goodsId);

    @FormUrlEncoded
    @POST("api/order/pay")
    Call<OrderInfoBean>  orderPay(@Field("orderId") String orderId,
                                  @Field("payPwd") String payPwd);

    // 余额充值列表
    @POST("api/setting/recharge/list")
    Call<ChongZhiBean> rechargelist();

    // 余额充值微信支付
    @POST("api/balance/recharge/android")
    @FormUrlEncoded
    Call<ResWxBean> recharge(@Field("userId") String userId,
                             @Field("productId") String productId);

    // 微信支付通知
    @POST("api/wechat/notify")
    Call<MineInfo> wechatpay();

    // 获取收藏列表
    @POST("api/collect/page")
    @FormUrlEncoded
    Call<CollectionGoodsbean> getcollect(@Field("userId") String userId,
                                         @Field("type") String type,
                                         @Field("pageNumber") String pageNumber,
                                         @Field("pageSize") String pageSize);

    // 收藏、取消收藏作品
    @POST("api/goods/collect")
    @FormUrlEncoded
    Call<MineInfo> shoucang(@Field("userId") String userId,
                            @Field("goodsId") String goodsId,
                            @Field("type") String type);

    // 我的作品
    @POST("api/user/goods/page")
    @FormUrlEncoded
    Call<GoodsListBean> getCouserList(@Field("userId") String userId,
                                      @Field("pageSize") String pageSize,
                                      @Field("pageNumber") String pageNumber,
                                      @Field("type") String type);

    /**
     * This is a no-argument POST with an empty body, and the converter fills AboutBean from the
     * reply. The method takes no user or page fields, so every caller gets the same response for a
     * given server state.
     */
    @POST("api/setting/about")
    Call<AboutBean> aboutus();

    /**
     * Like aboutus, this is a parameterless POST whose reply is read into XieYiBean. It shares no
     * path with any other method, so only its return type and path need to change if the endpoint
     * moves.
     */
    @POST("api/setting/protocol")
    Call<XieYiBean> settingProtocol();

    // 在售作品页面
    @POST("api/goods/sale/page")
    @FormUrlEncoded
    Call<SalePageBean> salepage(@Field("userId") String userId,
                                @Field("pageSize") String pageSize,
                                @Field("pageNumber") String pageNumber);

    // 搜索
    @POST("api/user/search")
    @FormUrlEncoded
    Call<SearchResultBean> search(@Field("userId") String userId,
                                  @Field("name") String name);

    // 搜索课程
    @POST("api/course/search")
    @FormUrlEncoded
    Call<SearchResultBean> searchCourse(@Field("name") String name,
                                  @Field("userId") String userId);

    // 删除在售作品
    @POST("api/goods/sale/del")
    @FormUrlEncoded
    Call<SalePageBean> saledel(@Field("goodsId") String goodsId);
    // 删除已发送课程
    @POST("api/course/sale/del")
    @FormUrlEncoded
    Call<SalePageBean> coursedel(@Field("goodsId") String goodsId);

    // 作品发送详情
    @POST("api/goods/sale/detail")
    @FormUrlEncoded
    Call<SaleInfoBean> getdetail(@Field("goodsId") String goodsId);


    // 获取个人资料
    @POST("api/user/profile")
    @FormUrlEncoded
    Call<MineInfo> profile(@Field("userId") String userId);

    // 地址
    @POST("api/address/list")
    @FormUrlEncoded
    Call<ListAddressBean> addressList(@Field("userId") String userId);

    // 地址详情
    @POST("api/address/detail")
    @FormUrlEncoded
    Call<AddressInfoBean> addressdetail(@Field("addressId")String addressId);

    // 地址删除
    @POST("api/address/del")
    @FormUrlEncoded
    Call<SalePageBean> addressdel(@Field("addressId")String addressId);


    // 保存编辑地址
    @POST("api/address/save")
    Call<ListAddressBean> addresssave(@Body SaveAddressBean saveAddressBean);

    // 修改个人资料
    @POST("api/user/edit")
    Call<UserInfoBean> editUser(@Body RepostInfo repostInfo);


    // 获取用户信息
    @POST("api/user/info")
    @FormUrlEncoded
    Call<UserInfoBean> getUserInfos(@Field("userId") String userId);

    // 通过手机号登录
    @POST("api/user/login")
    @FormUrlEncoded
    Call<LoginBean> loginphone(@Field("password") String password,
                               @Field("phone") String phone);

    // 绑定手机号
    @POST("api/user/bindphone")
    Call<ResponseResg> bindphone(@Body BindPhoneBean bindPhoneBean);

}
