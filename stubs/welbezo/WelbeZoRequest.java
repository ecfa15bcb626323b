// Stand-in for the maker's assistant IPC SDK skill request (welbezo.WelbeZoRequest): the handle of a running skill
// call, which the assistant can cancel or send more information to. Crosses the process boundary as a Binder
// (see WelbeZoService).
package welbezo;

import android.os.Bundle;

public interface WelbeZoRequest {
    void onCancel();

    void inform(Bundle bundle);
}
