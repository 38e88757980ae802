// Stand-in for the unserved camera module's CameraController: a fake camera with no device. Once it has a
// SurfaceTexture it reports its params and then one capture per frame (30 fps of SystemClock time, so a
// Robolectric test gets them as it moves the clock) on that caller's looper.
package camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Size;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

public class CameraController {

    private static final long FRAME_INTERVAL_MS = 1000 / 30;
    private static final int MAX_FRAMES_PER_CAPTURE = 30;
    private static final int BACK_SENSOR_ORIENTATION = 90;
    private static final int FRONT_SENSOR_ORIENTATION = 270;

    private static volatile CameraController sLatest;

    public static class CameraParams {
        public final Size previewSize;
        public final boolean lensBackFacing;

        CameraParams(Size previewSize, boolean lensBackFacing) {
            this.previewSize = previewSize;
            this.lensBackFacing = lensBackFacing;
        }
    }

    private final PublishSubject<Long> mCaptureSessionSubject = PublishSubject.create();
    private final BehaviorSubject<CameraParams> mCameraParamsSubject = BehaviorSubject.create();
    private final PublishSubject<Throwable> mCameraErrorSubject = PublishSubject.create();
    private final Size mPreviewSize;
    private volatile boolean mLensBackFacing;
    private volatile Handler mHandler;
    private volatile SurfaceTexture mSurfaceTexture;
    private volatile boolean mClosed;
    private volatile long mFrameCount;
    private volatile long mOpenedAt;
    private volatile long mFramesDue;
    private volatile int mSwitchCount;

    private final Runnable mCapture = new Runnable() {
        @Override
        public void run() {
            if (mClosed) {
                return;
            }
            // Frames beyond one second's worth are dropped, as a busy camera would.
            long due = (SystemClock.uptimeMillis() - mOpenedAt) / FRAME_INTERVAL_MS + 1;
            long frames = Math.min(due - mFramesDue, MAX_FRAMES_PER_CAPTURE);
            mFramesDue = due;
            for (; frames > 0 && !mClosed; frames--) {
                mFrameCount++;
                mCaptureSessionSubject.onNext(mFrameCount);
            }
            mHandler.postDelayed(this, FRAME_INTERVAL_MS);
        }
    };

    public CameraController(Context context, int width, int height, boolean lensBackFacing) {
        // Camera sizes are landscape, whatever the order asked for.
        mPreviewSize = new Size(Math.max(width, height), Math.min(width, height));
        mLensBackFacing = lensBackFacing;
        sLatest = this;
    }

    /** The camera made last, for tests (the render thread keeps its own private). */
    public static CameraController latest() {
        return sLatest;
    }

    public PublishSubject<Long> getCaptureSessionSubject() {
        return mCaptureSessionSubject;
    }

    public BehaviorSubject<CameraParams> getCameraParamsSubject() {
        return mCameraParamsSubject;
    }

    public PublishSubject<Throwable> getCameraErrorSubject() {
        return mCameraErrorSubject;
    }

    /**
     * Opens the camera into the texture. Params, captures and the close callback come on the looper of the
     * calling thread (the render thread).
     */
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        Looper looper = Looper.myLooper();
        if (mHandler != null) {
            mHandler.removeCallbacks(mCapture);
        }
        mSurfaceTexture = surfaceTexture;
        mHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
        mHandler.post(() -> {
            if (!mClosed) {
                reportParams();
                mOpenedAt = SystemClock.uptimeMillis();
                mFramesDue = 0;
                mCapture.run();
            }
        });
    }

    public void switchCamera() {
        mLensBackFacing = !mLensBackFacing;
        mSwitchCount++;
        Handler handler = mHandler;
        if (handler == null) {
            return;
        }
        if (Looper.myLooper() == handler.getLooper()) {
            reportParams();
        } else {
            handler.post(this::reportParams);
        }
    }

    /**
     * Degrees to turn the camera image by for the given display rotation (a Surface.ROTATION_* value).
     */
    public int getImageOrientation(int displayRotation) {
        int degrees = displayRotation * 90;
        return mLensBackFacing
                ? (BACK_SENSOR_ORIENTATION - degrees + 360) % 360
                : (FRONT_SENSOR_ORIENTATION + degrees) % 360;
    }

    /**
     * Stops the captures; onClosed runs on the camera's looper (the render thread's), or on a thread of its own
     * when there is none to run it.
     */
    public void close(Runnable onClosed) {
        mClosed = true;
        Handler handler = mHandler;
        if (handler != null) {
            handler.removeCallbacks(mCapture);
        }
        if (handler == null || handler.getLooper() == Looper.getMainLooper() || !handler.post(onClosed)) {
            new Thread(onClosed, "CameraClose").start();
        }
    }

    public int getSwitchCount() {
        return mSwitchCount;
    }

    public boolean isOpen() {
        return mSurfaceTexture != null && !mClosed;
    }

    public long getFrameCount() {
        return mFrameCount;
    }

    private void reportParams() {
        if (!mClosed) {
            mCameraParamsSubject.onNext(new CameraParams(mPreviewSize, mLensBackFacing));
        }
    }
}
