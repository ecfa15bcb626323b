package expose;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.expose.model.ExposeItem2;

import java.util.List;

/**
 * ExposeController casts the target to View, so implementations must be Views.
 */
public interface ExposeTarget {

    boolean isExposeEnabled();

    @NonNull
    List<ExposeItem2> getReportTypesToReport();

    @Nullable
    ViewPadding getRootViewOption();
}
