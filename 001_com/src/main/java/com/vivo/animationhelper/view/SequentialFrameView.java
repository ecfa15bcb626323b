package com.vivo.animationhelper.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.List;


/**
 * This class is a container that can play back a sequence of frames.
 * Multiple bitmap decoder threads are utilised to achieve suitable frame rate.
 *
 */
public class SequentialFrameView extends AppCompatImageView {

    /**
     * True only on "eng" builds; it is read once when the class loads.
     */
    public static final boolean DEBUG_BUILD = Build.TYPE.equals("eng");
    /**
     * This is not final, so onDraw logging can also be switched at run time. It starts on for eng
     * builds, or when the tag is loggable at VERBOSE.
     */
    public static boolean DEBUG_LOG = (DEBUG_BUILD || Log.isLoggable("SequentialFrameView", Log.VERBOSE));
    private final int reserved = 0;
    private Paint paint = null;
    private BitmapFactory.Options[] optionsPool = null;
    private BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    private Context context;
    private long drawStartTime = 0;
    private long drawEndTime = 0;
    /**
     * Callback interface for frame animation events.
     */
    public interface FrameAnimationListener {
    }

    /**
     * Chooses where frames are read from. Assets are used only when isAsset and isFileRelativePath
     * are both true. With isAsset true and the relative flag false, loadFile decodes a plain file
     * path. resources is set only when isAsset is false, and a null context leaves both sources
     * null.
     */
    static class BitmapLoader {
        private Resources resources = null;
        private AssetManager assets = null;
        private boolean fromAssets = true;

        public BitmapLoader(Context context, boolean isAsset, boolean isFileRelativePath) {
            if (context != null) {
                if (isAsset) {
                    fromAssets = isFileRelativePath;
                    if (fromAssets) {
                        assets = context.getAssets();
                    }
                } else {
                    resources = context.getResources();
                }
            }
        }

        public Bitmap loadResource(int id, BitmapFactory.Options options) throws IOException {
            return BitmapFactory.decodeResource(resources, id, options);
        }

        public Bitmap loadFile(String name, BitmapFactory.Options options) throws IOException {
            if (fromAssets) {
                InputStream inputStream = assets.open(name);
                try {
                    return BitmapFactory.decodeStream(inputStream, null, options);
                } finally {
                    inputStream.close();
                }
            } else {
                return BitmapFactory.decodeFile(name, options);
            }
        }
    }

    /**
     * This class is used to decode several images concurrently.
     */
    static class DecoderThread extends Thread {
        /**
         * All request and result fields are guarded by this lock. A request sets requested and
         * clears ready; the loop decodes and sets ready; awaitBitmap waits for ready. A new
         * request discards a finished result that awaitBitmap has not yet collected.
         */
        private final Object lock = new Object();
        private WeakReference<SequentialFrameView> viewRef = null;
        private int index; // For debugging only
        private int resId = -1;
        private String path = null;
        private boolean requested = false;
        private boolean ready = false;
        private boolean stopped = false;
        private boolean failed = false;
        private Bitmap bitmap = null;
        private Options options = null;

        public DecoderThread(WeakReference<SequentialFrameView> viewRef, int id) {
            this.viewRef = viewRef;
            index = id;
        }

        /**
         * Main decoding loop of the decoder thread.
         *
         * @throws IOException          If error occurs when loading the bitmap from file
         * @throws InterruptedException If the decoder thread is interrupted
         */
        private void decodeLoop() throws IOException, InterruptedException {
            // The lock is held for the whole decode, and only lock.wait releases it. Until the
            // current decode ends, requestResource, requestFile and awaitBitmap on other threads
            // block.
            synchronized (lock) {
                while (!stopped) {
                    // Wait for requests
                    if (!requested) {
                        lock.wait();
                    }
                    // The view is held weakly so these threads do not keep it alive. Once it is
                    // collected, the loop wakes any waiter and exits, and the finally block in run
                    // marks the result ready and failed.
                    SequentialFrameView view = viewRef.get();
                    if (view == null) {
                        //view is already deconstructed, all thing should be stopped
                        lock.notifyAll();
                        return;
                    }
                    // path wins when both are set, but each request method clears the other
                    // source. With neither set, the result is a null bitmap.
                    if (path != null) {
                        bitmap = view.loader.loadFile(path, options);
                    } else if (resId != -1) {
                        bitmap = view.loader.loadResource(resId, options);
                    } else {
                        bitmap = null;
                    }
                    // ready is set and requested cleared before notifying. A waiter in awaitBitmap
                    // then sees the finished result, and the loop parks on its next pass.
                    ready = true;
                    requested = false;
                    lock.notifyAll();
                }
            }
        }

        /**
         * Request decoding a bitmap with options, from a preloaded resource.
         *
         * @param id      preloaded resource id
         * @param options Options used when loading the preloaded bitmap
         */
        public void requestResource(int id, Options options) {
            synchronized (lock) {
                resId = id;
                path = null;
                requested = true;
                ready = false;
                this.options = options;
                lock.notifyAll();
            }
        }

        /**
         * Request decoding a bitmap with options, from a file in assets folder.
         *
         * @param name    File name for the bitmap relative to assets folder after building
         * @param options Options used when loading the bitmap
         */
        public void requestFile(String name, Options options) {
            synchronized (lock) {
                resId = -1;
                path = name;
                requested = true;
                ready = false;
                this.options = options;
                lock.notifyAll();
            }
        }

        /**
         * Wait for the decoder thread to complete decoding work.
         *
         * @return The resulting bitmap when the work completes
         * @throws InterruptedException If the decoder thread is interrupted when waiting
         */
        public Bitmap awaitBitmap() throws InterruptedException {
            // Blocks the caller until the current request finishes or the thread exits; from
            // onDraw, that caller is the UI thread. With no request pending, or after an exit, it
            // returns whatever bitmap was last stored, possibly null.
            synchronized (lock) {
                while (!ready && requested) {
                    lock.wait();
                }
            }
            return bitmap;
        }

        @Override
        public void run() {
            // The index only names the thread for logs.
            setName("DecoderThread " + index);
            Log.i("DecoderThread", "starting tid=" + getId());
            try {
                decodeLoop();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                synchronized (lock) {
                    ready = true;
                    failed = true;  // Allows any current awaitBitmap() wait to finish!
                    lock.notifyAll();
                }
                // Drops the view reference so an exited thread holds nothing of the view.
                viewRef = null;
            }
        }
    }

    /**
     * One weak reference shared by all decoder threads.
     */
    private final WeakReference<SequentialFrameView> selfRef = new WeakReference<>(this);
    // Source resources: either Resource IDs or File names in assets folder
    private int[] frameIds = null;
    private List<String> framePaths = null;
    // Source count and decoding thread count and options count
    private int frameCount = 0;
    private int threadCount = 1;
    /**
     * At least two, so consecutive requests always get different Options objects; setThreadCount
     * raises this to threadCount.
     */
    private int optionsCount = 2;
    /**
     * Computed once from the starting optionsCount, so it stays 1 even after setThreadCount raises
     * optionsCount. onDraw uses it as how far ahead of the drawn frame to decode.
     */
    private int lastIndex = optionsCount - 1;

    // Play back state and pause state
    private int drawFrameId = 0;
    private int threadIndex = 0;
    /**
     * Starts at lastIndex, so the first request uses the last pooled Options.
     */
    private int optionsIndex = lastIndex;
    private DecoderThread[] decoderThreads = null;
    private BitmapLoader loader = null;

    private boolean playing = false;
    private boolean wasPlaying = false;
    private boolean flag = false;
    private Bitmap currentBitmap = null;
    private Rect srcRect = null;
    private Rect dstRect = null;

    private int intervalMs = 16;
    private int delayMs = 0 - intervalMs;
    private int[] intervals = null;

    private int repeatCount = 0;
    private int loopCount = 0;
    private long lastDrawTime = 0;

    /**
     * Until setFrameIds reads the first frame's size, these leave measureSize at the spec size.
     */
    private int measuredWidth = Integer.MAX_VALUE;
    private int measuredHeight = Integer.MAX_VALUE;

    public SequentialFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        Log.d("SequentialFrameView", "SequentialFrameView constructor version:1.0.0.4");
        // Only decode bounds
        decodeOptions.inJustDecodeBounds = true;
    }

    /**
     * EXACTLY uses the spec size; any other mode caps the first frame's size by the spec size.
     * Example: a frame 300 px wide under AT_MOST 200 gives 200.
     */
    private int measureSize(int measureSpec, boolean isWidthDirection) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else {
            if (isWidthDirection)
                result = Math.min(measuredWidth, specSize);
            else
                result = Math.min(measuredHeight, specSize);
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (playing) {
            // The frame to decode next, lastIndex ahead of the drawn one. A single subtraction of
            // frameCount wraps it, e.g. frame 9 of 10 becomes frame 0.
            int drawBitmapId = drawFrameId + lastIndex;
            if (drawBitmapId >= frameCount) {
                drawBitmapId -= frameCount;
            }
            // The drawn bitmap comes from the thread after the one about to get a request. With
            // two threads, a frame requested on thread 0 in one draw is collected from thread 0 in
            // the next, when threadIndex is 1.
            int getBitmapThreadId = threadIndex + 1;
            if (getBitmapThreadId >= threadCount) {
                getBitmapThreadId -= threadCount;
            }
            if (DEBUG_LOG) {
                drawStartTime = System.currentTimeMillis();
            }
            try {
                // Waits on the UI thread until that decoder finishes. An interrupt leaves the
                // previous currentBitmap to be drawn.
                currentBitmap = decoderThreads[getBitmapThreadId].awaitBitmap();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Nothing is drawn before the first layout sets dstRect. A null srcRect draws the
            // whole bitmap scaled into dstRect.
            if (null != currentBitmap && null != dstRect) {
                canvas.drawBitmap(currentBitmap, srcRect, dstRect, paint);
            }
            // Each request takes the next pooled Options. Because optionsCount is at least
            // threadCount, pending requests never share one.
            if (frameIds != null) {
                decoderThreads[threadIndex].requestResource(frameIds[drawBitmapId], optionsPool[optionsIndex]);
            } else {
                decoderThreads[threadIndex].requestFile(framePaths.get(drawBitmapId), optionsPool[optionsIndex]);
            }
            if (DEBUG_LOG) {
                drawEndTime = System.currentTimeMillis();
                Log.d("SequentialFrameView", "SequentialFrameView onDraw    version:1.0.0.4" + ", mDrawingFrameId:" + drawFrameId + ", decodingFrameId:" + drawBitmapId +
                        ", obtainingBitmapThreadId:" + getBitmapThreadId + ", mThreadIndex:" + threadIndex + ", mFrameCount:" + frameCount +
                        ", mThreadsCount:" + threadCount + ", mBitmap:" + currentBitmap + ", mRectDst" + dstRect + ", mBitmapAndOptionDecodingIndex:" +
                        optionsIndex + ", decode take time:" + (drawEndTime - drawStartTime)+", onDrawRealInterval:"+(drawEndTime-lastDrawTime));
                lastDrawTime = drawEndTime;
            }
            threadIndex++;
            if (threadIndex >= threadCount) {
                threadIndex -= threadCount;
            }
            optionsIndex++;
            if (optionsIndex >= optionsCount) {
                optionsIndex -= optionsCount;
            }
            drawFrameId++;
            if (drawFrameId >= frameCount) {
                loopCount++;
                drawFrameId -= frameCount;
                // repeatCount 0 loops forever; otherwise playback stops after that many full
                // passes. Example: repeatCount 2 with 10 frames stops after 20 draws.
                if (repeatCount != 0 && loopCount >= repeatCount) {
                    wasPlaying = playing;
                    playing = false;
                }
            }
            // Overwrites the value set above, so wasPlaying always ends equal to playing.
            wasPlaying = playing;

            // Subtracts 16 ms, about one frame already spent redrawing. intervals is indexed by
            // the next frame, so its length must equal frameCount. Example: 50 ms gives
            // postInvalidateDelayed(34); 16 ms or less redraws on the next frame.
            if (intervals != null) {
                delayMs = intervals[drawFrameId] - 16;
            } else {
                delayMs = intervalMs - 16;
            }

            if (delayMs > 0) {
                postInvalidateDelayed(delayMs);
            } else {
                invalidate();
            }
        }
    }


    @SuppressLint("DrawAllocation")
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        //only calculate once
        if (dstRect == null) {
            dstRect = new Rect(0, 0, getWidth(), getHeight());
        }
        Log.d("SequentialFrameView", "SequentialFrameView onLayout" + " mRectDst" + dstRect);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (decoderThreads != null) {
            for (DecoderThread thread : decoderThreads) {
                if (thread.getState() == Thread.State.NEW) {
                    thread.start();
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (decoderThreads != null) {
            for (int i = 0; i < decoderThreads.length; i++) {
                decoderThreads[i].interrupt();
                decoderThreads[i] = new SequentialFrameView.DecoderThread(selfRef, i);
            }
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measurement is replaced right after by the frame-based size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureSize(widthMeasureSpec, true);
        int height = measureSize(heightMeasureSpec, false);
        setMeasuredDimension(width, height);

        Log.d("SequentialFrameView", "SequentialFrameView onMeasure"
                + " widthMeasureSpec mode:" + MeasureSpec.getMode(widthMeasureSpec)
                + ", specSize:" + MeasureSpec.getSize(widthMeasureSpec)
                + ", heightMeasureSpec mode:" + MeasureSpec.getMode(heightMeasureSpec)
                + ", specSize:" + MeasureSpec.getSize(heightMeasureSpec)
                + ", setMeasuredDimension width:" + width + ", height:" + height
                + ", mMeasureWidth:" + measuredWidth + ", mMeasureHeight:" + measuredHeight);
    }

    /**
     * Set bitmap sources for frame playback.
     *
     * @param frameIds A array of bitmap resource ids
     */
    public void setFrameIds(int[] frameIds) {
        // Ignored once decoder threads exist, so sources must be set before setThreadCount.
        if (frameIds == null) {
            return;
        }
        if (decoderThreads != null) {
            return;
        }
        loader = new BitmapLoader(context, false, false);
        this.frameIds = frameIds;
        this.framePaths = null;
        frameCount = frameIds.length;
        //make assumption every bitmap source has the same size
        try {
            // decodeOptions decodes bounds only, so this returns null and currentBitmap becomes
            // null; outWidth and outHeight carry the size. An empty array throws here.
            currentBitmap = loader.loadResource(frameIds[0], decodeOptions);
        } catch (IOException e) {
            Log.e("SequentialFrameView", "IOException when setFrameIds ! cause : " + e.getCause());
        }
        // Every frame is assumed to share this size. No layout is requested here, so it applies on
        // the next measure pass.
        measuredWidth = decodeOptions.outWidth;
        measuredHeight = decodeOptions.outHeight;
        Log.d("SequentialFrameView", "SequentialFrameView setFrameIds" + " mMeasureWidth:" + measuredWidth + ", mMeasureHeight:" + measuredHeight + ", mBitmap:" + currentBitmap);
    }

    /**
     * This method sets the delay between each frame in the animation sequence. Required when using only one delay.
     *
     * @param intervalMs delay between each frame, at the level of ms
     */
    public void setInvalidateInterval(int intervalMs) {
        // Non-positive values are ignored. A single interval replaces any per-frame array.
        if (intervalMs > 0) {
            this.intervalMs = intervalMs;
            intervals = null;
            delayMs = -16;
        }
    }

    /**
     * This method sets the delay between each frame in the animation sequence. Required when using all delays.
     *
     * @param intervals delay between each frame, at the level of ms
     */
    public void setInvalidateIntervalFromArray(int[] intervals) {
        if (intervals != null) {
            // Accepted before frames are set, or when there is one interval per frame. A
            // mismatched length drops any earlier array and falls back to intervalMs.
            if (frameCount <= 0 || frameCount == intervals.length) {
                this.intervals = intervals;
                intervalMs = 16;
            } else {
                this.intervals = null;
            }
        }
    }

    /**
     * This method sets the paint to be used when drawing the bitmap.
     *
     * @param paint paint to be used when calling drawBitmap.
     */
    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    /**
     * Set the repeat count for frame animation.
     * Default is 0, loop forever.
     *
     * @param count Number of times the animation shall play loop the animation
     */
    public void setRepeatCount(int count) {
        // Negative counts become 0, which loops forever.
        if (count < 0) {
            count = 0;
        }
        repeatCount = count;
    }

    /**
     * Accepts a frame animation listener; the listener is currently not used.
     */
    public void setSequentialFrameAnimationListener(FrameAnimationListener listener) {
    }


    /**
     * Set the number of decoding threads used.
     * Default is 1, using only single thread.
     *
     * @param count Number of decoding threads used (limited from 1 to 8)
     */
    public void setThreadCount(int count) {
        // Only the first call takes effect, since it starts the threads and, once frames are set,
        // the playback.
        if (decoderThreads != null) {
            return;
        }
        // Counts outside 1 to 8 keep the current thread count, but threads are still started.
        if (count >= 1 && count <= 8) {
            threadCount = count;
        }
        if (optionsCount < threadCount) {
            optionsCount = threadCount;
        }
        decoderThreads = new SequentialFrameView.DecoderThread[threadCount];
        for (int i = 0; i < threadCount; i++) {
            decoderThreads[i] = new SequentialFrameView.DecoderThread(selfRef, i);
            decoderThreads[i].start();
        }
        optionsPool = new Options[optionsCount];
        for (int i = 0; i < optionsCount; i++) {
            optionsPool[i] = new Options();
        }
        playing = frameCount > 0;
    }
}
