/*
 * What an exposable item supplies: whether exposure is on, the report types to send and optional
 * root padding.
 */
package expose;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.expose.model.ReportType;

import java.util.List;

public interface ExposeTarget {

    boolean isExposeEnabled();

    @NonNull
    List<ReportType> getReportTypesToReport();

    @Nullable
    ViewPadding getRootViewOption();
}
