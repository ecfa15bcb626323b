/*
 * Drives the outbound entry points of the home screen. It builds banner and icon entries, reads
 * tips-card text and country codes from the operator_info content provider, and opens the guide
 * page, the network check or the telephony app. The banner, the guide URL and the icon set all
 * depend on SystemUtils2.isNewOutboundMenu(), and the icons and their count also on
 * isNetworkCheckEnabled(). Provider reads run on the Rx io scheduler and deliver on the main
 * thread, and their subscriptions share one CompositeDisposable that disposeSubscriptions()
 * clears. Country codes and band info persist in the singleton, so setDeviceBandInfo must run
 * before handleJumpToNetworkQuery for the band to be passed.
 */
package com.mobile.iroaming.manager

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.net.Uri

import com.mobile.iroaming.R
import com.mobile.iroaming.activity.CommonWebViewActivity
import com.mobile.iroaming.bean.BannerDataBean
import com.mobile.iroaming.bean.response.HomePageIconBean
import com.torviria.widget.dialog.g_2
import com.vivo.ic.BaseLib
import com.vivo.ic.VLog

import io.reactivex.disposables.CompositeDisposable
import app.guide.GuideUrls
import app.util.ActivityUtils
import app.util.HotspotSettingsUtil
import app.util.SystemUtils2
import app.util.TelephonyUtil
import app.util.AppExecutors

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
/**
 * 功能、入口相关处理
 */
object OutboundMenuManager {
    /**
     * Holds the subscriptions started by handleTipsCard and handleJumpToNetworkQuery; clearing it
     * disposes them, so pending results are no longer delivered.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Cache of enabled ISO codes, replaced only by a non-empty query result, so an empty read is
     * repeated on the next network-query tap.
     */
    private var countryCodes: ArrayList<String> = ArrayList()
    /**
     * Passed unchanged to the telephony app and stays "" until setDeviceBandInfo is called.
     */
    private var deviceBandInfo: String = ""

    private fun fetchTipsCardInfo(context: Context): Array<String> {
        return queryTipsCardInfo(context)
    }



    private fun showNetworkErrorDialog(context: Context) {
        if (!ActivityUtils.isContextValid(context)) {
            return
        }
        // The details button opens the use guide through onErrorDialogDetailsClick; the cancel
        // button has no listener and only closes the dialog.
        val dialog = g_2(context, -2)
            .C(R.string.vivo_network_check_unavailable_title)
            .S(R.string.vivo_network_check_unavailable_summary)
            .z(R.string.see_details, { dialog, which -> onErrorDialogDetailsClick(context, dialog, which) })
            .u(R.string.cancle_btn, null)
            .c()
        dialog.show()
    }

    /**
     * The dialog and button index are ignored, so every details click leads to jumpToUseGuide.
     */
    private fun onErrorDialogDetailsClick(context: Context, dialog: DialogInterface, which: Int) {
        jumpToUseGuide(context)
    }

    /**
     * Inserts tips_close_info=true into the provider; the returned Uri, which may be null, is only
     * logged.
     */
    private fun insertCloseTipsFlag(context: Context) {
        val values = ContentValues()
        values.put("tips_close_info", "true")
        val resUri: Uri = Uri.parse("content://operator_info/tips_close_information")
        val insert: Uri? = context.contentResolver.insert(resUri, values)
        VLog.i("OutboundMenuManager", "closeTipsCard: $insert")
    }

    /**
     * Local banner with id -1 pointing at the use-tips page; getBannerData picks it for the old
     * menu.
     */
    private fun createTipsBanner(): BannerDataBean {
        val bean = BannerDataBean()
        bean.setId(-1)
        bean.setAdvertUrl("ic_use_tips")
        bean.setUrl(GuideUrls.getUseTipsUrl())
        return bean
    }

    /**
     * Counterpart with id -2 pointing at the outbound guide page, picked for the new menu.
     */
    private fun createOutboundGuideBanner(): BannerDataBean {
        val bean = BannerDataBean()
        bean.setId(-2)
        bean.setAdvertUrl("ic_outbound_guide")
        bean.setUrl(GuideUrls.getOutboundGuideUrl())
        return bean
    }

    private fun queryCountryCodes(
        context: Context,
        includeAll: Boolean
    ): Observable<ArrayList<String>> {
        // fromCallable defers the provider query until subscription and runs it on the io
        // scheduler; the caller chooses the thread that observes the result.
        return Observable.fromCallable { loadCountryCodes(context, includeAll) }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Reads every row of the country table. With includeAll false, only rows whose enable column
     * is 1 are kept: rows (CN,1),(JP,0) give [CN], or [CN, JP] with includeAll.
     */
    private fun loadCountryCodes(context: Context, includeAll: Boolean): ArrayList<String> {
        val countryCodes = ArrayList<String>()
        var cursor: Cursor? = null
        try {
            val resUri = Uri.parse("content://operator_info/country")
            cursor = context.contentResolver.query(
                resUri,
                null,
                null,
                null,
                null
            )
            if (cursor != null && cursor.count > 0) {
                while (cursor.moveToNext()) {
                    val isoCode = cursor.getString(cursor.getColumnIndexOrThrow("iso_country_code"))
                    val isEnable = cursor.getInt(cursor.getColumnIndexOrThrow("enable"))
                    if (includeAll) {
                        countryCodes.add(isoCode)
                    } else if (1 == isEnable) {
                        countryCodes.add(isoCode)
                    }
                }
            } else {
                VLog.i("OutboundMenuManager", "queryCountryTableInfo no data")
            }
        } catch (e: Exception) {
            VLog.e("OutboundMenuManager", "queryCountryTableInfo error $e")
        } finally {
            // Runs on both the success and the exception path, so the cursor is released either
            // way.
            cursor?.close()
        }
        return countryCodes
    }

    private fun queryTipsCardInfo(context: Context): Array<String> {
        var cursor: Cursor? = null
        // Two empty strings are returned unchanged when the provider has no row or the read fails;
        // only the first row is ever read.
        val tipsTextInfo = arrayOf("", "")
        try {
            val resUri = Uri.parse("content://operator_info/get_tips_card_text")
            cursor = context.contentResolver.query(
                resUri,
                null,
                null,
                null,
                null
            )
            if (cursor != null && cursor.moveToFirst()) {
                val title = cursor.getString(cursor.getColumnIndexOrThrow("title"))
                tipsTextInfo[0] = title
                val summary = cursor.getString(cursor.getColumnIndexOrThrow("summary"))
                tipsTextInfo[1] = summary
                VLog.i(
                    "OutboundMenuManager",
                    "getTipsCardInfo Title = " + tipsTextInfo[0] + ", summary = " + tipsTextInfo[1]
                )
            } else {
                VLog.i("OutboundMenuManager", "getTipsCardInfo no data")
            }
        } catch (e: Exception) {
            VLog.i("OutboundMenuManager", "getTipsCardInfo error $e")
        } finally {
            cursor?.close()
        }
        return tipsTextInfo
    }

    /**
     * Reads the tips text off the main thread and calls back on the main thread. A null context
     * calls back at once on the caller's thread with an empty array, and an error also yields an
     * empty array. Test the result with hasTipsCardText.
     */
    fun handleTipsCard(context: Context?, callback: (Array<String>) -> Unit) {
        VLog.i("OutboundMenuManager", "handleTipsCard")
        context?.let { ctx ->
            val onSuccess = { tipsTextInfo: Array<String> ->
                VLog.i("OutboundMenuManager", "getTipsCardInfo success")
                callback(tipsTextInfo)
            }
            val onError = { throwable: Throwable ->
                VLog.e("OutboundMenuManager", "getTipsCardInfo error:${throwable.message}")
                callback(arrayOf())
            }
            val disposable = Observable
                .fromCallable<Any> { fetchTipsCardInfo(ctx) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { result: Any -> onSuccess(result as Array<String>) },
                    { throwable: Throwable -> onError(throwable) }
                )
            disposables.add(disposable)
        } ?: run {
            callback(arrayOf())
        }
    }

    fun hasTipsCardText(tipsTextInfo: Array<String>): Boolean {
        // True when the array has at least two entries and one of them is non-empty. ["Tip", ""]
        // gives true, while ["", ""] and an empty array give false.
        return tipsTextInfo.all { it.isEmpty() }.not() && tipsTextInfo.size >= 2
    }

    fun jumpToUseGuide(context: Context?) {
        context?.let { ctx ->
            val intent = Intent()
            intent.setClass(ctx, CommonWebViewActivity::class.java)
            // Picks the same page that getBannerData uses: the outbound guide for the new menu and
            // use tips for the old one.
            val url: String = if (SystemUtils2.isNewOutboundMenu()) {
                GuideUrls.getOutboundGuideUrl()
            } else {
                GuideUrls.getUseTipsUrl()
            }
            intent.putExtra("uri", url)
            if (!(ctx is Activity)) {
                //启动没有任务栈的活动
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            ctx.startActivity(intent)
            VLog.i("OutboundMenuManager", "jumpToUseGuide: $url")
        }
    }

    fun setDeviceBandInfo(deviceBandInfo: String) {
        this.deviceBandInfo = deviceBandInfo
    }

    /**
     * clear() disposes every tracked subscription but leaves the container usable, so later calls
     * can still add to it.
     */
    fun disposeSubscriptions() {
        disposables.clear()
    }

    /**
     * Returns at once and runs the provider insert on AppExecutors; a null context does nothing.
     */
    fun closeTipsCard(context: Context?) {
        context?.let { ctx ->
            AppExecutors.execute {
                insertCloseTipsFlag(ctx)
            }
        }
    }

    fun getBannerData(): BannerDataBean {
        return if (SystemUtils2.isNewOutboundMenu()) {
            createOutboundGuideBanner()
        } else {
            createTipsBanner()
        }
    }

    /**
     * A new menu with the network check gives 5, a new menu without it gives 6, and the old menu
     * gives 7.
     */
    fun getHomeIconCount(): Int {
        return if (SystemUtils2.isNewOutboundMenu()) {
            if (SystemUtils2.isNetworkCheckEnabled()) {
                5
            } else {
                6
            }
        } else {
            7
        }
    }

    /**
     * The new menu gets the network-query icon (id -1) and, when the check is enabled, the
     * network-check icon (id -2), both with skipType "4". The old menu gets an empty list. Titles
     * resolve through BaseLib's context.
     */
    fun getHomePageIcons(): List<HomePageIconBean> {
        val homePageIconBeanList: MutableList<HomePageIconBean> = ArrayList()
        if (SystemUtils2.isNewOutboundMenu()) {
            homePageIconBeanList.add(HomePageIconBean().apply {
                id = -1L
                title = BaseLib.getContext().getString(R.string.network_query)
                skipType = "4"
            })
            if (SystemUtils2.isNetworkCheckEnabled()) {
                homePageIconBeanList.add(HomePageIconBean().apply {
                    id = -2L
                    title = BaseLib.getContext().getString(R.string.network_check)
                    skipType = "4"
                })
            }
        }
        return homePageIconBeanList
    }

    fun handleJumpToNetworkCheck(context: Context?) {
        VLog.d("OutboundMenuManager", "handleJumpTONetworkCheck")
        context?.let { ctx ->
            if (TelephonyUtil.isNetworkCheckAvailable(ctx)) {
                HotspotSettingsUtil.jumpToNetworkCheck(ctx)
            } else {
                showNetworkErrorDialog(ctx)
            }
        }
    }

    fun handleJumpToNetworkQuery(context: Context?) {
        VLog.d("OutboundMenuManager", "handleJumpToNetworkQuery")
        context?.let { ctx ->
            if (countryCodes.isNotEmpty()) {
                HotspotSettingsUtil.jumpToTelephonyApp(ctx, countryCodes, deviceBandInfo)
            } else {
                // Queries only enabled countries and jumps on the main thread once they arrive; on
                // error only a log is written and no jump happens.
                val disposable = queryCountryCodes(ctx, false)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { countryCodes: ArrayList<String> ->
                            VLog.i(
                                "OutboundMenuManager",
                                "getCountryIso success，iso count:${countryCodes.size}"
                            )
                            // An empty result leaves the cache as it is, yet the jump still runs
                            // with whatever this.countryCodes holds, which may be empty.
                            if (countryCodes.isNotEmpty()) {
                                this.countryCodes = countryCodes
                            }
                            HotspotSettingsUtil.jumpToTelephonyApp(
                                ctx,
                                this.countryCodes,
                                deviceBandInfo
                            )
                        },
                        { throwable: Throwable ->
                            VLog.e(
                                "OutboundMenuManager",
                                "getCountryIso error: ${throwable.message}"
                            )
                        }
                    )
                disposables.add(disposable)
            }
        }
    }
}
