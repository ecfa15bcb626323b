/*
 * Builds the four tool cards shown for overseas use, and offers helpers that edit a banner list
 * and open a target app. getOverseasData reads the current MCC and two feature checks once, then
 * passes those booleans to the four create methods in a fixed order, so a card's index in the list
 * is its slot. Each create method picks a variant by the integer type given to OverseasToolItem,
 * then sets that slot's gradient and border colors on whichever variant it built. Single-entry
 * variants fill title, description, icon, deepLink and packageName; dual-entry variants use the
 * setFirst and setSecond setters. jumpToApp takes a deep link and a package name, the same pair a
 * card stores, and falls back step by step if the link cannot be opened.
 */
package com.mobile.iroaming.manager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.util.HotspotSettingsUtil
import app.util.MccUtil
import app.util.SlotUtil
import app.util.SystemUtils2
import app.util.ToastUtils
import com.mobile.iroaming.R
import com.mobile.iroaming.bean.BannerDataBean
import com.vivo.ic.BaseLib
import com.vivo.ic.VLog
import model.OverseasToolItem

/**
 * Stateless singleton; every call rebuilds fresh items from resources, so results can be cached or
 * discarded freely by callers.
 */
object OverseasToolManager {
    /**
     * Always returns exactly four items, in the order translate, pay, metro/rate, network.
     */
    fun getOverseasData(): List<OverseasToolItem> {
        val data = mutableListOf<OverseasToolItem>()
        // 获取当前mcc
        val curMcc = SlotUtil.loadMcc()
        //区分大陆及非大陆
        val hasMetroAndBusMenu = (MccUtil.isChinaMainlandMcc(curMcc) || curMcc == "454" || curMcc == "455" )
        // 新版游客出境菜单以及运营商信息查询
        val hasQuery = SystemUtils2.isNewOutboundMenu()
        // hasCheck needs the same outbound-menu check that sets hasQuery, so in this method
        // hasCheck is true only when hasQuery is also true.
        val hasCheck = SystemUtils2.isNewOutboundMenu() && SystemUtils2.isUserCareSupport()
        VLog.i(
            "OverseasToolManager",
            "getOverseasData metro bus:$hasMetroAndBusMenu "
                    + "network query:$hasQuery network check:$hasCheck"
        )

        // 第一个卡片（境外翻译/汇率）
        data.add(createTranslateItem(hasMetroAndBusMenu))

        // 第二个卡片(境外支付)
        data.add(createPayItem())

        //第三个卡片(境外地铁公交/汇率换汇/境外打车)
        data.add(createMetroBusItem(hasMetroAndBusMenu, hasQuery, hasCheck))

        //第四个卡片 (网络查询/网络检测/境外打车)
        data.add(createNetworkItem(hasQuery, hasCheck))
        return data
    }

    /**
     * Returns type 1 (two entries: translate plus exchange rate) when hasMetroAndBusMenu is true,
     * otherwise type 0 (translate alone, with a description); both get the yellow colors.
     */
    fun createTranslateItem(
        hasMetroAndBusMenu: Boolean
    ): OverseasToolItem {
        val translateItem = if (hasMetroAndBusMenu) {
            // 类型1：翻译 + 汇率
            OverseasToolItem(1).apply {
                setFirstTitle(BaseLib.getContext().getString(R.string.overseas_translate))
                setFirstIcon(R.drawable.ic_translate)
                setFirstDeepLink("")
                setFirstPackage("com.vivo.translator")
                setSecondTitle(BaseLib.getContext().getString(R.string.overseas_exchange_rate))
                setSecondIcon(R.drawable.ic_exchange_rate_yellow)
                setSecondDeepLink("alipays://platformapi/startapp?appId=20000150&chInfo=YOUR_PARTNER_ID&sceneCode=KF_CHANGSHANG&shareUserId=YOUR_SHARE_USER_ID&partnerId=YOUR_PARTNER_ID&pikshemo=YES")
                setSecondPackage("com.eg.android.AlipayGphone")
            }
        } else {
            // 类型0：翻译
            OverseasToolItem(0).apply {
                title = BaseLib.getContext().getString(R.string.overseas_translate)
                description = BaseLib.getContext().getString(R.string.overseas_translate_des)
                icon = R.drawable.ic_translate
                deepLink = ""
                packageName = "com.vivo.translator"
            }
        }
        // Colors are applied after the branch so both variants share one styling block instead of
        // repeating it.
        translateItem.apply {
            bgStartColor = R.color.overseas_tooL_bg_yellow_start_color
            bgEndColor = R.color.overseas_tooL_bg_yellow_end_color
            borderStartColor = R.color.overseas_tooL_border_yellow_start_color
            borderEndColor = R.color.overseas_tooL_border_yellow_end_color
        }
        return translateItem
    }

    /**
     * Pay card has a single variant, type 2, with a card title plus two entries; unlike the other
     * cards it does not depend on the MCC or the feature flags.
     */
    fun createPayItem(): OverseasToolItem {
        // 类型2：境外支付
        return OverseasToolItem(2).apply {
            title = BaseLib.getContext().getString(R.string.overseas_pay)
            setFirstTitle(BaseLib.getContext().getString(R.string.overseas_pay_scan))
            setFirstIcon(R.drawable.ic_pay_scan)
            setFirstDeepLink("alipays://platformapi/startapp?appId=10000007&chInfo=YOUR_PARTNER_ID&sceneCode=KF_CHANGSHANG&shareUserId=YOUR_SHARE_USER_ID&partnerId=YOUR_PARTNER_ID&pikshemo=YES")
            setFirstPackage("com.eg.android.AlipayGphone")
            setSecondTitle(BaseLib.getContext().getString(R.string.overseas_pay_code))
            setSecondIcon(R.drawable.ic_pay_code)
            setSecondDeepLink("alipays://platformapi/startapp?appId=20000056&chInfo=YOUR_PARTNER_ID&sceneCode=KF_CHANGSHANG&shareUserId=YOUR_SHARE_USER_ID&partnerId=YOUR_PARTNER_ID&pikshemo=YES")
            setSecondPackage("com.eg.android.AlipayGphone")
            bgStartColor = R.color.overseas_tooL_bg_blue_start_color
            bgEndColor = R.color.overseas_tooL_bg_blue_end_color
            borderStartColor = R.color.overseas_tooL_border_blue_start_color
            borderEndColor = R.color.overseas_tooL_border_blue_end_color
        }
    }

    /**
     * Chooses among four variants on two axes: hasMetroAndBusMenu picks metro/bus or exchange rate
     * as the first function, and the query/check flags decide whether ride-hailing is added as a
     * second entry.
     */
    fun createMetroBusItem(
        hasMetroAndBusMenu: Boolean,
        hasQuery: Boolean,
        hasCheck: Boolean
    ): OverseasToolItem {
        // Worked case: hasMetroAndBusMenu=false, hasQuery=true, hasCheck=false skips type 5 and
        // gives type 6, rate plus ride-hailing; with all three false the result is type 5.
        val metroBusItem: OverseasToolItem = if (hasMetroAndBusMenu) {
            // Ride-hailing moves into this card only when the network card will take the query
            // slot; with neither flag set the network card shows ride-hailing itself as type 7.
            if (!hasQuery && !hasCheck) {
                // 类型3：地铁公交
                OverseasToolItem(3).apply {
                    title = BaseLib.getContext().getString(R.string.overseas_metro_bus)
                    description =
                        BaseLib.getContext().getString(R.string.overseas_metro_bus_des)
                    icon = R.drawable.icon_metro_bus
                    // Only a package name is set here, no deep link.
                    packageName = "com.eg.android.AlipayGphone"
                }
            } else {
                // 类型4：地铁公交 + 打车
                OverseasToolItem(4).apply {
                    setFirstTitle(BaseLib.getContext().getString(R.string.overseas_metro_bus))
                    setFirstIcon(R.drawable.icon_metro_bus)
                    setFirstPackage("com.eg.android.AlipayGphone")
                    setSecondTitle(BaseLib.getContext().getString(R.string.overseas_ride_hailing))
                    setSecondIcon(R.drawable.ic_ride_hailing_red)
                    setSecondDeepLink("alipays://platformapi/startapp?appId=2060090000363632&url=https%3A%2F%2Frender.alipay.com%2Fp%2Fyuyan%2F180020010001275423%2Fhome.html%3FcaprMode%3Dsync%26tab%3Dhome%26serviceTab%3DTAXI%26%26caprMode%3Dsync")
                    setSecondPackage("com.eg.android.AlipayGphone")
                }
            }
        } else {
            if (!hasQuery && !hasCheck) {
                // 类型5：汇率
                OverseasToolItem(5).apply {
                    title = BaseLib.getContext().getString(R.string.overseas_exchange_rate)
                    description =
                        BaseLib.getContext().getString(R.string.overseas_exchange_rate_des)
                    icon = R.drawable.ic_exchange_rate_red
                    deepLink = "alipays://platformapi/startapp?appId=20000150&chInfo=YOUR_PARTNER_ID&sceneCode=KF_CHANGSHANG&shareUserId=YOUR_SHARE_USER_ID&partnerId=YOUR_PARTNER_ID&pikshemo=YES"
                    packageName = "com.eg.android.AlipayGphone"
                }
            } else {
                // 类型6：汇率 + 打车
                OverseasToolItem(6).apply {
                    setFirstTitle(BaseLib.getContext().getString(R.string.overseas_exchange_rate))
                    setFirstIcon(R.drawable.ic_exchange_rate_red)
                    setFirstDeepLink("alipays://platformapi/startapp?appId=20000150&chInfo=YOUR_PARTNER_ID&sceneCode=KF_CHANGSHANG&shareUserId=YOUR_SHARE_USER_ID&partnerId=YOUR_PARTNER_ID&pikshemo=YES")
                    setFirstPackage("com.eg.android.AlipayGphone")
                    setSecondTitle(BaseLib.getContext().getString(R.string.overseas_ride_hailing))
                    setSecondIcon(R.drawable.ic_ride_hailing_red)
                    setSecondDeepLink("alipays://platformapi/startapp?appId=2060090000363632&url=https%3A%2F%2Frender.alipay.com%2Fp%2Fyuyan%2F180020010001275423%2Fhome.html%3FcaprMode%3Dsync%26tab%3Dhome%26serviceTab%3DTAXI%26%26caprMode%3Dsync")
                    setSecondPackage("com.eg.android.AlipayGphone")
                }
            }
        }
        // All four variants get the red colors, set once after the branch.
        metroBusItem.apply {
            bgStartColor = R.color.overseas_tooL_bg_red_start_color
            bgEndColor = R.color.overseas_tooL_bg_red_end_color
            borderStartColor = R.color.overseas_tooL_border_red_start_color
            borderEndColor = R.color.overseas_tooL_border_red_end_color
        }
        return metroBusItem
    }

    /**
     * Picks type 9 when both flags are true, type 8 when only hasQuery is true, and type 7
     * otherwise; all three get the blue colors.
     */
    fun createNetworkItem(hasQuery: Boolean, hasCheck: Boolean): OverseasToolItem {
        // Checked as both first, then hasQuery alone, so the else branch also covers hasCheck=true
        // with hasQuery=false, which getOverseasData cannot pass.
        val networkItem: OverseasToolItem = if (hasQuery && hasCheck) {
            // 类型9：网络查询 + 网络检测
            OverseasToolItem(9).apply {
                setFirstTitle(BaseLib.getContext().getString(R.string.network_query))
                setFirstIcon(R.drawable.ic_network_query)
                setFirstPackage("com.vivo.telephonyapp")
                setSecondTitle(BaseLib.getContext().getString(R.string.network_check))
                setSecondIcon(R.drawable.ic_network_check)
                setSecondPackage("com.vivo.telephonyapp")
            }
        } else if (hasQuery) {
            // 类型8：网络查询
            OverseasToolItem(8).apply {
                title = BaseLib.getContext().getString(R.string.network_query)
                description = BaseLib.getContext().getString(R.string.network_query_des)
                icon = R.drawable.ic_network_query
                packageName = "com.vivo.telephonyapp"
            }
        } else {
            // 类型7：境外打车
            OverseasToolItem(7).apply {
                title = BaseLib.getContext().getString(R.string.overseas_ride_hailing)
                description = BaseLib.getContext().getString(R.string.overseas_ride_hailing_des)
                icon = R.drawable.ic_ride_hailing_blue
                deepLink = "alipays://platformapi/startapp?appId=2060090000363632&url=https%3A%2F%2Frender.alipay.com%2Fp%2Fyuyan%2F180020010001275423%2Fhome.html%3FcaprMode%3Dsync%26tab%3Dhome%26serviceTab%3DTAXI%26%26caprMode%3Dsync"
                packageName = "com.eg.android.AlipayGphone"
            }
        }
        networkItem.apply {
            bgStartColor = R.color.overseas_tooL_bg_blue_start_color
            bgEndColor = R.color.overseas_tooL_bg_blue_end_color
            borderStartColor = R.color.overseas_tooL_border_blue_start_color
            borderEndColor = R.color.overseas_tooL_border_blue_end_color
        }
        return networkItem
    }

    /**
     * 去除BannerData中主页轮播图
     *
     * @param data 轮播图数据
     */
    fun removeHomeIconBannerPage(data: ArrayList<BannerDataBean>) {
        // Removes every entry whose type is 1, not just the first; an empty list or one with no
        // type-1 entry is left unchanged.
        data.removeAll { banner -> banner.type == 1 }
    }

    /**
     * 将轮播图添加到第一个位置（如果原来轮播图中没有banner）
     *
     * @param banner 待添加的轮播图
     * @param data   轮播图数据
     */
    fun addHomeIconBannerIfMissing(banner: BannerDataBean, data: ArrayList<BannerDataBean>) {
        // Only the presence of a type-1 entry is checked; the banner passed in is inserted at
        // index 0 whatever its own type is.
        val targetBanner = data.firstOrNull { it.type == 1 }
        if (targetBanner == null) {
            data.add(0, banner)
        }
    }

    /**
     * 跳转
     *
     * @param context           上下文
     * @param originDeepLink    跳转优先链接
     * @param targetPackageName 链接跳转失败时打开的应用包名
     */
    fun jumpToApp(context: Context?, originDeepLink: String, targetPackageName: String) {
        // A null context ends the call silently, with no fallback and no toast.
        if (context == null) return
        val linkUri = Uri.parse(originDeepLink)
        try {
            // 首选 deepLink跳转
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setData(linkUri)
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, since
            // there is no task to join; without it startActivity throws.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // If no activity handles the URI, startActivity throws ActivityNotFoundException;
            // catching Throwable sends that and any other failure to the fallbacks.
            context.startActivity(intent)
        } catch (e: Throwable) {
            VLog.e("OverseasToolManager", "jump valid")
            // First fallback opens the package directly; the app store is tried only when that
            // reports false.
            if (!HotspotSettingsUtil.openApp(context, targetPackageName)) {
                VLog.e("OverseasToolManager", "jump app fail")
                // A toast is shown only after the link, the direct launch and the app store have
                // all failed.
                if (!HotspotSettingsUtil.jumpToAppStore(context, targetPackageName)) {
                    ToastUtils.showToast(R.string.tips_jump_invalid)
                    VLog.e("OverseasToolManager", "jump appstore fail")
                }
            }
        }
    }
}
