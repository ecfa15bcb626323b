/*
 * Builds a non-cancelable, centred progress dialog from a layout with a title text view, and
 * guards show and dismiss so neither runs when the context is null or its Activity is finishing or
 * destroyed. The factory fills the title with the standard loading text; callers may change it
 * through getTitleView.
 */
package com.mobile.iroaming.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mobile.iroaming.R;

/**
 * 加载进度的对话框
 *
 */
public class LoadingDialog extends Dialog {
    /**
     * Kept so show and dismiss can check whether the owning Activity is still alive.
     */
    private Context context;
    private TextView titleView;

    public LoadingDialog(@NonNull Context context) {
        super(context,R.style.common_dialog);
        setupView(context);
    }


    /**
     * The title is set after construction, so setupView has already bound titleView.
     */
    public static LoadingDialog createLoadingDialog(Context context){
        LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.getTitleView().setText(context.getText(R.string.common_loading_string));
        return loadingDialog;
    }

    private void setupView(Context context){
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.common_dialog_waiting,null);
        titleView = view.findViewById(R.id.waiting_title);
        // Back presses and outside touches cannot close it; only dismiss does.
        setCancelable(false);
        setContentView(view);
        Window window = getWindow();
        if (window != null){
            window.setGravity(Gravity.CENTER);
        }
    }

    public TextView getTitleView() {
        return titleView;
    }

    @Override
    public void dismiss() {
        if(this.context == null){
            return;
        }
        if(context instanceof  Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())){
            return;
        }
        super.dismiss();
    }

    @Override
    public void show() {
        if(this.context == null){
            return;
        }
        if(context instanceof  Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())){
            return;
        }
        // Skips a second show while the dialog is already visible.
        if(isShowing()){
            return;
        }
        super.show();
    }
}
