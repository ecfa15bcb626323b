// Stand-in for the animation library's frame clock frame.FrameScheduler (renamed package; no registry serves it):
// calls every added callback once a display frame on the main thread (android.view.Choreographer) until it is removed.
package frame;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import java.util.ArrayList;
import java.util.List;

public final class FrameScheduler {
    private static FrameScheduler instance;

    private final List<FrameCallback> callbacks = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean posted;
    private final Choreographer.FrameCallback frame = frameTimeNanos -> {
        posted = false;
        long frameTime = frameTimeNanos / 1_000_000L;
        for (FrameCallback callback : new ArrayList<>(callbacks)) {
            if (callbacks.contains(callback)) {
                callback.doAnimationFrame(frameTime);
            }
        }
        postFrame();
    };

    public interface FrameCallback {
        /** frameTime: the frame's time in uptime milliseconds */
        void doAnimationFrame(long frameTime);
    }

    private FrameScheduler() {
    }

    public static synchronized FrameScheduler getInstance() {
        if (instance == null) {
            instance = new FrameScheduler();
        }
        return instance;
    }

    public void addCallback(FrameCallback callback) {
        onMainThread(() -> {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
            postFrame();
        });
    }

    public void removeCallback(FrameCallback callback) {
        onMainThread(() -> callbacks.remove(callback));
    }

    private void onMainThread(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            handler.post(action);
        }
    }

    private void postFrame() {
        if (!posted && !callbacks.isEmpty()) {
            posted = true;
            Choreographer.getInstance().postFrameCallback(frame);
        }
    }
}
