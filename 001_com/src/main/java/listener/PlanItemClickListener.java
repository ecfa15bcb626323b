package listener;

import com.torviria.widget.smartrefresh.listener.OnRefreshListener;

/**
 * Told when the user pulls a refresh layout down to refresh its content (onRefresh).
 */
public interface PlanItemClickListener extends OnRefreshListener {
}
