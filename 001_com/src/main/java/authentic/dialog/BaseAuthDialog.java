/*
 * Base dialog with a transparent background that shows a title, a content text and two buttons.
 * The constructor builds the content layout first and then pulls its text views into fields, so
 * the setters work only after construction. Subclasses fill the texts and attach listeners to the
 * TextViews that the button setters return.
 */
package authentic.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.vivo.sdkplugin.view.DialogContentLayout;

public class BaseAuthDialog extends Dialog {
    private TextView titleView;
    private TextView contentView;
    private TextView leftButton;
    private TextView rightButton;
    /**
     * Public repeat-click guard for subclass listeners, cleared only by resetClicked.
     */
    public boolean clicked = false;

    public DialogContentLayout contentLayout;
    /**
     * Keeps the constructor's context, because Dialog.getContext() may return a theme wrapper
     * instead of it.
     */
    public Context context;

    public BaseAuthDialog(Context context) {
        super(context);
        this.context = context;
        setCanceledOnTouchOutside(false);
        // initWindow must run first: initViews reads contentLayout, and if it were null every view
        // field would stay null.
        initWindow();
        initViews();
    }

    private void initViews() {
        if (contentLayout != null) {
            titleView = contentLayout.getTitleTextView();
            contentView = contentLayout.getContentView();
            leftButton = contentLayout.getLeftButton();
            rightButton = contentLayout.getRightButton();
        }
    }

    public void initWindow() {
        // A ColorDrawable with color 0 is fully transparent, so only the content layout is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        //set content view
        DialogContentLayout views = new DialogContentLayout(context);
        setContentView(views, views.getDefaultLayoutParams());
        contentLayout = views;
    }

    public void setTitle(String title) {
        if (titleView != null) {
            // Title and content are parsed as HTML, so markup in the text is rendered instead of
            // shown literally.
            titleView.setText(Html.fromHtml(title));
        }
    }

    public void setContent(String content) {
        if (contentView != null) {
            contentView.setText(Html.fromHtml(content));
        }
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Has no null guard, unlike setTitle, and returns the view so callers can chain
     * setOnClickListener.
     */
    public TextView setLeftButton(String text) {
        leftButton.setText(text);
        return leftButton;
    }


    public Context getHostContext() {
        return context;
    }

    public TextView setRightButton(String text) {
        rightButton.setText(text);
        return rightButton;
    }

    public void resetClicked() {
        clicked = false;
    }
}
