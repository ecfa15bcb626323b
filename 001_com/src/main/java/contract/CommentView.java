/*
 * Callbacks for a rating screen: the loaded comment data, and whether submitting for a given order
 * id succeeded.
 */
package contract;

import com.mobile.iroaming.bean.response.GetCommentResponse;

/**
 * Order rating screen (CommentPresenter).
 */
public interface CommentView extends LoadingView {
    void onCommentLoaded(GetCommentResponse response);

    void onCommentSubmitted(boolean isSuccess, String orderId);
}
