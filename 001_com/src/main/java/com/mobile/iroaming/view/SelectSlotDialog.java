/*
 * Builds and immediately shows a modal dialog that asks the user to pick one of two SIM slots. The
 * chosen index, 0 or 1, is reported through SelectCallback only when OK is pressed. The
 * constructor does all the work: it inflates the layout, labels the two rows, and wires row and
 * icon clicks to update selectedSlot and redraw the dot icons through setChecked. Back presses and
 * outside touches do not dismiss it, and Cancel closes it without calling the callback.
 */
package com.mobile.iroaming.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;
import com.mobile.iroaming.util.Utils;
import com.torleren.masterbase.lite.util.LogUtil;

public class SelectSlotDialog {
    private static final String LOG_TAG = "SelectSlotDialog";

    private ImageView cbSlot1;
    private ImageView cbSlot2;
    /**
     * Index of the slot shown as selected, 0 or 1. It starts at 0 and is the value the OK button
     * reports.
     */
    private int selectedSlot;

    public SelectSlotDialog(@NonNull Context context, @NonNull String message,
                            @NonNull String[] slotNames, @NonNull SelectCallback selectCallback) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because the AlertDialog attaches it as its content view.
        View view = inflater.inflate(R.layout.dialog_select_slot, null);
        TextView nameSlot1 = ButterKnife.findById(view, R.id.name_slot1);
        TextView nameSlot2 = ButterKnife.findById(view, R.id.name_slot2);
        TextView tvMessage = ButterKnife.findById(view, R.id.tv_message);
        RelativeLayout rlSlot1 = ButterKnife.findById(view, R.id.rl_slot1);
        RelativeLayout rlSlot2 = ButterKnife.findById(view, R.id.rl_slot2);
        cbSlot1 = ButterKnife.findById(view, R.id.cb_slot1);
        cbSlot2 = ButterKnife.findById(view, R.id.cb_slot2);
        tvMessage.setText(message);
        // With fewer than two names the dialog falls back to the localized labels for SIM one and
        // two. Names past the second are ignored, so {"A","B","C"} shows A and B.
        if (slotNames.length < 2) {
            slotNames = new String[] {
                    context.getString(R.string.sim_one),
                    context.getString(R.string.sim_two)
            };
        }
        nameSlot1.setText(slotNames[0]);
        nameSlot2.setText(slotNames[1]);
        // Draws slot 0 as selected to match the initial selectedSlot of 0, so pressing OK without
        // any tap reports 0.
        setChecked(0);
        // Both the whole row and its dot icon select the slot, so a tap anywhere on a row counts.
        rlSlot1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedSlot = 0;
                setChecked(selectedSlot);
            }
        });
        rlSlot2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedSlot = 1;
                setChecked(selectedSlot);
            }
        });
        cbSlot1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedSlot = 0;
                setChecked(selectedSlot);
            }
        });
        cbSlot2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedSlot = 1;
                setChecked(selectedSlot);
            }
        });

        new AlertDialog.Builder(context, Utils.getVivoThemeResId())
                .setTitle(R.string.title_dialog_select_slot)
                .setView(view)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads selectedSlot at the moment OK is pressed, so the last tap wins.
                        selectCallback.setSelectListener(selectedSlot);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Swaps the selected and normal dot images between the two icons. Any index other than 0 or 1
     * changes neither icon and only logs an error.
     */
    private void setChecked(int selectedSlot) {
        switch (selectedSlot) {
            case 0: {
                cbSlot1.setImageResource(R.drawable.dot_selected);
                cbSlot2.setImageResource(R.drawable.dot_normal);
                break;
            }
            case 1: {
                cbSlot1.setImageResource(R.drawable.dot_normal);
                cbSlot2.setImageResource(R.drawable.dot_selected);
                break;
            }
            default: {
                LogUtil.e(LOG_TAG, String.format("setChecked invalid slot %d", selectedSlot));
                break;
            }
        }
    }

    public interface SelectCallback {
        void setSelectListener(int selectedSlot);
    }
}
