/*
 * Feeds a RecyclerView with overseas tool entries and maps each OverseasToolItem's type code to
 * one of three row layouts: a two-button payment row, a single tool card, or a card holding two
 * tools. getItemViewType picks a view-type number, onCreateViewHolder inflates the layout and
 * holder that match it, and onBindViewHolder passes the item to that holder's bindData. Each
 * holder fills in text, icons and gradient colours. It then sets click listeners that report the
 * click through ReportUtil and then open an app, a deep link or a network screen, or show a toast.
 * Two of these click paths read the MCC when the click happens, not when the row is bound.
 */
package com.mobile.iroaming.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.DeviceTypeUtils
import app.util.DisplayUtils
import app.util.MccUtil
import app.util.ReportUtil
import app.util.SlotUtil
import app.util.ToastUtils
import com.mobile.iroaming.R
import com.mobile.iroaming.manager.OutboundMenuManager
import com.mobile.iroaming.manager.OverseasToolManager
import com.mobile.iroaming.widget.GradientLinearLayout
import com.torviria.core.utils.j0_2
import com.torviria.widget.dividerline.VDivider
import com.vivo.ic.BaseLib
import com.vivo.ic.VLog
import model.OverseasToolItem

/**
 * Takes getItem and context from BaseRecyclerAdapter. The context must be an Activity whenever a
 * pay row is bound.
 */
class OverseasToolAdapter(context: Context, data: List<OverseasToolItem>) : BaseRecyclerAdapter<OverseasToolItem>(context, data) {
    /**
     * Type 2 maps to view type 1, and types 6, 9, 1 and 4 map to view type 3. Every other value
     * maps to view type 2, including a null item or a null type. For example, type 8 gives 2 and
     * so gets a ToolHolder. onCreateViewHolder must use these same numbers.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        val type = item?.getType()
        return when {
            type == 2 -> 1
            type == 6 || type == 9 || type == 1 || type == 4 -> 3
            else -> 2
        }
    }

    /**
     * View type 2, like any number other than 1 or 3, falls to the else branch and gets the single
     * tool layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_page_overseas_pay, parent, false)
                PayHolder(view)
            }
            3 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_page_overseas_double_tool, parent, false)
                DoubleToolHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_page_overseas_tool, parent, false)
                ToolHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // On a null item the method returns early, so the recycled holder keeps its earlier
        // content and listeners.
        val bean = getItem(position) ?: return
        VLog.i("OverseasToolAdapter", "onBindViewHolder :${bean.getTitle()}")
        // The holder classes are separate private types, so exactly one of these three checks
        // matches.
        if (holder is PayHolder) {
            // This cast is not checked, so binding a pay row with a context that is not an
            // Activity throws ClassCastException.
            val act = context as Activity
            VLog.i("OverseasToolAdapter", "onBindViewHolder OverseasPayHolder:$act")
            // The wide pay layout is used only on a device that counts as a foldable-as-pad and is
            // not in multi-window mode.
            val isFoldable = DeviceTypeUtils.isFoldableAsPad() && !DeviceTypeUtils.isInMultiWindowMode(act)
            holder.bindData(bean, isFoldable)
        }
        if (holder is ToolHolder) {
            holder.bindData(bean)
        }
        if (holder is DoubleToolHolder){
            holder.bindData(bean)
        }
    }

    private class PayHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val title: TextView = itemView.findViewById(R.id.tv_title)
        private val scanButton: LinearLayout = itemView.findViewById(R.id.ll_scan)
        private val leftLayout: LinearLayout = itemView.findViewById(R.id.ll_left)
        private val payCodeButton: LinearLayout = itemView.findViewById(R.id.ll_pay_code)

        /**
         * bool is the wide-layout flag computed in onBindViewHolder. The scan button uses the
         * item's first package and track id, and the pay-code button uses the second pair.
         */
        fun bindData(bean: OverseasToolItem, bool: Boolean) {
            title.text = bean.getTitle()
            scanButton.setOnClickListener {
                ReportUtil.reportButtonClick(
                    BaseLib.getContext().getString(R.string.overseas_pay_scan)
                )
                OverseasToolManager.jumpToApp(itemView.context, bean.getFirstPackageName(),bean.getFirstTrackId())
            }
            payCodeButton.setOnClickListener {
                ReportUtil.reportButtonClick(
                    BaseLib.getContext().getString(R.string.overseas_pay_code)
                )
                OverseasToolManager.jumpToApp(itemView.context, bean.getSecondPackageName(),bean.getSecondTrackId())
            }
            // The wide layout takes 96 dp and the narrow one 42 dp. DisplayUtils.dpToPx converts
            // the value to pixels before it is passed to j0_2.h1 with leftLayout.
            val width = if (bool) {
                96f
            } else {
                42f
            }
            j0_2.h1(leftLayout, DisplayUtils.dpToPx(itemView.context, width))

            // Only the wide case passes a 5 dp pixel value for each button to j0_2.
            if (bool){
                j0_2.A0(scanButton, DisplayUtils.dpToPx(itemView.context,5f))
                j0_2.z0(payCodeButton, DisplayUtils.dpToPx(itemView.context,5f))
            }
        }
    }

    /**
     * Holds one tool card and is created for view type 2, which covers types 3 and 8 as well as
     * every type not listed in getItemViewType.
     */
    private class ToolHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val container: GradientLinearLayout = itemView.findViewById(R.id.ll_content)
        private val icon: ImageView = itemView.findViewById(R.id.iv_icon)
        private val title: TextView = itemView.findViewById(R.id.tv_title)
        private val description: TextView = itemView.findViewById(R.id.tv_des)

        fun bindData(bean: OverseasToolItem) {
            VLog.i("OverseasToolAdapter", "bindData :${bean.getTitle()}")
            icon.setImageResource(bean.getIconRes())
            title.text = bean.getTitle()
            description.text = bean.getDescription()
            // The four colour resource ids are turned into colour values through the item view's
            // context, and the card uses them as its fill and stroke gradient ends.
            container.setColors(itemView.context.getColor(bean.getFillStartColorRes()),
                itemView.context.getColor(bean.getFillEndColorRes()),itemView.context.getColor(bean.getStrokeStartColorRes()),
                itemView.context.getColor(bean.getStrokeEndColorRes()))
            container.setOnClickListener {
                ReportUtil.reportButtonClick(bean.getTitle())
                // Types 3 and 8 are handled separately. Any other type opens the item's deep link
                // together with its package name.
                when (bean.getType()) {
                    3 -> {
                        // The MCC is read on every click, so the link choice depends on the value
                        // at click time, not at bind time.
                        val mcc = SlotUtil.loadMcc()
                        // A Hong Kong MCC and a Macao MCC each select their own fixed link, and
                        // the two links differ only in their area codes. Any other MCC gives an
                        // empty string, which leads to the toast below.
                        val url = when {
                            MccUtil.isHongKongMcc(mcc) -> "alipays://platformapi/startapp?appId=YOUR_APP_ID&url=https%3A%2F%2Frender.alipay.com%2Fp%2Fyuyan%2F180020010001275423%2Fhome.html%3FareaCode%3D810000%26serviceTab%3DBUS_METRO%26%26caprMode%3Dsync&areaCode=810000&chInfo=ch_example_channel&sceneCode=KF_CHANGSHANG&shareUserId=YOUR_USER_ID&partnerId=ch_example_channel&pikshemo=YES"
                            MccUtil.isMacaoMcc(mcc) -> "alipays://platformapi/startapp?appId=YOUR_APP_ID&url=https%3A%2F%2Frender.alipay.com%2Fp%2Fyuyan%2F180020010001275423%2Fhome.html%3FareaCode%3D820000%26serviceTab%3DBUS_METRO%26%26caprMode%3Dsync&areaCode=820000&chInfo=ch_example_channel&sceneCode=KF_CHANGSHANG&shareUserId=YOUR_USER_ID&partnerId=ch_example_channel&pikshemo=YES"
                            else -> ""
                        }
                        if (url.isNotEmpty()) {
                            // The link is passed together with the first track id, not with the
                            // item's package name.
                            OverseasToolManager.jumpToApp(itemView.context, url,bean.getFirstTrackId())
                        } else {
                            ToastUtils.showToast(R.string.metro_bus_only_available_in_hk_macao)
                        }
                    }
                    // 网络诊断
                    8 -> OutboundMenuManager.handleJumpToNetworkQuery(itemView.context)
                    // 其他类型：跳转到对应packageName
                    else -> OverseasToolManager.jumpToApp(itemView.context, bean.getDeepLink(), bean.getPackageName())
                }
            }
        }
    }

    /**
     * Holds two tools in one card and is created for types 6, 9, 1 and 4. Both tools share one
     * gradient container.
     */
    private class DoubleToolHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val container: GradientLinearLayout = itemView.findViewById(R.id.ll_content)
        private val firstTool: LinearLayout = itemView.findViewById(R.id.ll_first_tool)
        private val firstIcon: ImageView = itemView.findViewById(R.id.iv_first_tool)
        private val firstTitle: TextView = itemView.findViewById(R.id.tv_first_tool)
        private val secondTool: LinearLayout = itemView.findViewById(R.id.ll_second_tool)
        private val secondIcon: ImageView = itemView.findViewById(R.id.iv_second_tool)
        private val secondTitle: TextView = itemView.findViewById(R.id.tv_second_tool)
        private val divider:VDivider = itemView.findViewById(R.id.content_divider)

        fun bindData(bean: OverseasToolItem) {
            VLog.i("OverseasToolAdapter", "bindData :${bean.getTitle()}")
            firstIcon.setImageResource(bean.getFirstIconRes())
            firstTitle.text = bean.getFirstTitle()
            secondIcon.setImageResource(bean.getSecondIconRes())
            secondTitle.text = bean.getSecondTitle()
            container.setColors(itemView.context.getColor(bean.getFillStartColorRes()),
                itemView.context.getColor(bean.getFillEndColorRes()),itemView.context.getColor(bean.getStrokeStartColorRes()),
                itemView.context.getColor(bean.getStrokeEndColorRes()))
            firstTool.setOnClickListener {
                ReportUtil.reportButtonClick(bean.getFirstTitle())
                // Type 4 repeats the MCC-based link choice from type 3 in ToolHolder. Type 9 opens
                // the network query screen. Every other type opens the first package with the
                // first track id.
                when (bean.getType()) {
                    4 -> {
                        val mcc = SlotUtil.loadMcc()
                        val url = when {
                            // As in ToolHolder, only a Hong Kong or Macao MCC yields a link, and
                            // any other MCC falls through to the toast.
                            MccUtil.isHongKongMcc(mcc) -> "alipays://platformapi/startapp?appId=YOUR_APP_ID&url=https%3A%2F%2Frender.alipay.com%2Fp%2Fyuyan%2F180020010001275423%2Fhome.html%3FareaCode%3D810000%26serviceTab%3DBUS_METRO%26%26caprMode%3Dsync&areaCode=810000&chInfo=ch_example_channel&sceneCode=KF_CHANGSHANG&shareUserId=YOUR_USER_ID&partnerId=ch_example_channel&pikshemo=YES"
                            MccUtil.isMacaoMcc(mcc) -> "alipays://platformapi/startapp?appId=YOUR_APP_ID&url=https%3A%2F%2Frender.alipay.com%2Fp%2Fyuyan%2F180020010001275423%2Fhome.html%3FareaCode%3D820000%26serviceTab%3DBUS_METRO%26%26caprMode%3Dsync&areaCode=820000&chInfo=ch_example_channel&sceneCode=KF_CHANGSHANG&shareUserId=YOUR_USER_ID&partnerId=ch_example_channel&pikshemo=YES"
                            else -> ""
                        }
                        if (url.isNotEmpty()) {
                            OverseasToolManager.jumpToApp(itemView.context, url,bean.getFirstTrackId())
                        } else {
                            ToastUtils.showToast(R.string.metro_bus_only_available_in_hk_macao)
                        }
                    }
                    // 网络诊断
                    9 -> OutboundMenuManager.handleJumpToNetworkQuery(itemView.context)
                    // 其他类型：跳转到对应packageName
                    else -> OverseasToolManager.jumpToApp(itemView.context, bean.getFirstPackageName(), bean.getFirstTrackId())
                }
            }
            secondTool.setOnClickListener {
                ReportUtil.reportButtonClick(bean.getSecondTitle())
                // For type 9 the second tool opens the network check screen, while the first tool
                // opens the query screen. Type 4 has no special case here, so its second tool
                // opens the second package with the second track id.
                when (bean.getType()) {
                    9 -> OutboundMenuManager.handleJumpToNetworkCheck(itemView.context)
                    // 其他类型：跳转到对应packageName
                    else -> OverseasToolManager.jumpToApp(itemView.context, bean.getSecondPackageName(), bean.getSecondTrackId())
                }
            }
        }
    }
}
