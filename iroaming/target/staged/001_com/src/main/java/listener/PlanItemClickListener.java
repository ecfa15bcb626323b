package listener;

import androidx.annotation.NonNull;

import refresh.api.LayoutProvider;

/**
 * Told when the user pulls a refresh layout down to refresh its content.
 */
public interface PlanItemClickListener {
    void onRefresh(@NonNull LayoutProvider refreshLayout);
}
