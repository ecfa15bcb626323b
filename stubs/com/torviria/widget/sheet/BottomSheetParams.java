// Stand-in for the maker's bottom-sheet library class com.torviria.widget.sheet.BottomSheetParams (no registry serves it):
// what VBottomSheet shows (title, description, image, content and footer views, buttons and their symbols).
package com.torviria.widget.sheet;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;

public class BottomSheetParams {
    /** a sheet button was clicked */
    public interface OnButtonClickListener {
        void onClick(VBottomSheet sheet);
    }

    public CharSequence title;
    public int titleGravity;
    public View titleView;
    public View subTitleView;
    public CharSequence description;
    public CharSequence handleBarDescription;
    public Drawable imageDrawable;
    public int imageRes;
    public View contentView;
    public ViewGroup.LayoutParams contentLayoutParams;
    public View footerView;
    public Drawable mainButtonDrawable;
    public int mainButtonRes;
    public OnButtonClickListener mainButtonListener;
    public int mainSymbolRes;
    public int mainSymbolBackgroundRes;
    public SymbolType mainSymbolType = SymbolType.VTOOLBAR_ICON_SLIDE;
    public ColorType mainColorType = ColorType.ICON_G2;
    public Drawable secondaryButtonDrawable;
    public int secondaryButtonRes;
    public OnButtonClickListener secondaryButtonListener;
    public int secondarySymbolRes;
    public int secondarySymbolBackgroundRes;
    public SymbolType secondarySymbolType = SymbolType.VTOOLBAR_ICON_SLIDE;
    public ColorType secondaryColorType = ColorType.ICON_G2;
    public int closeSymbolRes;
    public SymbolType closeSymbolType = SymbolType.VTOOLBAR_ICON_SLIDE;
    public ColorType closeColorType = ColorType.ICON_G2;
}
