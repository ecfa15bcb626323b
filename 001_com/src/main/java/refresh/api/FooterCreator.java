/*
 * Factory contract that builds a refresh footer for a context and the hosting layout, returning
 * its RefreshStateEvent.
 */
package refresh.api;

import android.content.Context;

import androidx.annotation.NonNull;

public interface FooterCreator {
    @NonNull
    RefreshStateEvent createFooter(@NonNull Context ctx, @NonNull LayoutProvider layout);
}
