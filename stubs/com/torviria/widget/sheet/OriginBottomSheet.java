// Stand-in for the maker's bottom-sheet dialog com.torviria.widget.sheet.OriginBottomSheet (readable name; no
// registry serves it): the sheet dialog k_2 with a title row and an optional close button.
package com.torviria.widget.sheet;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class OriginBottomSheet extends k_2 {
    private final TextView titleView;
    private final ImageView closeButton;
    private View.OnClickListener closeListener;

    public OriginBottomSheet(Context context) {
        super(context);
        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        titleRow.setPadding(pad, pad, pad, 0);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleRow.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        closeButton = new ImageView(context);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(v -> {
            if (closeListener != null) {
                closeListener.onClick(v);
            } else {
                dismiss();
            }
        });
        titleRow.addView(closeButton);
        sheet.addView(titleRow, 1);
    }

    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleGravity(int gravity) {
        titleView.setGravity(gravity);
    }

    public void setDraggable(boolean draggable) {
        S(draggable);
    }

    public void showCloseButton() {
        closeButton.setVisibility(View.VISIBLE);
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        this.closeListener = listener;
    }

    @Override
    public void show() {
        super.show();
        V(VBottomSheetBehavior.STATE_EXPANDED);
    }
}
