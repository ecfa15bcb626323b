/*
 * Starts payments by forwarding to RemoteConsole and returning its typed response, or null as
 * RemoteConsole gives it. Each of PayMethod.ALI, WECHAT and ADYEN has one overload that pays an
 * existing order by id. Each also has a chain of overloads that start a purchase from amount, plan
 * id and count: the shorter ones fill missing account fields with null and call the next longer
 * one. goCardPay sends encrypted card data for an order, while payPal and executePayment use
 * RemoteConsole's separate createPayment and executePayment calls. One shared instance holds the
 * RemoteConsole given to the first getInstance call.
 */
package com.torleren.masterbase.core.controller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torleren.masterbase.remote.RemoteConsole;
import com.torleren.masterbase.remote.model.AdyenPayResponse;
import com.torleren.masterbase.remote.model.AlipayResponse;
import com.torleren.masterbase.remote.model.ExecutePaymentResponse;
import com.torleren.masterbase.remote.model.PayPalResponse;
import com.torleren.masterbase.remote.model.WechatPayResponse;
import com.torleren.masterbase.remote.model.enums.PayMethod;

public class PayController {
    private static volatile PayController payController;
    private RemoteConsole remoteConsole;

    public static PayController getInstance(@NonNull RemoteConsole remoteConsole) {
        if (payController == null) {
            synchronized (PayController.class) {
                if (payController == null) {
                    payController = new PayController(remoteConsole);
                }
            }
        }
        return payController;
    }

    private PayController(@NonNull RemoteConsole remoteConsole) {
        this.remoteConsole = remoteConsole;
    }

    @Nullable
    public AlipayResponse prepayAliPay(int orderId, String mcc, String network) {
        // Paying by order id passes -1 for amount, plan id and count and null for both accounts.
        // The amount-based overloads do the reverse and pass -1 as the order id.
        return remoteConsole.prepay(orderId, -1, -1, -1, null, null, PayMethod.ALI, AlipayResponse.class, mcc, network);
    }

    @Nullable
    public AlipayResponse prepayAliPay(int amount, int dataPlanId, int count,
                                       String mcc, String network) {
        // Chain example: prepayAliPay(500, 7, 1, mcc, network) calls the six-argument form with
        // account null. That calls the seven-argument form with zukAccount null, which reaches
        // RemoteConsole.prepay(-1, 500, 7, 1, null, null, PayMethod.ALI, ...).
        return prepayAliPay(amount, dataPlanId, count, null, mcc, network);
    }

    @Nullable
    public AlipayResponse prepayAliPay(int amount, int dataPlanId, int count,
                                       @Nullable String account,
                                       String mcc, String network) {
        return prepayAliPay(amount, dataPlanId, count, account, null, mcc, network);
    }

    @Nullable
    public AlipayResponse prepayAliPay(int amount, int dataPlanId, int count,
                                       @Nullable String account, @Nullable String zukAccount,
                                       String mcc, String network) {
        return remoteConsole.prepay(-1, amount, dataPlanId, count, account,
                zukAccount, PayMethod.ALI, AlipayResponse.class, mcc, network);
    }

    @Nullable
    public WechatPayResponse prepayWechatPay(int orderId, String mcc, String network) {
        // Same shape as the ALI order-id call; only the PayMethod differs, and the response class
        // passed in fixes the returned type.
        return remoteConsole.prepay(orderId, -1, -1, -1, null, null, PayMethod.WECHAT, WechatPayResponse.class, mcc, network);
    }

    @Nullable
    public WechatPayResponse prepayWechatPay(int amount, int dataPlanId,
                                             int count, String mcc, String network) {
        return prepayWechatPay(amount, dataPlanId, count, null, mcc, network);
    }

    @Nullable
    public WechatPayResponse prepayWechatPay(int amount, int dataPlanId, int count,
                                             @Nullable String account,
                                             String mcc, String network) {
        return prepayWechatPay(amount, dataPlanId, count, account, null, mcc, network);
    }
    @Nullable
    public WechatPayResponse prepayWechatPay(int amount, int dataPlanId, int count,
                                             @Nullable String account,
                                             @Nullable String zukAccount,
                                             String mcc, String network) {
        return remoteConsole.prepay(-1, amount, dataPlanId, count, account, zukAccount,
                PayMethod.WECHAT, WechatPayResponse.class, mcc, network);
    }

    @Nullable
    public AdyenPayResponse prepayCardPay(int orderId, String mcc, String network) {
        // Prepares a card payment with PayMethod.ADYEN; card data is not part of this call and is
        // sent only by goCardPay.
        return remoteConsole.prepay(orderId, -1, -1, -1, null, null, PayMethod.ADYEN, AdyenPayResponse.class, mcc, network);
    }

    @Nullable
    public AdyenPayResponse prepayCardPay(int amount, int dataPlanId,
                                          int count, String mcc, String network) {
        return prepayCardPay(amount, dataPlanId, count, null, mcc, network);
    }

    @Nullable
    public AdyenPayResponse prepayCardPay(int amount, int dataPlanId, int count,
                                          @Nullable String account,
                                          String mcc, String network) {
        return prepayCardPay(amount, dataPlanId, count, account, null, mcc, network);
    }

    @Nullable
    public AdyenPayResponse prepayCardPay(int amount, int dataPlanId, int count,
                                          @Nullable String account,
                                          @Nullable String zukAccount,
                                          String mcc, String network) {
        return remoteConsole.prepay(-1, amount, dataPlanId, count, account, zukAccount,
                PayMethod.ADYEN, AdyenPayResponse.class, mcc, network);
    }

    @Nullable
    public AdyenPayResponse goCardPay(int orderId, @NonNull String cardEncryptedJson, String mcc, String network) {
        // Without a currency name, the call is forwarded with currencyName set to null.
        return remoteConsole.goCardPay(orderId, cardEncryptedJson, null, mcc, network);
    }

    @Nullable
    public AdyenPayResponse goCardPay(int orderId, @NonNull String cardEncryptedJson, @Nullable String currencyName,
                                      String mcc, String network) {
        return remoteConsole.goCardPay(orderId, cardEncryptedJson, currencyName, mcc, network);
    }

    @Nullable
    public PayPalResponse payPal(int amount, int dataPlanId, int count, String mcc, String network){
        // Unlike the prepay calls, the first argument here is 0 rather than -1, and no account
        // fields are sent.
        return remoteConsole.createPayment(0, amount, dataPlanId,
                count, PayMethod.PAY_PAL, PayPalResponse.class, mcc, network);
    }

    @Nullable
    public ExecutePaymentResponse executePayment(int orderId, String paymentInfo) {
        // Takes the order id and the paymentInfo text as given and returns RemoteConsole's result
        // unchanged, null included.
        return remoteConsole.executePayment(orderId, paymentInfo);
    }
}
