/*
 * Factory contract that builds a refresh header for a context and the hosting layout, returning
 * its RefreshDragEvent.
 */
package refresh.api;

import android.content.Context;

import androidx.annotation.NonNull;

public interface HeaderCreator {
    @NonNull
    RefreshDragEvent createHeader(@NonNull Context ctx, @NonNull LayoutProvider layout);
}
