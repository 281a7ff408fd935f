/*
 * Declares the app's server endpoints as a Retrofit interface, so each method maps an HTTP verb
 * and relative path onto an rx Observable of a response model. The path is resolved against the
 * Retrofit base URL. @Path values are substituted into the `{...}` placeholders, @Query values are
 * appended to the query string, and @Body sends a RequestBody that the caller has already built,
 * usually JSON. Methods fall into groups for driver profile and vehicles, orders and loading
 * lists, storages, login and account, balance and withdrawal, VIP rewards, and bank cards. A
 * request is issued only when the returned Observable is subscribed.
 */
package com.ixririo.carclient.comm.http;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import android.support.annotation.Nullable;

import com.ixririo.carclient.comm.h5.H5Data;
import com.ixririo.carclient.comm.model.Data;
import com.ixririo.carclient.home.model.DriverData;
import com.ixririo.carclient.home.model.HomeCarDataBean;
import com.ixririo.carclient.homepage.model.CityBean;
import com.ixririo.carclient.homepage.model.CreateOrderData;
import com.ixririo.carclient.homepage.model.FindUnitPriceData;
import com.ixririo.carclient.homepage.model.GoodsBean;
import com.ixririo.carclient.homepage.model.HomeInfoData;
import com.ixririo.carclient.homepage.model.HotAndhistoryData;
import com.ixririo.carclient.homepage.model.OrderListData;
import com.ixririo.carclient.homepage.model.SearchStoreData;
import com.ixririo.carclient.homepage.model.StorePagingData;
import com.ixririo.carclient.homepage.model.VersionData;
import com.ixririo.carclient.login.model.LoginData;
import com.ixririo.carclient.order.model.LoadListBean;
import com.ixririo.carclient.order.model.OrderDetailData;
import com.ixririo.carclient.order.model.OrderTrackData;
import com.ixririo.carclient.order.model.OrderTransferData;
import com.ixririo.carclient.order.model.PayMethodData;
import com.ixririo.carclient.profile.UserData;
import com.ixririo.carclient.profile.cert.CertificateData;
import com.ixririo.carclient.profile.drivervip.model.BuyServiceData;
import com.ixririo.carclient.profile.drivervip.model.DriverVipRewardData;
import com.ixririo.carclient.profile.drivervip.model.ReferralFriendData;
import com.ixririo.carclient.profile.drivervip.model.VIPData;
import com.ixririo.carclient.profile.model.CarDataBean;
import com.ixririo.carclient.profile.model.CarTypesBean;
import com.ixririo.carclient.profile.model.DeriverDataBean;
import com.ixririo.carclient.profile.model.PCLayoutData;
import com.ixririo.carclient.profile.model.ProfileInfoBean;
import com.ixririo.carclient.profile.money.model.AccountDetailData;
import com.ixririo.carclient.profile.money.model.AddCardData;
import com.ixririo.carclient.profile.money.model.BalanceData;
import com.ixririo.carclient.profile.money.model.BankData;
import com.ixririo.carclient.profile.money.model.CardData;
import com.ixririo.carclient.profile.money.model.HotBankData;
import com.ixririo.carclient.profile.money.model.SearchBankData;
import com.ixririo.carclient.profile.money.model.WithDrawData;
import com.ixririo.carclient.profile.presenter.UploadFileData;
import com.ixririo.carclient.store.model.AddStoreData;
import com.ixririo.carclient.store.model.StoreData;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * <p>注释:接口 </p>
 */
public interface ApiService {

    /**
     * 获取用户信息
     * @return
     */
    @Headers({"Content-Type: application/json"})
    @GET("user/myInfo?usrId=13800000000")
    Observable<UserData> getUserInfo();

    //**************司机端Api******************//

    /**
     * 获取个人信息
     * @param usrId
     * @return
     */
    @GET("userDriver/myInfo")
    Observable<ProfileInfoBean> getDriverProfile(@Query("userId") long usrId);

    /**
     * 更新头像
     * @return
     */
    @PUT("userDriver/updateHeadImg")
    Observable<CommData> updateHeadImg(@Query("userId") long userId, @Query("headImg") String headImg);

    /**
     * 上传图片
     *
     * @param file
     * @return
     */
    @Multipart
    @POST("uploadFile")
    Observable<UploadFileData> uploadFile(@Part MultipartBody.Part file);

    /**
     * 司机认证身份信息
     *
     * @param userId
     * @param headImg
     * @param realName
     * @param idCardNo
     * @param licnImg
     * @return
     */
    @POST("userDriver/driverAuth")
    Observable<CommData> submitDriverAuth(@Query("userId") long userId, @Query("headImg") String headImg, @Query("realName") String realName,
                                          @Query("idCardNo") String idCardNo, @Query("licnImg") String licnImg);

    /**
     * 获取动态菜单
     * @return
     */
    @GET("userDriver/dynamicMenu")
    Observable<PCLayoutData> getDynamicMenu();

    /**
     * 获取司机端首页数据
     * @return
     */
    @GET("home/driverHomeInfo")
    Observable<HomeCarDataBean> getDriverHomeInfo();

    /**
     * 更新司机状态
     * @param status
     * @return
     */
    @PUT("userDriver/updateDriverStatus")
    Observable<CommData> updateDriverStatus(@Query("driverStatus") int status);

    /**
     * 获取车辆信息
     * @param userId
     * @return
     */
    @GET("vehicle/vehicleInfo")
    Observable<CarDataBean> getVehicleInfo(@Query("userId") long userId);

    /**
     * 车辆认证
     * @param body
     * @return
     */
    @POST("vehicle/vehicleAuth")
    Observable<CommData> addVehicleAuth(@Body RequestBody body);

    /**
     * 更新车辆信息
     * @param body
     * @return
     */
    @PUT("vehicle/updateInfo")
    Observable<CommData> updateVehicleInfo(@Body RequestBody body);

    /**
     * 删除车辆
     * @param vehicleId
     * @return
     */
    @DELETE("vehicle/delete/{vehicleId}")
    Observable<CommData> deleteVehicle(@Path("vehicleId") String vehicleId, @Query("userId") long userId, @Query("plateNo") String plateNo);

    /**
     * 获取车型
     * @return
     */
    @GET("vehicle/vehicleType")
    Observable<CarTypesBean> getVehicleTypes();

    /**
     * 获取司机信息
     * @param userId
     * @return
     */
    @GET("userDriver/driverInfo")
    Observable<DeriverDataBean> getDriverInfo(@Query("userId")long userId);

    /**
     * 获取司机端订单列表
     *
     * @param status
     * @param userId
     * @param page
     * @return
     */
    @GET("order/listOrders/{status}")
    Observable<OrderListData> listOrdersByStatus(@Path("status") @Nullable String status, @Query("userId") @Nullable String userId, @Query("currentPage") @Nullable int page);

    /**
     * 获取司机端订单详情信息
     * @param orderId
     * @return
     */
    @GET("order/myOrderDetail/{orderId}")
    Observable<OrderDetailData> getOrderDetail(@Path("orderId") @Nullable long orderId);

    /**
     * 获取装车清单
     * @param orderId
     * @return
     */
    @GET("order/loadList/{orderId}")
    Observable<LoadListBean> getLoadList(@Path("orderId") long orderId);

    /**
     * Mirrors getLoadList and returns the same LoadListBean, but for the unloading side of the
     * order. The order id goes into the path segment.
     */
    @GET("order/unLoadList/{orderId}")
    Observable<LoadListBean> getUnloadList(@Path("orderId") long orderId);


    @POST("order/transfer")
    Observable<OrderTransferData> transferOrder(@Query("orderId")long orderId, @Query("couponId") @Nullable long couponId);

    /**
     * Records the loading photos for an order. orderId fills the path, and the three picture
     * strings and userId travel as query parameters. The caller must already have joined each
     * picture list into one string, for example the URLs returned by uploadFile.
     */
    @POST("order/saveLoadList/{orderId}")
    Observable<CommData> saveLoadList(@Path("orderId") long orderId, @Query("shipPics") String shipPics,
                                      @Query("markPics") String markPics, @Query("cargoPics") String cargoPics, @Query("userId") long userId);

    /**
     * Unloading counterpart of saveLoadList. It has the same path and query layout but only
     * unloadPics and cargoPics as picture fields.
     */
    @POST("order/saveUnLoadList/{orderId}")
    Observable<CommData> saveUnloadList(@Path("orderId") long orderId, @Query("unloadPics") String unloadPics,
                                        @Query("cargoPics") String cargoPics, @Query("userId") long userId);


    /**
     * Fetches the tracking history of a single order, identified by the path id.
     */
    @GET("order/trackList/{orderId}")
    Observable<OrderTrackData> getOrderTrack(@Path("orderId") long orderId);

    //************买家端API **************//
    @GET("order/myOrder")
    Observable<OrderListData> getMyOrders(@Query("userId") @Nullable String userId,
                                          @Query("startRegionId") @Nullable String startRegionId,
                                          @Query("arriveRegionId") @Nullable String arriveRegionId,
                                          @Query("currentPage") @Nullable int page);

    /**
     * 删除订单
     *
     * @param orderId
     * @return
     */
    @DELETE("order/myOrder/{orderId}")
    Observable<CommData> cancelOrder(@Path("orderId") long orderId);

    /**
     * 根据司机Id获取司机信息
     *
     * @param driverId
     * @return
     */
    @GET("order/getDriverInfo/{driverId}")
    Observable<DriverData> getDriverInfoById(@Path("driverId") String driverId);

    /**
     * 获取H5地址
     * @param type
     * @return
     */
    @GET("sys/getH5Url")
    Observable<H5Data> getH5Url(@Query("type") int type);
    /**
     * 创建订单
     *
     * @param body
     * @return
     */
    @POST("order/create")
    Observable<CreateOrderData> createOrder(@Body RequestBody body);

    /**
     * 创建仓库
     * @param body
     * @return
     */
    @POST("storage/myStrg")
    Observable<AddStoreData> addStorage(@Body RequestBody body);
    /**
     * 查找运价
     *
     * @param startRegionId
     * @param arriveRegionId
     * @return
     */
    @GET("sys/findUnitPrice")
    Observable<FindUnitPriceData> findUnitPrice(@Query("startId") int startRegionId, @Query("arriveId") int arriveRegionId);

    /**
     * 获取区域
     *
     * @param parentId
     * @return
     */
    @GET("sys/regionList")
    Observable<CityBean> getRegionList(@Query("parentId") @Nullable String parentId);

    /**
     * 获取货物类别
     *
     * @return
     */
    @GET("sys/goodsType")
    Observable<GoodsBean> getGoodsTypes();

    /**
     * 更新仓库信息
     * @param strgId
     * @return
     */
    @PUT("storage/myStrg/{strgId}")
    Observable<CommData> updateStorage(@Path("strgId") long strgId, @Body RequestBody body);


    /**
     * Uses the same path as updateStorage, so the DELETE verb alone selects removal instead of
     * update.
     */
    @DELETE("storage/myStrg/{strgId}")
    Observable<CommData> deleteStorage(@Path("strgId") long strgId);

    /**
     * 获取热门仓库和历史仓库
     * @param regionId
     * @param type
     * @return
     */
    @GET("storage/hotAndHistoryStorage")
    Observable<HotAndhistoryData> getHotAndHistoryStorage(@Query("regionId") int regionId, @Query("type") int type);

    /**
     * 获取路线仓库
     * @param regionId
     * @param currentPage
     * @return
     */
    @GET("storage/routeStrg")
    Observable<StorePagingData> getRouteStorage(@Query("regionId") int regionId, @Query("currentPage") int currentPage);

    /**
     * 车主认证
     * @param body
     * @return
     */
    @POST("userOwner/auth")
    Observable<CommData> authOwner(@Body RequestBody body);

    /**
     * 更新车主信息
     * @param body
     * @return
     */
    @PUT("userOwner/myInfo")
    Observable<CommData> updateOwnerInfo(@Body RequestBody body);

    /**
     * 获取车主信息
     * @param
     * @return
     */
    @GET("userOwner/auth")
    Observable<CertificateData> getCertificate(@Query("authType") int usrId);

    /**
     * 上传司机经纬度
     * @param lng
     * @param lat
     * @return
     */
    @POST("home/saveLocation")
    Observable<CommData> saveLocation(@Query("lng")double lng, @Query("lat") double lat);

    /**
     * Lists the storages belonging to userId. Note the plural path, which differs from the
     * singular storage/myStrg used for create, update and delete.
     */
    @GET("storage/myStrgs")
    Observable<StoreData> getMyStorages(@Query("userId") long userId);

    /**
     * 登陆
     *
     * @param body
     * @return
     */
    @POST("user/login")
    Observable<LoginData> login(@Body RequestBody body);

    /**
     * 注册
     *
     * @param body
     * @return
     */
    @POST("user/register")
    Observable<LoginData> register(@Body RequestBody body);


    /**
     * 忘记密码
     *
     * @param body
     * @return
     */
    @PUT("user/forgotPwd")
    Observable<CommData> forgotPassword(@Body RequestBody body);


    /**
     * 短信校验码
     * @param body
     * @return
     */
    @POST("sms/validCode")
    Observable<CommData> validateSmsCode(@Body RequestBody body);


    /**
     * 修改密码
     * @param body
     * @return
     */
    @PUT("user/upPwd")
    Observable<CommData> updatePassword(@Body RequestBody body);

    /**
     * 更新手机号码
     * @param body
     * @return
     */
    @PUT("user/upMobile")
    Observable<CommData> updateMobile(@Body RequestBody body);

    /**
     * 获取版本
     *
     * @param type
     * @return
     */
    @GET("sys/version")
    Observable<VersionData> getVersion(@Query("clientType") int type, @Query("osType") int osType, @Query("currentVersionCode") long version);

    /**
     * 获取首页数据
     *
     * @return
     */
    @GET("home/homeInfo")
    Observable<HomeInfoData> getHomeInfo();

    /**
     * 刷新token
     * @param body
     * @return
     */
    @POST("sys/refreshToken")
    Observable<RefreshData> refreshToken(@Body RequestBody body);

    /**
     * 查询支付方式
     *
     * @param orderId 订单ID
     * @param userId  用户ID
     * @return
     */
    @GET("order/pay/{orderId}")
    Observable<Data<PayMethodData>> getPayMethod(@Path("orderId") long orderId, @Query("userId") String userId);

    //***********************司机资金管理
    /**
     * 获取余额信息
     * @return
     */
    @GET("balance/info")
    Observable<BalanceData> getBalanceInfo();

    /**
     * Returns one page of balance entries. type filters the entries and page fills currentPage,
     * the same paging parameter the other list endpoints use.
     */
    @GET("balance/detailList")
    Observable<AccountDetailData> getBalanceDetails(@Query("type") int type, @Query("currentPage") int page);

    /**
     * Takes no parameters and loads the data that the withdrawal form needs before the user calls
     * applyWithdraw.
     */
    @GET("balance/withdrawInit")
    Observable<WithDrawData> getWithdrawInit();

    /**
     * Submits a withdrawal request. The caller builds the JSON RequestBody.
     */
    @POST("balance/withdrawApply")
    Observable<CommData> applyWithdraw(@Body RequestBody jsonBody);

    /**
     * 上传付款凭证
     * @param jsonBody
     * @return
     */
    @POST("order/remittance")
    Observable<CommData> submitRemittance(@Body RequestBody jsonBody);

    /**
     * 获取司机会员信息
     * @return
     */
    @GET("userDriver/getDriverVipInfo")
    Observable<Data<VIPData>> getDriverVipInfo();

    /**
     * 获取购买会员服务初始化信息
     * @return
     */
    @GET("vip/initPayVip")
    Observable<Data<BuyServiceData>> getVipInitPay();

    /**
     * 会员中心司机合作
     * @return
     */
    @GET("vip/listDriverMath")
    Observable<Data<DriverVipRewardData>> getDriverVipRewards(@Query("currentPage") int page);

    /**
     * 会员司机操作奖励列表
     * @param page
     * @return
     */
    @GET("reward/listOrderRewards")
    Observable<Data<DriverVipRewardData>> listOrderRewards(@Query("currentPage") int page);
    /**
     * 会员中心司机合作奖励(推荐好友)
     * @return
     */
    @GET("vip/listRecomFriends")
    Observable<Data<ReferralFriendData>> listRecomFriends(@Query("currentPage") int page);

    /**
     * 推荐的好友列表
     *
     * @return
     */

    @GET("vip/listFrontRecomFriends")
    Observable<Data<ReferralFriendData>> listFrontRecomFriends();

    /**
     * 会员中心司机合作奖励(推荐记录)
     * @return
     */
    @GET("reward/listRecomRewards")
    Observable<Data<DriverVipRewardData>> listRecomRewards(@Query("currentPage") int page);


    /**
     * Loads the user's bank cards. CardData.DataBean is also the element type that createCard
     * returns inside AddCardData.
     */
    @GET("bank/myBankCard")
    Observable<CardData> getMyBankCards();

    /**
     * Fetches the short list of popular banks, with no paging or keyword.
     */
    @GET("bank/hotList")
    Observable<HotBankData> getHotBanks();

    /**
     * Creates a card from a caller-built body. The response wraps a CardData.DataBean, so the new
     * card has the same shape as entries from getMyBankCards.
     */
    @POST("bank/createCard")
    Observable<AddCardData<CardData.DataBean>> createCard(@Body RequestBody body);

    /**
     * 删除银行卡
     *
     * @param body
     * @return
     */
    @HTTP(method = "DELETE", path = "bank/delete", hasBody = true)
    Observable<CommData> deleteBankCard(@Body RequestBody body);


    /**
     * 获取银行列表
     * @param size
     * @return
     */
    @GET("bank/bankList")
    Observable<BankData> getBankList(@Query("currentPage") int size);

    /**
     * 搜索银行
     * @param keyword
     * @return
     */
    @GET("bank/searchBank")
    Observable<SearchBankData> searchBank(@Query("keyword") String keyword);

    /**
     * 查询仓库
     * @param regionId
     * @param strgName
     * @return
     */
    @GET("storage/findStrg")
    Observable<SearchStoreData> searchStore(@Query("strgName") String strgName, @Query("regionId") int regionId);

    /**
     * Paged like listOrderRewards and returns the same Data<DriverVipRewardData> wrapper. Only the
     * path differs.
     */
    @GET("reward/listOrderRewardsMonth")
    Observable<Data<DriverVipRewardData>> listOrderRewardsMonth(@Query("currentPage") int page);

    /**
     * 删除银行卡
     *
     * @param cardIds 要删除的银行卡id
     * @return
     */
    @HTTP(method = "DELETE", path = "bank/delete", hasBody = true)
    Observable<CommData> deleteBankCards(@Query("cardIds[]") long... cardIds);

    /**
     * Paged like listRecomRewards and returns the same wrapper type. Only the path differs.
     */
    @GET("reward/listRecomRewardsMonth")
    Observable<Data<DriverVipRewardData>> listRecomRewardsMonth(@Query("currentPage") int page);

}
