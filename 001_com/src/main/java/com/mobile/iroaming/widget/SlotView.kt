/*
 * Renders a two-slot SIM picker with a close-order row: each slot has a name, a detail line, a
 * virtual-SIM notice, an icon and a radio button. The host pushes state in through three methods:
 * bindSlot sets each slot's texts and icon, updateSelection sets which radio is checked and which
 * are visible, and updateCloseOrderVisibility sets the close-order row. The host receives user
 * actions through the three listeners set by the setters. Radio visibility doubles as the enabled
 * flag, because the click handlers report a selection only when that slot's button is visible.
 * updateContentDescriptions rebuilds talkback text from the current texts and the checked and
 * visibility states, and bindSlot calls it after updating names.
 */
package com.mobile.iroaming.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.mobile.iroaming.R
import app.util.AccessibilityUtils
import app.util.SymbolUtils
import app.util.TelephonyUtil
import app.util.ToastUtils

class SlotView : FrameLayout {

    /**
     * Receives the chosen slot index, 0 or 1. While it is null, a slot click still unchecks the
     * other radio but nothing is reported.
     */
    private var slotSelectedListener: OnSlotSelectedListener? = null
    private var tipIconClickListener: OnClickListener? = null
    private var closeCardClickListener: OnClickListener? = null
    /**
     * Resolved once at construction and appended to the detail line by updateSlotNameAndDetails.
     */
    private val appName = context.getString(R.string.app_name)
    private lateinit var tipIcon: ImageView
    private lateinit var slot1Layout: ConstraintLayout
    private lateinit var slot1NameText: TextView
    private lateinit var slot1VirtualSimText: TextView
    private lateinit var slot1DetailsText: TextView
    private lateinit var slot1RadioButton: IroamingRadioButton
    private lateinit var slot1Icon: ImageView
    private lateinit var slot2Layout: ConstraintLayout
    private lateinit var slot2NameText: TextView
    private lateinit var slot2VirtualSimText: TextView
    private lateinit var slot2DetailsText: TextView
    private lateinit var slot2RadioButton: IroamingRadioButton
    private lateinit var slot2Icon: ImageView
    private lateinit var divider: View
    private lateinit var closeOrderLayout: LinearLayout
    private lateinit var fastCloseOrderText: TextView
    private lateinit var closeOrderTipText: TextView

    /**
     * Both constructors delegate to init. The property initializers, including the two slot click
     * listeners, have already run by then, so init can attach them.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        // Inflates into this view, so every findViewById below resolves against the inflated
        // layout and each id must exist there.
        inflate(getContext(), R.layout.layout_slot_view, this)
        tipIcon = findViewById(R.id.slow_view_tip)
        slot1Layout = findViewById(R.id.slot_view_sim_slot_1)
        slot1NameText = findViewById(R.id.slot_view_tv_sim_slot_1_name)
        slot1VirtualSimText = findViewById(R.id.slot_view_tv_sim_slot_1_virtual_sim)
        slot1DetailsText = findViewById(R.id.slot_view_tv_sim_slot_1_details)
        slot1RadioButton = findViewById(R.id.slot_view_rb_sim_slot_1)
        slot1Icon = findViewById(R.id.slot_view_iv_sim_slot_1)
        slot2Layout = findViewById(R.id.slot_view_sim_slot_2)
        slot2NameText = findViewById(R.id.slot_view_tv_sim_slot_2_name)
        slot2VirtualSimText = findViewById(R.id.slot_view_tv_sim_slot_2_virtual_sim)
        slot2DetailsText = findViewById(R.id.slot_view_tv_sim_slot_2_details)
        slot2RadioButton = findViewById(R.id.slot_view_rb_sim_slot_2)
        slot2Icon = findViewById(R.id.slot_view_iv_sim_slot_2)
        divider = findViewById(R.id.slot_view_divider)
        closeOrderLayout = findViewById(R.id.slot_view_ll_close_order)
        fastCloseOrderText = findViewById(R.id.slot_view_tv_fast_close_order)
        closeOrderTipText = findViewById(R.id.slot_view_tv_close_order_to_change_slot_tip)
        tipIcon.run {
            SymbolUtils.setDetailsIcon(this)
            // The listener is read at click time, so setTipIconClickListener may be called after
            // construction.
            setOnClickListener {
                tipIconClickListener?.onClick(it)
            }
        }
        // Row and radio share one handler, so tapping anywhere on a slot row behaves like tapping
        // its button.
        slot1RadioButton.setOnClickListener(onSlot1Clicked)
        slot1Layout.setOnClickListener(onSlot1Clicked)
        slot2RadioButton.setOnClickListener(onSlot2Clicked)
        slot2Layout.setOnClickListener(onSlot2Clicked)
        fastCloseOrderText.setOnClickListener {
            closeCardClickListener?.onClick(it)
        }
    }

    /**
     * A visible radio marks the slot as selectable (see updateSelection). The handler clears slot
     * 2's button and reports index 0, but does not check slot 1's button itself. A hidden button
     * instead shows the not-supported toast.
     */
    private val onSlot1Clicked = OnClickListener {
        if (slot1RadioButton.visibility == View.VISIBLE) {
            slot2RadioButton.isChecked = false
            slotSelectedListener?.onSlotSelected(0)
        } else {
            ToastUtils.showToastRes(R.string.slot_view_default_slot_not_support_to_choose)
        }
    }

    /**
     * Mirror of onSlot1Clicked for index 1: clears slot 1's button and reports 1.
     */
    private val onSlot2Clicked = OnClickListener {
        if (slot2RadioButton.visibility == View.VISIBLE) {
            slot1RadioButton.isChecked = false
            slotSelectedListener?.onSlotSelected(1)
        } else {
            ToastUtils.showToastRes(R.string.slot_view_default_slot_not_support_to_choose)
        }
    }

    /**
     * Inserts one space between neighbouring characters, e.g. "SIM" gives "S I M". No trailing
     * space is added, and an empty input yields an empty string. Used on the slot names in the
     * content descriptions.
     */
    private fun spaceOutText(input: String): String {
        val output = StringBuilder()
        for (i in input.indices) {
            output.append(input[i])
            if (i < input.length - 1) {
                output.append(' ')
            }
        }
        return output.toString()
    }

    /**
     * A notice appears only when the slot is selected and the virtual SIM opened successfully, and
     * it is shown in red. It names the card when in virtual-SIM state with a non-empty name;
     * otherwise it names the one-based slot number, e.g. slotIndex 1 formats as "2". In every
     * other case the text stays empty and the view is set to GONE, so an earlier notice does not
     * linger.
     */
    private fun updateVirtualSimText(textView: TextView?, slotIndex: Int, isSlotActive: Boolean, isSlotSelected: Boolean, isInVSimState: Boolean, isVSimOpenOk: Boolean, accessbilityName: String?) {
        var color = ContextCompat.getColor(context, R.color.list_item_result_text_color)
        var text = ""
        if (isSlotSelected && isVSimOpenOk) {
            color = ContextCompat.getColor(context, R.color.slot_view_detail_red)
            text = if (isInVSimState && !TextUtils.isEmpty(accessbilityName)) {
                String.format(context.getString(R.string.slot_view_card_taken_by_virtual_sim_with_card_name), accessbilityName)
            } else {
                String.format(context.getString(R.string.slot_view_card_taken_by_virtual_sim), (slotIndex + 1).toString())
            }
        }

        if (TextUtils.isEmpty(text)) {
            textView?.visibility = View.GONE
        } else {
            textView?.run {
                visibility = View.VISIBLE
                setText(text)
                setTextColor(color)
            }
        }
    }

    /**
     * Starts from the slot's unnumbered icon and switches to the numbered one when the slot is
     * selected or the virtual SIM opened. An index other than 0 or 1 keeps the slot-2 unnumbered
     * icon, and a null view (see bindSlot) makes this a no-op.
     */
    private fun updateSlotIcon(slotIcon: ImageView?, slotIndex: Int, isSlotActive: Boolean, isSlotSelected: Boolean, isInVSimState: Boolean, isVSimOpenOk: Boolean, accessbilityName: String?) {
        var iconRes = if (slotIndex == 0) R.drawable.ic_sim_slot_non_1 else R.drawable.ic_sim_slot_non_2

        if (isSlotSelected || isVSimOpenOk) {
            if (slotIndex == 0) {
                iconRes = R.drawable.ic_sim_slot_1
            }
            if (slotIndex == 1) {
                iconRes = R.drawable.ic_sim_slot_2
            }
        }

        slotIcon?.setImageResource(iconRes)
    }

    /**
     * A selected slot shows the given name, or blank if none. An unselected slot that is inactive
     * or needs its card cleared shows the no-SIM string; otherwise the name is blank.
     */
    private fun updateSlotNameAndDetails(slotNameText: TextView?, slotDetailText: TextView?, slotIndex: Int, isSlotActive: Boolean, isSlotSelected: Boolean, isInVSimState: Boolean, isVSimOpenOk: Boolean, isNeedClearCard: Boolean, accessbilityName: String?) {
        val name = if (isSlotSelected) {
            if (TextUtils.isEmpty(accessbilityName)) "" else accessbilityName
        } else if (!isSlotActive || isNeedClearCard) {
            context.getString(R.string.no_sim)
        } else {
            ""
        }

        slotNameText?.setText(name)

        // The app name is shown when the virtual SIM is open or the slot is active without a
        // pending clear. After a non-empty name it gets a separator, so name "SIM A" yields " /"
        // plus the app name, while a blank name yields the app name alone.
        val details = if (isVSimOpenOk || (isSlotActive && !isNeedClearCard)) {
            if (!TextUtils.isEmpty(name)) " /$appName" else appName
        } else ""

        slotDetailText?.setText(details)

        // With an open virtual SIM, the name gets the result colour and the detail gets the title
        // colour. Otherwise a selected slot swaps these, and an unselected slot uses the result
        // colour for both.
        if (isVSimOpenOk) {
            slotNameText?.setTextColor(ContextCompat.getColor(context, R.color.list_item_result_text_color))
            slotDetailText?.setTextColor(ContextCompat.getColor(context, R.color.list_item_title_text_color))
        } else {
            if (isSlotSelected) {
                slotNameText?.setTextColor(ContextCompat.getColor(context, R.color.list_item_title_text_color))
                slotDetailText?.setTextColor(ContextCompat.getColor(context, R.color.list_item_result_text_color))
            } else {
                slotNameText?.setTextColor(ContextCompat.getColor(context, R.color.list_item_result_text_color))
                slotDetailText?.setTextColor(ContextCompat.getColor(context, R.color.list_item_result_text_color))
            }
        }

        // Runs last so the talkback text picks up the name just set.
        updateContentDescriptions()
    }

    /**
     * Any open slot forces its own button checked; if both are open, slot 2 wins because its
     * branch runs second. With no open slot, slotSelected -1 clears both, 0 or 1 checks that
     * slot's button, and any other value leaves the buttons as they are. Content descriptions are
     * not refreshed here.
     */
    fun updateSelection(slot1Open : Boolean, slot2Open: Boolean, isOrderExistence: Boolean, isSlotSelectEnabled : Boolean, slotSelected: Int) {
        val isSlotOpen = slot1Open || slot2Open
        if (isSlotOpen) {
            if (slot1Open) {
                slot1RadioButton.isChecked = true
                slot2RadioButton.isChecked = false
            }
            if (slot2Open) {
                slot1RadioButton.isChecked = false
                slot2RadioButton.isChecked = true
            }
        } else {
            if (slotSelected == -1) {
                slot1RadioButton.isChecked = false
                slot2RadioButton.isChecked = false
            }
            if (slotSelected == 0 && !slot1RadioButton.isChecked) {
                slot1RadioButton.isChecked = true
                slot2RadioButton.isChecked = false
            }
            if (slotSelected == 1 && !slot2RadioButton.isChecked) {
                slot1RadioButton.isChecked = false
                slot2RadioButton.isChecked = true
            }
        }

        // Visibility also gates clicks. With an existing order and selection enabled, only the
        // checked button shows while a slot is open, and both show otherwise so either can be
        // picked. In every other case, only the open slot's button shows (slot 2's when both are
        // open). With no open slot, only the checked button shows, so slotSelected -1 hides both.
        if (isOrderExistence && isSlotSelectEnabled) {
            if (isSlotOpen) {
                slot1RadioButton.visibility = if (slot1RadioButton.isChecked) View.VISIBLE else View.GONE
                slot2RadioButton.visibility = if (slot2RadioButton.isChecked) View.VISIBLE else View.GONE
            } else {
                slot1RadioButton.visibility = View.VISIBLE
                slot2RadioButton.visibility = View.VISIBLE
            }
        } else {
            if (isSlotOpen) {
                if (slot1Open) {
                    slot1RadioButton.visibility = View.VISIBLE
                    slot2RadioButton.visibility = View.GONE
                }
                if (slot2Open) {
                    slot1RadioButton.visibility = View.GONE
                    slot2RadioButton.visibility = View.VISIBLE
                }
            } else {
                slot1RadioButton.visibility = if (slot1RadioButton.isChecked) View.VISIBLE else View.GONE
                slot2RadioButton.visibility = if (slot2RadioButton.isChecked) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Showing the row also shows the divider, and the tip text is shown only with fast-close
     * support. Hiding the row hides the divider too and leaves the tip's own visibility unchanged.
     */
    fun updateCloseOrderVisibility(isSupportFastCloseCard: Boolean, isCloseCardVisible: Boolean) {
        if (isCloseCardVisible) {
            closeOrderLayout.visibility = View.VISIBLE
            divider.visibility = View.VISIBLE
            if (isSupportFastCloseCard) {
                closeOrderTipText.visibility = View.VISIBLE
            } else {
                closeOrderTipText.visibility = View.GONE
            }
        } else {
            closeOrderLayout.visibility = View.GONE
            divider.visibility = View.GONE
        }
    }

    /**
     * Picks the slot's views by index. Any other index gives null views, so the updates below
     * change nothing on screen, though updateSlotNameAndDetails still refreshes the content
     * descriptions.
     */
    fun bindSlot(slotIndex: Int, isSlotActive: Boolean, isSlotSelected: Boolean, isInVSimState: Boolean, isVSimOpenOk: Boolean, isNeedClearCard: Boolean, physicalSimName: String) {
        val slotIconView: ImageView?
        val slotNameTextView: TextView?
        val slotDetailTextView: TextView?
        val virtualSIMTextView: TextView?

        if (slotIndex == 0) {
            slotIconView = slot1Icon
            slotNameTextView = slot1NameText
            slotDetailTextView = slot1DetailsText
            virtualSIMTextView = slot1VirtualSimText
        } else if (slotIndex == 1) {
            slotIconView = slot2Icon
            slotNameTextView = slot2NameText
            slotDetailTextView = slot2DetailsText
            virtualSIMTextView = slot2VirtualSimText
        } else {
            slotIconView = null
            slotNameTextView = null
            slotDetailTextView = null
            virtualSIMTextView = null
        }

        // physicalSimName serves as the name shown for a selected slot and as the card name in the
        // virtual-SIM notice.
        updateSlotNameAndDetails(slotNameTextView, virtualSIMTextView, slotIndex, isSlotActive, isSlotSelected, isInVSimState, isVSimOpenOk, isNeedClearCard, physicalSimName)
        updateSlotIcon(slotIconView, slotIndex, isSlotActive, isSlotSelected, isInVSimState, isVSimOpenOk, physicalSimName)
        updateVirtualSimText(slotDetailTextView, slotIndex, isSlotActive, isSlotSelected, isInVSimState, isVSimOpenOk, physicalSimName)
    }

    /**
     * Each description is built from the slot label, the slot number, the spaced-out name and a
     * state phrase. The state is the taken-by-virtual-SIM phrase when the virtual SIM is enabled
     * for that index. Otherwise it is selected if checked, unselected plus click-to-choose if
     * visible, or the same not-supported phrase as the toast if hidden. Because it reads the
     * current radio states, call it after updateSelection to keep them in sync.
     */
    fun updateContentDescriptions() {
        val vsim1 = TelephonyUtil.isVsimEnabled(0)
        val vsim2 = TelephonyUtil.isVsimEnabled(1)
        slot1Layout.contentDescription =
                context?.getString(R.string.comment_talkback_comment_slot) + "1" + " " +
                        spaceOutText("${slot1NameText.text}") + " " +
                        (if (!vsim1) {
                            if (slot1RadioButton.isChecked) {
                                context?.getString(R.string.comment_talkback_comment_selected)
                            } else {
                                if (slot1RadioButton.visibility == View.VISIBLE) {
                                    context?.getString(R.string.comment_talkback_comment_unselected) + " " +
                                            context?.getString(R.string.comment_talkback_comment_click_to_choose)
                                } else {
                                    context?.getString(R.string.slot_view_default_slot_not_support_to_choose)
                                }
                            }
                        } else {
                            context?.getString(R.string.slot_view_card_talkback_taken_by_virtual_sim)
                        })
        AccessibilityUtils.setImportantForAccessibility(slot1Layout, true)

        // Same construction for slot 2, using vsim2 and slot 2's views.
        slot2Layout.contentDescription =
                context?.getString(R.string.comment_talkback_comment_slot) + "2" + " " +
                        spaceOutText("${slot2NameText.text}") + " " +
                        (if (!vsim2) {
                            if (slot2RadioButton.isChecked) {
                                context?.getString(R.string.comment_talkback_comment_selected)
                            } else {
                                if (slot2RadioButton.visibility == View.VISIBLE) {
                                    context?.getString(R.string.comment_talkback_comment_unselected) + " " +
                                            context?.getString(R.string.comment_talkback_comment_click_to_choose)
                                } else {
                                    context?.getString(R.string.slot_view_default_slot_not_support_to_choose)
                                }
                            }
                        } else {
                            context?.getString(R.string.slot_view_card_talkback_taken_by_virtual_sim)
                        })
        AccessibilityUtils.setImportantForAccessibility(slot2Layout, true)
    }

    // region Listener

    interface OnSlotSelectedListener {
        /**
         * slot is 0 or 1, matching the two click handlers.
         */
        fun onSlotSelected(slot: Int)
    }

    /**
     * Each setter keeps a single listener, replacing any earlier one.
     */
    fun setSlotSelectedListener(listener: OnSlotSelectedListener) {
        this.slotSelectedListener = listener
    }

    fun setTipIconClickListener(listener: OnClickListener) {
        this.tipIconClickListener = listener
    }

    fun setCloseCardClickListener(listener: OnClickListener) {
        this.closeCardClickListener = listener
    }

    // endregion
}
