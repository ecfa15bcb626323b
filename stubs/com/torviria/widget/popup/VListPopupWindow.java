// Stand-in for the maker's popup library class com.torviria.widget.popup.VListPopupWindow (no registry serves it): a drop-
// down list of VDropDownListItem rows (framework ListPopupWindow) anchored to a view.
package com.torviria.widget.popup;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class VListPopupWindow extends ListPopupWindow {
    /** the popup was shown */
    public interface OnShowListener {
        default void onShow() {
        }
    }

    private final Context context;
    private final List<VDropDownListItem> items = new ArrayList<>();
    private final List<OnShowListener> showListeners = new ArrayList<>();
    private int itemMaxWidth;
    private int itemMinWidth;
    private int horOffsetPlus;
    private int verOffsetPlus;
    private PorterDuff.Mode choiceMode;
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VDropDownListItem item = items.get(position);
            TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            tv.setPadding(pad, pad / 2, pad, pad / 2);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setText(item.getTitle());
            tv.setEnabled(item.isEnabled());
            tv.setSelected(item.isSelected());
            tv.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getLeftIcon(), null, item.getRightIcon(), null);
            if (itemMinWidth > 0) {
                tv.setMinWidth(itemMinWidth);
            }
            if (itemMaxWidth > 0) {
                tv.setMaxWidth(itemMaxWidth);
            }
            item.view = tv;
            item.titleView = tv;
            return tv;
        }
    };

    public VListPopupWindow(Context context) {
        super(context);
        this.context = context;
        setAdapter(adapter);
        setModal(true);
    }

    public void setItemDataInfos(List<VDropDownListItem> infos) {
        items.clear();
        if (infos != null) {
            items.addAll(infos);
        }
        adapter.notifyDataSetChanged();
    }

    public List<VDropDownListItem> getItemDataInfos() {
        return items;
    }

    public void updateItemSelected(int position, boolean selected) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setItemSelected(i == position && selected);
        }
        adapter.notifyDataSetChanged();
    }

    public void updateItemShowDot(int position, boolean show) {
        if (position >= 0 && position < items.size()) {
            items.get(position).setShowDot(show);
            adapter.notifyDataSetChanged();
        }
    }

    public void setDropDownItemMaxWidth(int width) {
        itemMaxWidth = width;
    }

    public void setDropDownItemMinWidth(int width) {
        itemMinWidth = width;
    }

    /** 1 below the anchor, 3 above */
    public void setAnimation(int animation) {
    }

    public void setItemSelectedChoiceMode(PorterDuff.Mode mode) {
        choiceMode = mode;
    }

    public void setItemSelectedChoiceMode(int mode) {
    }

    public void setDefaultDropDownOffsetHorPlusOffset(int offset) {
        horOffsetPlus = offset;
    }

    public void setDefaultDropDownOffsetVerPlusOffset(int offset) {
        verOffsetPlus = offset;
    }

    public void addOnShowlistener(OnShowListener listener) {
        if (listener != null) {
            showListeners.add(listener);
        }
    }

    /** dismiss after an item click */
    public void dimissByItemClick() {
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        for (OnShowListener l : new ArrayList<>(showListeners)) {
            l.onShow();
        }
    }
}
