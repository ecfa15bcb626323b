/*
 * Holds static, process-wide state for the card-enabling flow: whether it is running, which order
 * id it enables, which pilot page started it, an abort reason and pilot order flags. It also pairs
 * turning Wi-Fi off for the flow with turning it back on later. Apart from the Wi-Fi flag cleared
 * in restoreWifiIfNeeded, nothing is reset automatically, so callers set and clear each value
 * themselves.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.iroaming.bean.CardEnableAbort;
import com.mobile.iroaming.bean.OpenPilotOrderPageSource;
import com.vivo.ic.VLog;

public class OpenCardUtil {

    private static boolean cardEnabling; // 流程是否正在开卡
    private static boolean pilotEnableOrder;
    private static boolean pilotToEnableFreeOrder;
    private static String enablingOrderId; // 需要启用的订单id
    private static OpenPilotOrderPageSource pilotPageSource; // pilot从首页还是订单列表启动开卡流程
    private static CardEnableAbort enableCardAbortType;
    /**
     * True only when disableWifiForCard actually switched Wi-Fi off, which is the one case
     * restoreWifiIfNeeded turns it back on.
     */
    private static boolean wifiEnabledByCard;

    public static void restoreWifiIfNeeded(Context context) {
        if (wifiEnabledByCard) {
            NetworkUtil.enableWifi(context);
        }
        // Cleared either way, so a second restore call does nothing.
        wifiEnabledByCard = false;
    }

    public static boolean disableWifiForCard(Context context) {
        // A failed or refused switch-off leaves the flag false, so Wi-Fi is not forced on
        // afterwards.
        wifiEnabledByCard = NetworkUtil.disableWifi(context);
        return wifiEnabledByCard;
    }

    public static CardEnableAbort getEnableCardAbortType() {
        return enableCardAbortType;
    }

    public static String getEnablingOrderId() {
        return enablingOrderId;
    }

    public static boolean isCardEnabling() {
        return cardEnabling;
    }

    public static boolean isPilotEnableOrder() {
        return pilotEnableOrder;
    }

    /**
     * HOME and ORDER_LIST act as one group: when both the stored and requested sources are in it
     * they match whichever they are; otherwise they must be equal, two nulls included. Either way
     * there is no match while an order-id enable runs. E.g. stored HOME, requested ORDER_LIST and
     * cardEnabling false gives true; the same with cardEnabling true and a non-empty order id
     * gives false.
     */
    public static boolean isPilotSourceMatched(OpenPilotOrderPageSource sourceType) {
        boolean inHomeOrList = pilotPageSource == OpenPilotOrderPageSource.HOME
                || pilotPageSource == OpenPilotOrderPageSource.ORDER_LIST;
        boolean inHomeOrListByRequest = sourceType == OpenPilotOrderPageSource.HOME
                || sourceType == OpenPilotOrderPageSource.ORDER_LIST;
        if (inHomeOrList && inHomeOrListByRequest) {
            return !isEnablingWithOrderId();
        } else return sourceType == pilotPageSource && !isEnablingWithOrderId();
    }

    public static boolean isPilotToEnableFreeOrder() {
        return pilotToEnableFreeOrder;
    }

    /**
     * @return true表示：正在用订单开卡
     */
    public static boolean isEnablingWithOrderId() {
        // Needs both conditions: a leftover order id with cardEnabling false gives false, as does
        // an empty id while enabling.
        return cardEnabling && !TextUtils.isEmpty(enablingOrderId);
    }

    public static void setCardEnabling(boolean enabling) {
        cardEnabling = enabling;
        VLog.i("OpenCardUtil", "setCardEnabling:" + cardEnabling);
    }

    public static void setPilotEnableOrder(boolean pilotOrder) {
        pilotEnableOrder = pilotOrder;
    }

    public static void setEnableCardAbortType(CardEnableAbort abortType) {
        enableCardAbortType = abortType;
        VLog.i("OpenCardUtil", "setEnableCardAbortType:" + enableCardAbortType);
    }

    public static void setEnablingOrderId(String orderId) {
        enablingOrderId = orderId;
        VLog.i("OpenCardUtil", "setEnablingOrderId:" + enablingOrderId);
    }

    public static void setPilotPageSource(OpenPilotOrderPageSource source) {
        pilotPageSource = source;
    }

    public static void setPilotToEnableFreeOrder(boolean freeOrder) {
        pilotToEnableFreeOrder = freeOrder;
        VLog.i("OpenCardUtil", "setPilotToEnableFreeOrder:" + pilotToEnableFreeOrder);
    }

    /**
     * While a card is being enabled its progress dialog or sheet is up, so other enable prompts
     * stay away.
     */
    public static boolean isEnableDialogShowing() {
        return isCardEnabling();
    }
}
