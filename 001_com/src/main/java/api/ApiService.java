/*
 * Declares the app's remote endpoints as a Retrofit interface that ApiClient turns into the shared
 * ApiService. Every method is a form-encoded POST whose body fields come entirely from a
 * String-to-String map, and whose JSON reply Gson converts into the named response bean. Most
 * methods return an RxJava2 Observable; a few return a Retrofit Call, and several endpoints appear
 * in both forms on the same path so a caller can pick either style. Paths are relative, so the
 * base URL chosen in ApiClient fixes the host and prefix.
 */
package api;

import com.mobile.iroaming.bean.response.ActivateResponse;
import com.mobile.iroaming.bean.response.BannerResponse;
import com.mobile.iroaming.bean.response.BatchInvoiceCheckResponse;
import com.mobile.iroaming.bean.response.BuyTypeResponse;
import com.mobile.iroaming.bean.response.CommentResponse;
import com.mobile.iroaming.bean.response.ContinentListResponse;
import com.mobile.iroaming.bean.response.CouponAvailableCountResponse;
import com.mobile.iroaming.bean.response.CouponJumpUrlResponse;
import com.mobile.iroaming.bean.response.FinishResponse;
import com.mobile.iroaming.bean.response.FreeResponse;
import com.mobile.iroaming.bean.response.GetCommentResponse;
import com.mobile.iroaming.bean.response.GetIMSIResponse;
import com.mobile.iroaming.bean.response.HotLoactionsResponse;
import com.mobile.iroaming.bean.response.HotMutiLoactionsResponse;
import com.mobile.iroaming.bean.response.InvoiceHistoryListResponse;
import com.mobile.iroaming.bean.response.InvoiceJumpUrlResponse;
import com.mobile.iroaming.bean.response.InvoiceListResponse;
import com.mobile.iroaming.bean.response.LocationDetailResponse;
import com.mobile.iroaming.bean.response.LocationResponse;
import com.mobile.iroaming.bean.response.LogReportResponse;
import com.mobile.iroaming.bean.response.MceComboResponse;
import com.mobile.iroaming.bean.response.NoBuyInternetResponse;
import com.mobile.iroaming.bean.response.NoInternetPurchaseResponse;
import com.mobile.iroaming.bean.response.OrderDetailResponse;
import com.mobile.iroaming.bean.response.OrderStatusResponse;
import com.mobile.iroaming.bean.response.OrdersListResponse;
import com.mobile.iroaming.bean.response.PackageDetailsResponse;
import com.mobile.iroaming.bean.response.PilotOrderResponse;
import com.mobile.iroaming.bean.response.PriceDaysResponse;
import com.mobile.iroaming.bean.response.PurchaseResponse;
import com.mobile.iroaming.bean.response.RealNameKeyResponse;
import com.mobile.iroaming.bean.response.RealNameResponse;
import com.mobile.iroaming.bean.response.RecommendComboListResponse;
import com.mobile.iroaming.bean.response.RefundingResponse;
import com.mobile.iroaming.bean.response.RegisterResponse;
import com.mobile.iroaming.bean.response.SecretResponse;
import com.mobile.iroaming.bean.response.SingleInvoiceCheckResponse;
import com.mobile.iroaming.bean.response.UpdateTrafficResponse;
import com.mobile.iroaming.bean.response.UserLoginResponse;
import com.mobile.iroaming.bean.response.VoiceCallAreaResponse;
import com.mobile.iroaming.bean.response.VoiceSmsUsageSyncResponse;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.util.Map;

import retrofit2.Call;

import io.reactivex.Observable;
/**
 * Retrofit builds the implementation and URL-encodes each map key and value into the body; a null
 * map, or a null key or value in it, is rejected with IllegalArgumentException.
 */
public interface ApiService {

    /**
     * Paths without a leading slash are appended to the base URL's path; a leading slash would
     * replace that path instead.
     */
    @FormUrlEncoded
    @POST("area/trans/hotList.do")
    Observable<HotMutiLoactionsResponse> getHotMultiLocations(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("area/hot/display/v2.do")
    Observable<HotLoactionsResponse> getHotLocations(@FieldMap Map<String, String> params);

    /**
     * Unlike the other paths, index has no .do suffix, so it resolves to the base URL plus index.
     */
    @FormUrlEncoded
    @POST("index")
    Observable<MceComboResponse> getMceCombo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("combo/recommend.do")
    Observable<RecommendComboListResponse> getRecommendCombos(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("area/getAreaNoNetBuyList.do")
    Observable<NoBuyInternetResponse> getNoNetBuyAreas(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("system/getConfig.do")
    Observable<NoInternetPurchaseResponse> getSystemConfig(@FieldMap Map<String, String> params);

    /**
     * Call-returning methods send nothing until execute() or enqueue() is called, and each Call
     * runs once; clone() gives a fresh one for a retry.
     */
    @FormUrlEncoded
    @POST("user/getSecret.do")
    Call<SecretResponse> getSecretCall(@FieldMap Map<String, String> params);

    /**
     * Observable-returning methods go through the RxJava2 adapter: the request is sent on
     * subscription, and each new subscription sends it again.
     */
    @FormUrlEncoded
    @POST("user/brand/login.do")
    Observable<UserLoginResponse> userLogin(@FieldMap Map<String, String> params);

    /**
     * registerCall and register post to the same path with the same map type, differing only in
     * whether the caller gets a Call or an Observable.
     */
    @FormUrlEncoded
    @POST("user/register.do")
    Call<RegisterResponse> registerCall(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/register.do")
    Observable<RegisterResponse> register(@FieldMap Map<String, String> params);


    /**
     * getImsi and getImsiCall are the only methods on function.do; like the other pairs they
     * differ only in return type.
     */
    @FormUrlEncoded
    @POST("function.do")
    Observable<GetIMSIResponse> getImsi(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("function.do")
    Call<GetIMSIResponse> getImsiCall(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("log/client/report.do")
    Observable<LogReportResponse> reportLog(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("coupon/getAvailableCount.do")
    Observable<CouponAvailableCountResponse> getCouponAvailableCount(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("coupon/getJumpUrl.do")
    Observable<CouponJumpUrlResponse> getCouponJumpUrl(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/order/free/get.do")
    Observable<FreeResponse> getFreeOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/order/buyNetType/update.do")
    Observable<BuyTypeResponse> updateBuyType(@FieldMap Map<String, String> params);

    /**
     * The pay status lookup exists only as a Call, so the caller decides its thread through
     * execute or enqueue.
     */
    @FormUrlEncoded
    @POST("user/order/getPayStatus.do")
    Call<OrderStatusResponse> getOrderPayStatusCall(@FieldMap Map<String, String> params);

    /**
     * queryOrderInfo and purchaseOrder hit different paths yet both parse into PurchaseResponse.
     */
    @FormUrlEncoded
    @POST("user/order/queryOrderInfo.do")
    Observable<PurchaseResponse> queryOrderInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/order/purchase.do")
    Observable<PurchaseResponse> purchaseOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("combo/detail.do")
    Observable<PackageDetailsResponse> getComboDetail(@FieldMap Map<String, String> params);

    /**
     * getOrderList and getHistoryOrders share OrdersListResponse as their body type.
     */
    @FormUrlEncoded
    @POST("user/orderList.do")
    Observable<OrdersListResponse> getOrderList(@FieldMap Map<String, String> params);


    /**
     * activateOrder, activateOrderCall, activateSeedNum and activateSeedNumCall all parse into
     * ActivateResponse, across two paths.
     */
    @FormUrlEncoded
    @POST("user/order/active.do")
    Observable<ActivateResponse> activateOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/order/active.do")
    Call<ActivateResponse> activateOrderCall(@FieldMap Map<String, String> params);

    /**
     * finishOrder is Call-based even though its name, unlike getSecretCall or registerCall, has no
     * Call suffix.
     */
    @FormUrlEncoded
    @POST("user/order/finish.do")
    Call<FinishResponse> finishOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/order/detail.do")
    Observable<OrderDetailResponse> getOrderDetail(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("seed_num/active.do")
    Observable<ActivateResponse> activateSeedNum(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("seed_num/active.do")
    Call<ActivateResponse> activateSeedNumCall(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("seed_num/handle.do")
    Observable<PilotOrderResponse> handleSeedNum(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/history/order.do")
    Observable<OrdersListResponse> getHistoryOrders(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("combo/priceDays/get.do")
    Observable<PriceDaysResponse> getPriceDays(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/getRealNamKey.do")
    Observable<RealNameKeyResponse> getRealNameKey(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("banner/list.do")
    Observable<BannerResponse> getBanners(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("area/continent/list.do")
    Observable<ContinentListResponse> getContinentList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("area/getAreaDetail.do")
    Observable<LocationResponse> getAreaDetail(@FieldMap Map<String, String> params);

    /**
     * getComboList and getComboListV2 post to the plain and v2 paths and share
     * LocationDetailResponse, so one bean handles both replies.
     */
    @FormUrlEncoded
    @POST("area/getComboList.do")
    Observable<LocationDetailResponse> getComboList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("area/getComboList/v2.do")
    Observable<LocationDetailResponse> getComboListV2(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/realName.do")
    Observable<RealNameResponse> verifyRealName(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/order/refund/apply.do")
    Observable<RefundingResponse> applyRefund(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/order/updateTrafficUsed.do")
    Observable<UpdateTrafficResponse> updateTrafficUsed(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("invoice/detail.do")
    Observable<InvoiceJumpUrlResponse> getInvoiceDetail(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("invoice/order/list.do")
    Observable<InvoiceListResponse> getInvoiceList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("invoice/history/list.do")
    Observable<InvoiceHistoryListResponse> getInvoiceHistory(@FieldMap Map<String, String> params);

    /**
     * Single and batch invoice checks use separate paths and separate response types.
     */
    @FormUrlEncoded
    @POST("invoice/single/verify.do")
    Observable<SingleInvoiceCheckResponse> verifySingleInvoice(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("invoice/batch/verify.do")
    Observable<BatchInvoiceCheckResponse> verifyBatchInvoice(@FieldMap Map<String, String> params);

    /**
     * 评价相关
     **/
    @FormUrlEncoded
    @POST("user/order/review/get.do")
    Observable<GetCommentResponse> getOrderReview(@FieldMap Map<String, String> params);

    /**
     * The review read and add endpoints parse into different types, GetCommentResponse and
     * CommentResponse.
     */
    @FormUrlEncoded
    @POST("user/order/review/add.do")
    Observable<CommentResponse> addOrderReview(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("area/getSupportVoiceSmsList.do")
    Observable<VoiceCallAreaResponse> getVoiceSmsAreas(@FieldMap Map<String, String> params);

    /**
     * Like every method here it declares no header or query parameters, so request values travel
     * only as form fields unless an interceptor on ApiClient's OkHttpClient adds more.
     */
    @FormUrlEncoded
    @POST("user/order/syncUsage.do")
    Observable<VoiceSmsUsageSyncResponse> syncOrderUsage(@FieldMap Map<String, String> params);
}
