/*
 * Builds the app's HTTP layer and exposes one shared instance whose methods each turn their
 * arguments into a Retrofit call and return it as an unstarted RxJava Observable. Three Retrofit
 * instances share the ApiService interface but differ in headers and host. tokenService adds
 * accessToken and userId on top of the device headers. deviceService, used for login, registration
 * and other calls without a user, sends device headers only. uploadService sends no added headers
 * and talks to a separate host. Callers hand the returned Observable to execute, which runs the
 * request on the IO scheduler and delivers results on the Android main thread.
 */
package com.ixririo.carclient.comm.http;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import android.os.Build;
import android.util.Log;

import com.ixririo.carclient.MaLiApplication;
import com.ixririo.carclient.comm.h5.H5Data;
import com.ixririo.carclient.comm.model.Data;
import com.ixririo.carclient.comm.utils.UserPrefsUtils;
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
import com.ixririo.carclient.store.model.StoreData;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class ApiClient {

    /**
     * Each service is created from the Retrofit beside it, so it takes that Retrofit's OkHttp
     * client, converters and base URL; all six fields are set once in the constructor.
     */
    private final ApiService tokenService;
    private final Retrofit tokenRetrofit;
    private final ApiService deviceService;
    private final Retrofit deviceRetrofit;
    private final ApiService uploadService;
    private final Retrofit uploadRetrofit;

    public ApiClient() {
        //处理设备相关事项
        OkHttpClient.Builder deviceOkhttpBuilder = new OkHttpClient.Builder();
        // Every client gets 20-second connect, read and write timeouts; a stalled request surfaces
        // as a SocketTimeoutException, which ApiSubscriber.changeErrors turns into its timeout
        // message.
        deviceOkhttpBuilder.connectTimeout(20, TimeUnit.SECONDS);
        deviceOkhttpBuilder.readTimeout(20, TimeUnit.SECONDS);
        deviceOkhttpBuilder.writeTimeout(20, TimeUnit.SECONDS);
        // The interceptor runs for each request and reads the device id and version name at that
        // moment, so the headers reflect the stored values at send time rather than at
        // construction.
        deviceOkhttpBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Copies the outgoing request and appends the device headers: deviceOs and from
                // are fixed values, deviceType is the phone brand from Build.BRAND, and version is
                // the version name looked up for this app's own package.
                Request tokenRequest = request.newBuilder()
                        .addHeader("deviceOs", String.valueOf(1))
                        .addHeader("deviceId", UserPrefsUtils.getDeviceId())
                        .addHeader("deviceType", Build.BRAND)
                        .addHeader("from", String.valueOf(2))
                        .addHeader("version", UserPrefsUtils.getVersionName(MaLiApplication.getAppContext().getPackageName()))
                        .method(request.method(), request.body())
                        .build();
                Response response = chain.proceed(tokenRequest);
                return response;
            }
        });

        //需要usertoken的请求头
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        okHttpBuilder.connectTimeout(20, TimeUnit.SECONDS);
        okHttpBuilder.readTimeout(20, TimeUnit.SECONDS);
        okHttpBuilder.writeTimeout(20, TimeUnit.SECONDS);
        // Sends the same device headers as above plus accessToken and userId read from user
        // preferences on every request; a token saved by a refresh is therefore picked up by the
        // next request made through tokenService.
        okHttpBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request tokenRequest = request.newBuilder()
                        .addHeader("accessToken", UserPrefsUtils.getCurrentUserPref("accessToken"))
                        .addHeader("userId", UserPrefsUtils.getCurrentUserPref("userId"))
                        .addHeader("deviceOs", String.valueOf(1))
                        .addHeader("deviceId", UserPrefsUtils.getDeviceId())
                        .addHeader("deviceType", Build.BRAND)
                        .addHeader("from", String.valueOf(2))
                        .addHeader("version", UserPrefsUtils.getVersionName(MaLiApplication.getAppContext().getPackageName()))
                        .method(request.method(), request.body())
                        .build();
                Response response = chain.proceed(tokenRequest);
                return response;
            }
        });

        // The base URL comes from the carclient.api.url system property when set, else the default
        // host; Retrofit requires it to end with a slash. Gson maps JSON responses onto the model
        // classes and the RxJava adapter makes service methods return Observables.
        tokenRetrofit = new Retrofit.Builder()
                .client(okHttpBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(System.getProperty("carclient.api.url", "https://cmsapi.freight.example/"))
                .build();
        tokenService = tokenRetrofit.create(ApiService.class);

        // Same base URL and converters as tokenRetrofit; only the OkHttp client differs, so these
        // requests carry device headers but no accessToken or userId.
        deviceRetrofit = new Retrofit.Builder()
                .client(deviceOkhttpBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(System.getProperty("carclient.api.url", "https://cmsapi.freight.example/"))
                .build();
        deviceService = deviceRetrofit.create(ApiService.class);

        // The upload client has timeouts but no interceptor, so uploads carry none of the device
        // or user headers.
        OkHttpClient.Builder uploadOkhttpBuilder = new OkHttpClient.Builder();
        uploadOkhttpBuilder.connectTimeout(20, TimeUnit.SECONDS);
        uploadOkhttpBuilder.readTimeout(20, TimeUnit.SECONDS);
        uploadOkhttpBuilder.writeTimeout(20, TimeUnit.SECONDS);
        // Points at the carclient.upload.url host instead of the API host; uploadCertificate is
        // the only method that uses the resulting service.
        uploadRetrofit = new Retrofit.Builder()
                .client(uploadOkhttpBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(System.getProperty("carclient.upload.url", "https://upload.freight.example/"))
                .build();
        uploadService = uploadRetrofit.create(ApiService.class);
    }

    /**
     * Returns the instance held by ApiClientHolder; the JVM builds it when the holder class is
     * first initialised, here on the first call, and class initialisation runs once even with
     * concurrent callers.
     */
    public static ApiClient getInstance() {
        return ApiClientHolder.INSTANCE;
    }

    /**
     * Nothing is sent until the returned Observable is subscribed, for example through execute.
     */
    public Observable<UserData> getUserInfo() {
        Observable observable = tokenService.getUserInfo();
        Log.i("MyInfoActivity", "------getPersonalData-----observable: "+observable);
        return observable;
    }

    public Observable<DeriverDataBean> getDriverInfo(long driverId) {
        Observable observable = tokenService.getDriverInfo(driverId);
        Log.i("MyInfoActivity", "------getPersonalData-----observable: "+observable);
        return observable;
    }
    public Observable<CarDataBean> getCarInfo(long vehicleId) {
        Observable observable = tokenService.getVehicleInfo(vehicleId);
        Log.i("MyInfoActivity", "------getPersonalData-----observable: "+observable);
        return observable;
    }

    public Observable<CarTypesBean> getCarTypes() {
        Observable observable = tokenService.getVehicleTypes();
        Log.i("MyInfoActivity", "------getPersonalData-----observable: "+observable);
        return observable;
    }

    public Observable<CommData> updateUserField(long id, String url) {
        Observable observable = tokenService.updateHeadImg(id, url);
        Log.i("MyInfoActivity", "------getPersonalData-----observable: "+observable);
        return observable;
    }

    public Observable<CommData> updateCarInfo(long id, String plateNo, String vehicleType, String imgUrl1, String imgUrl2) {
        Observable observable = tokenService.submitDriverAuth(id, plateNo, vehicleType, imgUrl1, imgUrl2);
        Log.i("MyInfoActivity", "------getPersonalData-----observable: "+observable);
        return observable;
    }
    /**
     * requestBodyStr must already be form-encoded, as in a=1&b=2; it is sent unchanged as the body
     * with a form-urlencoded content type.
     */
    public Observable<CommData> addCarInfo(String requestBodyStr) {
        RequestBody jsonBody =
                RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), requestBodyStr);
        return tokenService.addVehicleAuth(jsonBody);
    }
    public Observable<CommData> updateCarField(String requestBodyStr) {
        RequestBody jsonBody =
                RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), requestBodyStr);
        return tokenService.updateVehicleInfo(jsonBody);
    }
    public Observable<CommData> deletePostInfo(String url, long vehicleId, String deleteType) {
        Log.e("eee",url+"=="+vehicleId+"=="+deleteType);
        return tokenService.deleteVehicle(url, vehicleId, deleteType);
    }
    /**
     * Goes through deviceService, so no accessToken or userId header is sent.
     */
    public Observable<LoginData> login(String mobile, String password) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("mobile", mobile);
        requestParams.put("password", password);
        Log.i("login", "mobile:"+mobile);
        // The body is built by concatenation, so mobile m and password p give mobile=m&password=p.
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), "mobile="+mobile+"&password="+password);
        return deviceService.login(jsonBody);
    }

    public Observable<LoginData> register(String mobile, String password, String smsCode) {
        Log.i("LoginPresenter", "------register-----mobile: "+mobile);
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("password", password);
        // Gives mobile=m&password=p&smsCode=c&regFrom=1; regFrom is fixed at 1.
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), "mobile="+mobile+"&password="+password+"&smsCode="+smsCode+"&regFrom=1");
        return deviceService.register(jsonBody);
    }

    public Observable<CommData> validateSmsCode(String mobile, int type) {
        Log.i("LoginPresenter", "------retrieveCode-----mobile: "+mobile);
        // The type is passed through unchanged, so type 2 gives mobile=m&type=2.
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), "mobile="+mobile+"&type="+type);
        return deviceService.validateSmsCode(jsonBody);
    }

    public Observable<DriverData> getDriverByMobile(String mobile) {
        return tokenService.getDriverInfoById(mobile);
    }

    /**
     * The password argument goes out under the field name newPwd: mobile=m&newPwd=p&smsCode=c,
     * sent through deviceService without user headers.
     */
    public Observable<CommData> resetPassword(String mobile, String password, String smsCode) {
        StringBuilder sb = new StringBuilder();
        sb.append("mobile").append("=").append(mobile).append("&")
                .append("newPwd").append("=").append(password).append("&")
                .append("smsCode").append("=").append(smsCode);
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), sb.toString());
        return deviceService.forgotPassword(jsonBody);
    }

    public Observable<CertificateData> getCertificate(int authId) {
        return tokenService.getCertificate(authId);
    }

    /**
     * Builds the owner-auth form from authType, the photo URL and positional params whose meaning
     * depends on authType. With authType 1 and params (n, c) the body is
     * authType=1&realName=n&idCardNo=c&personalImg=photo, and a third param adds ownerAuthId. Any
     * other authType reads companyName then ownerAuthId and ends with companyImg. Params past the
     * named positions are ignored, and fewer params just leave out the later fields.
     */
    public Observable<CommData> upload(int authType, String photo, String ... params) {
        Log.i("LoginPresenter", "------upload-----authType: "+authType+" ----photo: "+photo);
        String content = null;
        StringBuilder sb = new StringBuilder();
        // content is reassigned after each append, so it always holds the full text built so far;
        // the value sent is the one after the image field is added.
        content = sb.append("authType").append("=").append(authType).toString();
        if(authType == 1) {
            // The switch maps each position to a field name and has no default case, so indices
            // beyond the listed cases add nothing.
            for(int i=0; i<params.length; i++) {
                switch (i) {
                    case 0:
                        content = sb.append("&").append("realName").append("=").append(params[i]).toString();
                        break;
                    case 1:
                        content = sb.append("&").append("idCardNo").append("=").append(params[i]).toString();
                        break;
                    case 2:
                        content = sb.append("&").append("ownerAuthId").append("=").append(params[i]).toString();
                        break;
                }

            }
            content = sb.append("&").append("personalImg").append("=").append(photo).toString();
        } else {
            for(int i=0; i<params.length; i++) {
                switch (i) {
                    case 0:
                        content = sb.append("&").append("companyName").append("=").append(params[i]).toString();
                        break;
                    case 1:
                        content = sb.append("&").append("ownerAuthId").append("=").append(params[i]).toString();
                        break;
                }

            }
            content = sb.append("&").append("companyImg").append("=").append(photo).toString();
        }
        Log.i("LoginPresenter", "------upload--------content: "+content);
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), content);
        return tokenService.authOwner(jsonBody);
    }

    /**
     * Sends the file as a single multipart part named file, with the file's own name as the
     * filename, to the upload host. photo must be non-null, because its path is read for the log
     * line before the body is built.
     */
    public Observable<UploadFileData> uploadCertificate(File photo) {
        Log.i("HttpService", "------uploadCertificate---- photo: "+photo.getAbsolutePath());
        RequestBody jsonBody = RequestBody.create(MediaType.parse("multipart/form-data"), photo);
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", photo.getName(), jsonBody);
        return uploadService.uploadFile(filePart);
    }

    /**
     * profileForm must be form-encoded already; the return type is raw, so callers get an untyped
     * Observable.
     */
    public Observable submitProfileForm(String profileForm) {
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), profileForm);
        return tokenService.updateMobile(jsonBody);
    }

    public Observable updatePassword(String content) {
        Log.i("HttpService", "-----updatePassword");
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), content);
        return tokenService.updatePassword(jsonBody);
    }

    public Observable<StoreData> getStore(long storeId) {
        return tokenService.getMyStorages(storeId);
    }

    public Observable<?> submitOrderForm(String orderForm) {
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), orderForm);
        return tokenService.addStorage(jsonBody);
    }

    /**
     * The store id goes as its own argument, and the form text goes as the request body.
     */
    public Observable<CommData> updateStore(long id, String updateForm) {
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), updateForm);
        return tokenService.updateStorage(id, jsonBody);
    }

    public Observable<CommData> deleteStore(long id) {
        return tokenService.deleteStorage(id);
    }

    public Observable<CommData> submitHeadImg(String userId, String imgUrl) {
        StringBuilder sb = new StringBuilder();
        sb.append("userId").append("=").append(userId).append("&").append("headImg").append("=").append(imgUrl);
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), sb.toString());
        return tokenService.updateOwnerInfo(jsonBody);
    }

    /**
     * userId must be a decimal long: Long.parseLong throws NumberFormatException on null, empty or
     * non-numeric text before any request is made.
     */
    public Observable<ProfileInfoBean> getProfileInfo(String userId) {
        return tokenService.getDriverProfile(Long.parseLong(userId));
    }

    /**
     * TokenRefresher calls this with userId=u&refreshToken=r; it goes through tokenService, so it
     * also carries the stored accessToken and userId headers.
     */
    public Observable<RefreshData> submitRefreshForm(String form) {
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), form);
        return tokenService.refreshToken(jsonBody);
    }

    public Observable<CreateOrderData> createOrder(String form) {
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), form);
        return tokenService.createOrder(jsonBody);
    }

    /**
     * Sent through deviceService, so it needs no signed-in user's headers.
     */
    public Observable<VersionData> getVersion(int plat, int versionCode, long cityId) {
        return deviceService.getVersion(plat, versionCode, cityId);
    }

    public Observable<HotAndhistoryData> getHotAndHistory(int regionId, int type) {
        return tokenService.getHotAndHistoryStorage(regionId, type);
    }

    public Observable<SearchStoreData> searchStore(String key, int cityId) {
        return tokenService.searchStore(key, cityId);
    }

    public Observable<StorePagingData> getStorePaging(int regionId, int page) {
        return tokenService.getRouteStorage(regionId, page);
    }

    public Observable<Data<PayMethodData>> getPayMethods(String userId, long orderId) {
        Log.i("OrderPayActivity", " ----retrievePayMethod---userId: "+userId+" ---orderId: "+orderId);
        // The service takes orderId before userId, the reverse of this method's parameter order.
        return tokenService.getPayMethod(orderId, userId);
    }

    public Observable<OrderTrackData> getOrderTrack(long orderId) {
        return tokenService.getOrderTrack(orderId);
    }

    /**
     * subscribeOn puts the request and, via unsubscribeOn, its teardown on the IO scheduler.
     * observeOn affects only what follows it, so the subscriber's onNext, onError and onCompleted
     * all run on the Android main thread, where views may be touched. No Subscription is returned,
     * so cancelling goes through the subscriber itself.
     */
    public <T> void execute(Observable<T> observable, Subscriber<T> subscriber) {
        observable.subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        Log.i("HttpService", "------Action0-----observable");
                    }
                })
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public Observable<CityBean> getCities(String url) {
        return deviceService.getRegionList(url);
    }

    public Observable<GoodsBean> getGoods() {
        return deviceService.getGoodsTypes();
    }

    public Observable<OrderListData> getOrderList(String userId, String orderId, String status, int page) {
        return tokenService.getMyOrders(userId, orderId, status, page);
    }

    public Observable<LoadListBean> getLoadList(long orderId) {
        return tokenService.getLoadList(orderId);
    }

    public Observable<CommData> submitLoading(long userId, String amount1, String amount2, String amount3, long orderId) {
        return tokenService.saveLoadList(userId, amount1, amount2, amount3, orderId);
    }

    public Observable<CommData> submitUnloading(long userId, String amount1, String amount2, long orderId) {
        return tokenService.saveUnloadList(userId, amount1, amount2, orderId);
    }

    public Observable<LoadListBean> getUnloadingList(long orderId) {
        return tokenService.getUnloadList(orderId);
    }

    public Observable<OrderDetailData> getOrderDetail(long orderId) {
        return tokenService.getOrderDetail(orderId);
    }

    public Observable<OrderListData> getOrderListByStatus(String userId, String status, int page) {
        return tokenService.listOrdersByStatus(userId, status, page);
    }

    public Observable<H5Data> getH5Url(int type) {
        Log.i("HttpService", "-----retrieveH5Url---type: "+type);
        return deviceService.getH5Url(type);
    }

    public Observable<CommData> cancelOrder(long orderId) {
        return tokenService.cancelOrder(orderId);
    }

    public Observable<OrderTransferData> transferOrder(long orderId, long userId) {
        return tokenService.transferOrder(orderId, userId);
    }

    /**
     * FormBody URL-encodes each name and value. Field names differ from the parameter names:
     * paymentFee is sent as payAmount, paymentAmount as tradeAmount, paymentBank as transTime and
     * paymentAccount as transName. Doubles go through String.valueOf, so 12.5 becomes 12.5 but
     * 10000000.0 becomes 1.0E7.
     */
    public Observable<CommData> payOrder(long orderId, double paymentFee, double paymentAmount, String paymentBank, String paymentAccount, String mobile) {
        FormBody body = new FormBody.Builder()
                .add("orderId", String.valueOf(orderId))
                .add("payAmount", String.valueOf(paymentFee))
                .add("tradeAmount", String.valueOf(paymentAmount))
                .add("transTime", paymentBank)
                .add("transName", paymentAccount)
                .add("mobile", mobile)
                .build();
        return tokenService.submitRemittance(body);
    }


    public Observable<FindUnitPriceData> getUnitPrice(int startRegionId, int arriveRegionId) {
        return tokenService.findUnitPrice(startRegionId, arriveRegionId);
    }

    /**
     * Same service call as getHomeInfo below, but sent through deviceService and so without
     * accessToken or userId headers.
     */
    public Observable<HomeInfoData> getHomeInfoCached() {
        return deviceService.getHomeInfo();
    }
    public Observable<HomeInfoData> getHomeInfo() {
        return tokenService.getHomeInfo();
    }

    public Observable<BalanceData> getBalance() {
        return tokenService.getBalanceInfo();
    }

    public Observable<AccountDetailData> getAccountDetails(int page, int rows) {
        return tokenService.getBalanceDetails(page, rows);
    }

    public Observable<WithDrawData> getWithdrawInfo() {
        return tokenService.getWithdrawInit();
    }

    public Observable<CardData> getCards() {
        return tokenService.getMyBankCards();
    }

    /**
     * content must be form-encoded; the media type declares charset utf-8, so the body string is
     * encoded as UTF-8.
     */
    public Observable<AddCardData<CardData.DataBean>> addReceiveCard(String content) {
        Log.i("HttpService", "-------addReceiveCard--content: "+content);
        RequestBody jsonBody =
                RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=utf-8"), content);
        return tokenService.createCard(jsonBody);
    }

    public Observable<HotBankData> getHotBanks() {
        return tokenService.getHotBanks();
    }

    public Observable<BankData> getBankList(int hot) {
        return tokenService.getBankList(hot);
    }

    public Observable<SearchBankData> searchBank(String bankName) {
        return tokenService.searchBank(bankName);
    }

    public Observable<CommData> applyWithdraw(String content) {
        Log.i("HttpService", "-------applyWithdraw--content: "+content);
        RequestBody jsonBody =
                RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=utf-8"), content);
        return tokenService.applyWithdraw(jsonBody);
    }

    public Observable<CommData> deleteCards(String content) {
        Log.i("HttpService", "-------deleteCards--content: "+content);
        RequestBody jsonBody =
                RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=utf-8"), content);
        return tokenService.deleteBankCard(jsonBody);
    }

    /**
     * The ids are passed as the varargs long array; calling with no arguments passes an empty
     * array.
     */
    public Observable<CommData> deleteCardsById(long... bankCardIds) {
        Log.i("HttpService", "-------deleteCards--content: "+bankCardIds);
        return tokenService.deleteBankCards(bankCardIds);
    }

    public Observable<HomeCarDataBean> getHomeCarData() {
        return tokenService.getDriverHomeInfo();
    }

    public Observable<CommData> deleteHomePageInfo(int type) {
        return tokenService.updateDriverStatus(type);
    }

    public Observable<CommData> submitForm(double latitude, double longitude) {
        // Longitude is passed before latitude, the reverse of this method's parameter order.
        return tokenService.saveLocation(longitude, latitude);
    }

    public Observable<Data<VIPData>> getVipData() {
        return tokenService.getDriverVipInfo();
    }

    public Observable<Data<DriverVipRewardData>> getDriverRewards(int page) {
        return tokenService.getDriverVipRewards(page);
    }

    /**
     * Each reward getter here calls a different service method: page to listOrderRewards,
     * recomType to listOrderRewardsMonth, recomId to listRecomRewardsMonth and curMonth to
     * listRecomRewards.
     */
    public Observable<Data<DriverVipRewardData>> getDriverRewardsPage(int page) {
        return tokenService.listOrderRewards(page);
    }

    public Observable<Data<DriverVipRewardData>> getDriverRewardsByType(int recomType) {
        return tokenService.listOrderRewardsMonth(recomType);
    }

    public Observable<Data<DriverVipRewardData>> getDriverRewardsDetail(int recomId) {
        return tokenService.listRecomRewardsMonth(recomId);
    }

    public Observable<Data<DriverVipRewardData>> getDriverRewardsExtra(int curMonth) {
        return tokenService.listRecomRewards(curMonth);
    }

    public Observable<Data<ReferralFriendData>> getReferralFriends() {
        return tokenService.listFrontRecomFriends();
    }

    public Observable<Data<ReferralFriendData>> getReferralFriendsPage(int page) {
        return tokenService.listRecomFriends(page);
    }

    public Observable<Data<BuyServiceData>> getBuyServices() {
        return tokenService.getVipInitPay();
    }

    /**
     * Sent through deviceService, so the menu request carries no user headers.
     */
    public Observable<PCLayoutData> getPcLayout() {
        return deviceService.getDynamicMenu();
    }

    /**
     * INSTANCE is built when this holder class is first used, which happens only inside
     * getInstance.
     */
    private static class ApiClientHolder {
        private static final ApiClient INSTANCE = new ApiClient();
    }
}
