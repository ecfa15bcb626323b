// Stand-in for the maker's assistant IPC SDK result callback (welbezo.WelbeZoCallback): how a skill answers the
// assistant. Crosses the process boundary as a Binder (see WelbeZoService).
package welbezo;

import android.os.Bundle;

public interface WelbeZoCallback {
    void onResult(WelbeZoRequest request, boolean success, Bundle data);

    default void onProgress(WelbeZoRequest request, long progress, long total) {
    }
}
