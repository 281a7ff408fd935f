/*
 * Retrofit description of the payment backend: create Alipay and WeChat orders, report the Alipay
 * client result and query WeChat payment status. Each call takes a prebuilt body and returns an
 * Observable that sends the POST when subscribed. Paths are relative to PayApiClient's base URL.
 */
package com.ixririo.carclient.pay.api;

import okhttp3.RequestBody;

import com.ixririo.carclient.pay.model.AliPayData;
import com.ixririo.carclient.pay.model.AliPayResultData;
import com.ixririo.carclient.pay.model.PayData;
import com.ixririo.carclient.pay.model.WXPayResultData;
import com.ixririo.carclient.pay.model.WechatPayData;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface PayApi {
    @POST("ali/makeOrderInfo")
    Observable<PayData<AliPayData>> createAliOrder(@Body RequestBody payOrderId);


    @POST("pay/weixin/orderParams")
    Observable<PayData<WechatPayData>> createWechatOrder(@Body RequestBody payOrderId);

    @POST("ali/clientNotify")
    Observable<AliPayResultData> notifyAliPayResult(@Body RequestBody content);

    @POST("pay/weixin/queryPayStatus")
    Observable<PayData<WXPayResultData>> queryWxPayStatus(@Body RequestBody content);

}
