/*
 * Runs a looper thread that owns one EGL context, pulls camera frames into an external texture and
 * draws them as a scaled, rotated sprite onto the on-screen window surface and, while recording,
 * onto a video encoder's input surface. The constructor wires camera-controller events into the
 * class: capture events trigger frameAvailable, parameter changes update size and flip, and errors
 * go to the caller's action. run() must create the handler and EglCore before surfaceAvailable,
 * surfaceChanged and frame drawing can work, and waitUntilReady lets other threads wait for that.
 * Window size, full-surface size, sprite position and mRect are shared by the surface, orientation
 * and frame paths. shutdown() closes the camera and, in its close callback, tears down the
 * encoder, GL objects and EGL, then wakes waitUntilReleased.
 */
package com.mirevio.mobcam.ui.stream.rendering;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.Surface;
import android.view.SurfaceHolder;

import camera.CameraController;

import com.android.grafika.ScaledDrawable2d;
import com.android.grafika.TextureMovieEncoder2;
import com.android.grafika.VideoEncoderCore;
import com.android.grafika.gles.Drawable2d;
import com.android.grafika.gles.EglCore;
import com.android.grafika.gles.EglSurfaceBase;
import com.android.grafika.gles.FullFrameRect;
import com.android.grafika.gles.GlUtil;
import com.android.grafika.gles.Sprite2d;
import com.android.grafika.gles.Texture2dProgram;
import com.android.grafika.gles.WindowSurface;
import com.mirevio.mobcam.common.Check;
import com.mirevio.mobcam.common.Constants;
import com.mirevio.mobcam.common.OrientationSensor;
import com.mirevio.mobcam.mmedia.BitrateControlTask;
import com.mirevio.mobcam.util.log.LogUtil;

import io.antmedia.android.broadcaster.network.IMediaMuxer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.Timer;

import static android.opengl.GLES20.*;

/**
 * Thread that handles all rendering and camera operations.
 */
public class RenderThread extends Thread {
    private final static String TAG = RenderThread.class.getSimpleName();

    /**
     * Static, so every RenderThread instance shares it; it makes the mShutdown check-and-set in
     * shutdown() atomic.
     */
    private static final Object mLock = new Object();

    /**
     * Guards the mReady handshake between run() and waitUntilReady().
     */
    private static final Object mStartLock = new Object();

    /**
     * Guards mReleaseReady, which is set and notified at the end of the camera close callback in
     * shutdown().
     */
    private static final Object mReleaseLock = new Object();

    /**
     * Width over height of the full drawing surface, about 1.7778; surfaceChanged uses it to grow
     * the window size to a 16:9 or 9:16 rectangle that covers the window.
     */
    private final float mCameraAspect = 16 / 9f;

    // Handler for RenderThread tasks.  This is safe to hold onto indefinitely, because
    // Handler is internally synchronized.
    private volatile RenderHandler mHandler;

    /**
     * Created in run() on this thread; all window and encoder surfaces are built on it and it is
     * released last in shutdown.
     */
    private EglCore mEglCore;
    private FullFrameRect mFullScreen;
    /**
     * Offscreen texture, framebuffer and depth buffer names, replaced by prepareFramebuffer on
     * each size change.
     */
    private int mFramebuffer;
    private int mDepthBuffer;
    private ILiveVideoBroadcaster mVideoBroadcaster;

    /**
     * Window size is the real surface; the full size is that window expanded to the camera aspect,
     * so it can be larger than the window in one dimension.
     */
    private int mWindowSurfaceWidth, mWindowSurfaceHeight, mFullSurfaceWidth, mFullSurfaceHeight;
    private int mOffscreenTexture;
    /**
     * Half the full-surface size, so the sprite is centred in the projection's pixel coordinates.
     */
    private float mPosX, mPosY;
    private WindowSurface mWindowSurface;
    /**
     * Encoder input surface; non-null only while an encoder started by startEncoder is running.
     */
    private WindowSurface mInputWindowSurface;
    private Texture2dProgram mTexProgram;
    private Context mContext;
    /**
     * mRect draws this rectangle with the camera texture; updateGeometry sets its scale, rotation
     * and position, and the frame and stop paths change its flip.
     */
    private final ScaledDrawable2d mRectDrawable = new ScaledDrawable2d(Drawable2d.Prefab.RECTANGLE);
    private final Sprite2d mRect = new Sprite2d(mRectDrawable);

    /**
     * Preview size in pixels; its ratio sets the sprite aspect in updateGeometry, and
     * updateCameraParams replaces these values.
     */
    private int mCameraPreviewWidth;
    private int mCameraPreviewHeight;
    private float[] mDisplayProjectionMatrix;
    // Receives the output from the camera preview.
    private SurfaceTexture mCameraTexture;
    private final CompositeDisposable mCameraSubscriptions = new CompositeDisposable();
    private OrientationSensor mOrientationSensor;

    /**
     * Set once under mLock so teardown runs at most once.
     */
    private boolean mShutdown;
    private boolean mReady = false;
    private boolean mReleaseReady = false;

    /**
     * Picks the front- or back-camera branch in frameAvailable and the flip reset in stopEncoder;
     * switchCamera toggles it.
     */
    private boolean mCameraFacingBack = false;

    private final float[] mIdentityMatrix;

    private SurfaceHolder mHolder;

    private CameraController mCameraController;

    /**
     * Builds the camera controller and subscribes to its events; subscriptions live in
     * mCameraSubscriptions until shutdown clears them.
     */
    public RenderThread(Context context, boolean back, Consumer<Throwable> errorAction) {
        mDisplayProjectionMatrix = new float[16];
        mContext = context;
        mCameraFacingBack = back;
        mVideoRect = new Rect();
        mIdentityMatrix = new float[16];
        Matrix.setIdentityM(mIdentityMatrix, 0);
        mOrientationSensor = new OrientationSensor(mContext);

        // Orders the output constants as landscape, larger first; for outputs of 720 and 1280 this
        // gives 1280x720 until the camera reports its real preview size.
        mCameraPreviewWidth = Math.max(Constants.OUTPUT_WIDTH, Constants.OUTPUT_HEIGHT);
        mCameraPreviewHeight = Math.min(Constants.OUTPUT_WIDTH, Constants.OUTPUT_HEIGHT);
        mCameraController = new CameraController(context, Constants.OUTPUT_WIDTH, Constants.OUTPUT_HEIGHT, back);
        // Each capture event renders one frame.
        mCameraSubscriptions.add(mCameraController.getCaptureSessionSubject()
            .subscribe(data -> frameAvailable()));

        mCameraSubscriptions.add(mCameraController.getCameraParamsSubject()
            .subscribe(this::updateCameraParams));

        mCameraSubscriptions.add(mCameraController.getCameraErrorSubject()
            .subscribe(errorAction));
    }

    /**
     * Prepares the surface.
     */
    private void prepareCameraSurface() {
        // The external-texture program samples the camera's texture; the same texture id feeds the
        // SurfaceTexture and mRect, and draw() uses this program.
        mTexProgram = new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_EXT);
        int textureId = mTexProgram.createTextureObject();
        mCameraTexture = new SurfaceTexture(textureId);
        mRect.setTexture(textureId);
        // The sprite is a flat 2D quad, so depth testing and face culling are turned off so it
        // always draws.
        glDisable(GL_DEPTH_TEST);
        glDisable(GL_CULL_FACE);
        LogUtil.logd(TAG, "starting camera preview with " + mCameraTexture);
        mCameraController.setSurfaceTexture(mCameraTexture);
    }

    /**
     * Thread entry point.
     */
    @Override
    public void run() {
        // The looper must exist on this thread before the handler is created for it.
        Looper.prepare();
        mHandler = new RenderHandler(this);
        mEglCore = new EglCore(null, 3);
        // Signals only after both the handler and EglCore exist, so a caller woken by
        // waitUntilReady can use getHandler.
        synchronized (mStartLock) {
            mReady = true;
            mStartLock.notify();
        }
        try {
            // Blocks until the looper quits; any error escaping a message is logged so teardown
            // below still runs.
            Looper.loop();
        } catch (Throwable unhandled) {
            LogUtil.loge(TAG, unhandled);
        }
        LogUtil.logd(TAG, "looper quit");
        // If shutdown already ran (its callback quits the looper), mShutdown makes this call do
        // nothing.
        shutdown();
        synchronized (mStartLock) {
            mReady = false;
        }
    }

    /**
     * Waits at most one second and returns whether or not the thread became ready, so getHandler
     * can still return null.
     */
    public void waitUntilReady() {
        synchronized (mStartLock) {
            if(!mReady) {
                try {
                    mStartLock.wait(1000L);
                } catch (InterruptedException ie) { /* not expected */ }
            }
        }
    }

    /**
     * Waits at most one second for the close callback in shutdown to finish releasing GL and EGL.
     */
    public void waitUntilReleased() {
        synchronized (mReleaseLock) {
            if(!mReleaseReady) {
                try {
                    mReleaseLock.wait(1000L);
                } catch (InterruptedException ie) { /* not expected */ }
            }
        }
    }

    /**
     * Teardown order matters: the orientation and camera subscriptions stop first so no new frames
     * or geometry updates arrive, then the camera closes, and only in its callback are the
     * encoder, GL objects and EGL released.
     */
    public void shutdown() {
        synchronized (mLock) {
            if (!mShutdown) {
                LogUtil.logd(TAG, "shutdown");
                synchronized (mStartLock) {
                    mReleaseReady = false;
                }
                mShutdown = true;
                mOrientationSensor.unsubscribe();
                Check.andRun(mCameraSubscriptions, CompositeDisposable::clear);
                mCameraController.close(() -> {
                    // Quits the looper of whichever thread runs the callback, which ends run()'s
                    // loop when that is this thread.
                    Check.andRun(Looper.myLooper(), Looper::quit);
                    stopEncoder();
                    releaseGl();
                    mEglCore.release();
                    synchronized (mReleaseLock) {
                        mReleaseReady = true;
                        mReleaseLock.notify();
                    }
                });
            }
        }
    }

    public RenderHandler getHandler() {
        return mHandler;
    }

    /**
     * Must run on this thread after run() created mEglCore; the old window surface is released
     * first so only one exists.
     */
    void surfaceAvailable(@NonNull SurfaceHolder holder, boolean newSurface) {
        Check.andRun(mWindowSurface, WindowSurface::release);
        mWindowSurface = null;
        LogUtil.logd(TAG, "surfaceAvailable. " + holder.getSurface() + " new: " + newSurface);
        mHolder = holder;
        Surface surface = holder.getSurface();
        try {
            // false leaves the holder's Surface owned by the SurfaceHolder when this WindowSurface
            // is released; making it current gives the GL calls below a context.
            mWindowSurface = new WindowSurface(mEglCore, surface, false);
            mWindowSurface.makeCurrent();
        } catch (Throwable e) {
            // On failure the window surface stays null, so frames are latched but not shown; the
            // one-second sleep blocks the calling thread.
            LogUtil.loge(TAG, "failed creating WindowSurface");
            try {
                Thread.sleep(1000);
            } catch (InterruptedException re) { /* ignored */ }
            return;
        }

        Check.andRun(mFullScreen, f -> f.release(true));
        mFullScreen = new FullFrameRect(
                new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D));

        // Set up the camera texture only once.
        Check.andRun(mCameraTexture == null, this::prepareCameraSurface);

        // For a reused surface the current size is applied at once; surfaceChanged returns early
        // if the size matches the stored one.
        if (!newSurface) {
            surfaceChanged(mWindowSurface.getWidth(), mWindowSurface.getHeight());
        }
    }

    /**
     * Releases most of the GL resources we currently hold (anything allocated by
     * surfaceAvailable()).
     * <p>
    * Does not release EglCore.
     */
    private void releaseGl() {
        // Clears to black and swaps so the screen shows black, then detaches the context before
        // the window surface is released; a detach failure is logged so releasing continues.
        GlUtil.checkGlError("releaseGl start");
        glClearColor(0, 0, 0, 1);
        glClear(GLES20.GL_COLOR_BUFFER_BIT);
        Check.andRun(mWindowSurface, EglSurfaceBase::swapBuffers);
        try {
            mEglCore.makeNothingCurrent();
        } catch(Throwable t) {
            LogUtil.loge(TAG, t);
        }
        Check.andRun(mWindowSurface, WindowSurface::release);
        mWindowSurface = null;
        Check.andRun(mTexProgram, Texture2dProgram::release);
        mTexProgram = null;
        GlUtil.checkGlError("releaseGl done");
    }

    private boolean mRecordingEnabled;

    /**
     * No-op when the state is unchanged; the flag becomes true only if the encoder really started.
     */
    void setRecordingEnabled(boolean recordingEnabled, IMediaMuxer muxer) {
        if (recordingEnabled == mRecordingEnabled) {
            return;
        }
        if (recordingEnabled) {
            if (!startEncoder(muxer)) {
                return;
            }
        } else {
            stopEncoder();
        }
        mRecordingEnabled = recordingEnabled;
    }

    private Rect mVideoRect;
    private Timer adaptiveStreamingTimer;

    private boolean startEncoder(IMediaMuxer muxer) {
        LogUtil.logd(TAG, "starting to record");
        // Portrait windows (width < height) get OUTPUT_WIDTH by OUTPUT_HEIGHT, landscape windows
        // the swap; a square window gets OUTPUT_HEIGHT for both, since neither comparison holds.
        int videoWidth = mWindowSurfaceWidth < mWindowSurfaceHeight ? Constants.OUTPUT_WIDTH : Constants.OUTPUT_HEIGHT;
        int videoHeight = mWindowSurfaceWidth > mWindowSurfaceHeight ? Constants.OUTPUT_WIDTH : Constants.OUTPUT_HEIGHT;
        mVideoRect.set(0, 0, videoWidth, videoHeight);
        try {
            // Frame timestamps are measured from this start time; if the call fails,
            // recordStartTime keeps its previous value (0 after any stop).
            recordStartTime = mVideoBroadcaster.getStartTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        VideoEncoderCore encoderCore;

        try {
            // An IOException here is rethrown unchecked, so it reaches the caller instead of
            // returning false.
            encoderCore = new VideoEncoderCore(videoWidth, videoHeight, 960000, muxer, null);
        } catch (IOException ioe) {
            throw new RuntimeException(ioe);
        }
        try {
            // true makes releasing this WindowSurface also release the encoder's input Surface.
            mInputWindowSurface = new WindowSurface(mEglCore, encoderCore.getInputSurface(), true);
            mVideoEncoder = new TextureMovieEncoder2(encoderCore);
            startStreamAdaptation(encoderCore);
            return true;
        } catch (Throwable throwable) {
            LogUtil.loge(throwable);
            // Any failure after the encoder core exists, including a missing broadcaster in
            // startStreamAdaptation, undoes whatever was assigned and returns false.
            stopEncoder();
        }
        return false;
    }

    private TextureMovieEncoder2 mVideoEncoder;

    /**
     * Each step checks for null, so this is safe to call repeatedly, from a failed start, from
     * setRecordingEnabled or from shutdown.
     */
    private void stopEncoder() {
        mRecordingEnabled = false;
        recordStartTime = 0;
        // The front-camera frame path leaves mRect flipped for the encoder; this restores the
        // on-screen flip.
        if (!mCameraFacingBack) {
            mRect.setFlip(true, true);
        }
        if (mVideoEncoder != null) {
            LogUtil.logd(TAG, "stopping recorder, mVideoEncoder=" + mVideoEncoder);
            mVideoEncoder.stopRecording();
            mVideoEncoder = null;
        }
        if (mInputWindowSurface != null) {
            mInputWindowSurface.release();
            mInputWindowSurface = null;
        }
        if(adaptiveStreamingTimer != null){
            adaptiveStreamingTimer.cancel();
            adaptiveStreamingTimer = null;
        }
    }

    /**
     * Runs BitrateControlTask on the Timer's own thread at once and then every 300 ms, with the
     * broadcaster's streamer and the encoder core; an earlier timer is cancelled first.
     */
    private void startStreamAdaptation(VideoEncoderCore encoderCore) {
        Check.andRun(adaptiveStreamingTimer, Timer::cancel);
        adaptiveStreamingTimer = new Timer();
        adaptiveStreamingTimer.schedule(new BitrateControlTask(mVideoBroadcaster.getRtmpStreamer(),
                encoderCore), 0, 300);
    }

    /**
     * Records the size of the surface.  Prepares the renderer and the viewport.
     * @param width the width of the surface, in pixels
     * @param height the height of the surface, in pixels
     */
    void surfaceChanged(int width, int height) {
        // Without a window surface the size is not stored, so the same size later is not treated
        // as unchanged.
        if (mWindowSurface == null) {
            return;
        }
        boolean ignore = (width == mWindowSurfaceWidth && height == mWindowSurfaceHeight);
        LogUtil.logd(TAG, "RenderThread surfaceChanged " + width + "x" + height
                + (ignore ? " ...ignored " : ""));
        if (ignore) {
            return;
        }
        mWindowSurfaceWidth = width;
        mWindowSurfaceHeight = height;

        // Grows the window to a 16:9 cover rectangle: 1440x1080 gives 1440x810, too short, so
        // 1920x1080; 2340x1080 gives 2340x1316.
        if (width > height) {
            mFullSurfaceWidth = mWindowSurfaceWidth;
            mFullSurfaceHeight = (int) (mWindowSurfaceWidth / mCameraAspect);
            if (mFullSurfaceHeight < height) {
                mFullSurfaceHeight = height;
                mFullSurfaceWidth = (int) (mFullSurfaceHeight * mCameraAspect);
            }
        } else {
            // Portrait uses 9:16: 1080x2340 gives 1080x1920, too short, so height 2340 and width
            // 2340/1.7778 = 1316.
            mFullSurfaceWidth = mWindowSurfaceWidth;
            mFullSurfaceHeight = (int) (mWindowSurfaceWidth * mCameraAspect);
            if (mFullSurfaceHeight < height) {
                mFullSurfaceHeight = height;
                mFullSurfaceWidth = (int) (mFullSurfaceHeight / mCameraAspect);
            }
        }
        prepareFramebuffer(mFullSurfaceWidth, mFullSurfaceHeight);
        finishSurfaceSetup();
    }

    /**
     * Builds a framebuffer with a colour texture and 16-bit depth buffer of the given size, throws
     * if it is incomplete, and leaves the default framebuffer bound.
     */
    private void prepareFramebuffer(int width, int height) {
        LogUtil.logd(TAG, "prepareFrameBuffer " + width + " x " + height);
        GlUtil.checkGlError("prepareFramebuffer start");
        int[] values = new int[1];
        // Deletes the buffers of an earlier size first; GL ignores the first call's 0 names.
        glDeleteTextures(1, new int[] {mOffscreenTexture}, 0);
        glDeleteFramebuffers(1, new int[] {mFramebuffer}, 0);
        glDeleteRenderbuffers(1, new int[] {mDepthBuffer}, 0);
        // Create a texture object and bind it.  This will be the color buffer.
        glGenTextures(1, values, 0);
        GlUtil.checkGlError("glGenTextures");
        mOffscreenTexture = values[0];   // expected > 0
        glBindTexture(GL_TEXTURE_2D, mOffscreenTexture);
        GlUtil.checkGlError("glBindTexture " + mOffscreenTexture);
        // Create texture storage
        glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA, width, height, 0, GL_RGBA, GL_UNSIGNED_BYTE, null);
        // Set parameters.  We're probably using non-power-of-two dimensions, so
        // some values may not be available for use.
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
        // Clamping keeps non-power-of-two textures usable in GLES 2.
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
        GlUtil.checkGlError("glTexParameter");
        // Create framebuffer object and bind it.
        GLES20.glGenFramebuffers(1, values, 0);
        GlUtil.checkGlError("glGenFramebuffers");
        mFramebuffer = values[0];    // expected > 0
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffer);
        GlUtil.checkGlError("glBindFramebuffer " + mFramebuffer);
        // Create a depth buffer and bind it.
        glGenRenderbuffers(1, values, 0);
        GlUtil.checkGlError("glGenRenderbuffers");
        mDepthBuffer = values[0];
        // expected > 0
        glBindRenderbuffer(GL_RENDERBUFFER, mDepthBuffer);
        GlUtil.checkGlError("glBindRenderbuffer " + mDepthBuffer);
        // Allocate storage for the depth buffer.
        glRenderbufferStorage(GL_RENDERBUFFER, GL_DEPTH_COMPONENT16, width, height);
        GlUtil.checkGlError("glRenderbufferStorage");
        // Attach the depth buffer and the texture (color buffer) to the framebuffer.
        GLES20.glFramebufferRenderbuffer(GL_FRAMEBUFFER, GL_DEPTH_ATTACHMENT, GL_RENDERBUFFER,
                mDepthBuffer);
        GlUtil.checkGlError("glFramebufferRenderbuffer");
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, mOffscreenTexture, 0);
        GlUtil.checkGlError("glFramebufferTexture2D");
        // See if GLES is happy with all this.
        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            throw new RuntimeException("Framebuffer not complete, status=" + status);
        }
        // Switch back to the default framebuffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GlUtil.checkGlError("prepareFramebuffer done");
    }

    /**
     * Only the holder passed to the last surfaceAvailable is handled; calls for an older holder
     * are ignored.
     */
    void surfaceDestroyed(SurfaceHolder holder) {
        LogUtil.logd(TAG, "RenderThread surfaceDestroyed");

        if (mHolder == holder) {
            Check.andRun(mWindowSurface, WindowSurface::release);
            mWindowSurface = null;
            mHolder = null;
        }
    }

    /**
     * Handles changes to the size of the underlying surface.  Adjusts viewport as needed.
     */
    private void finishSurfaceSetup() {
        int width = mWindowSurfaceWidth;
        int height = mWindowSurfaceHeight;
        LogUtil.logd(TAG, "finishSurfaceSetup size=" + width + "x" + height + " camera=" + mCameraPreviewWidth + "x" + mCameraPreviewHeight);
        // Both sizes are zero until surfaceChanged has stored a real size.
        if (width + height == 0) return; // Screen size not available yet

        // Center the full-size surface within the window.
        mPosX = mFullSurfaceWidth / 2.0f;
        mPosY = mFullSurfaceHeight / 2.0f;
        glViewport((int) (mWindowSurfaceWidth / 2 - mPosX), (int) (mWindowSurfaceHeight / 2 - mPosY),
                mFullSurfaceWidth, mFullSurfaceHeight);
        // Simple orthographic projection, with (0,0) in lower-left corner.
        Matrix.orthoM(mDisplayProjectionMatrix, 0, 0, mFullSurfaceWidth, 0, mFullSurfaceHeight, -1, 1);

        // Each rotation report recomputes the sprite geometry for the new window size.
        mOrientationSensor.subscribe(this::updateGeometry, LogUtil::loge);
    }

    private void updateCameraParams(CameraController.CameraParams params) {
        mCameraPreviewWidth = params.previewSize.getWidth();
        mCameraPreviewHeight = params.previewSize.getHeight();

        // Flip and mirror follow the lens reported by the camera, then geometry is recomputed for
        // the new preview size.
        mRect.setFlip(!params.lensBackFacing);
        mRect.disableMirror(params.lensBackFacing);
        mOrientationSensor.subscribe(this::updateGeometry, LogUtil::loge);
    }

    /**
     * scale is the preview aspect; with 1280x720 it is 1.7778, so a portrait 1080x2340 window
     * gives 1920x1080, then, since 1920 < 2340, 2340x1316.
     */
    private void updateGeometry(int rotation) {
        final int vw = mWindowSurfaceWidth;
        final int vh = mWindowSurfaceHeight;

        final float scale = (float) mCameraPreviewWidth / mCameraPreviewHeight;
        // Only 90 and 270 count as landscape; a landscape 2340x1080 window gives 2340 by
        // round(2340 / 1.7778) = 1316.
        boolean isPortrait = rotation != Surface.ROTATION_90 && rotation != Surface.ROTATION_270;
        LogUtil.logv(TAG, "updateGeometry.rotation: %d", rotation);
        int newWidth = isPortrait ? Math.round(vw * scale) : vw;
        int newHeight = isPortrait ? vw : Math.round(vw / scale);

        if (newWidth < vh) {
            LogUtil.logv(TAG, "updateGeometry.performed correction %d < %d", newWidth, vh);
            newWidth = vh;
            newHeight = Math.round(vh / scale);
        }
        LogUtil.logv(TAG, "updateGeometry.newWidth %d, newHeight: %d;", newWidth, newHeight);

        // Uses the centre from the last finishSurfaceSetup; before that it is 0,0.
        float posX = mPosX;
        float posY = mPosY;

        mRect.setOrientation(isPortrait);
        // The camera controller maps display rotation to the sprite's rotation.
        mRect.setRotation(mCameraController.getImageOrientation(rotation));
        mRect.setScale(newWidth, newHeight);
        mRect.setPosition(posX, posY);

        LogUtil.logv(TAG,
                "updateGeometry. posX: %f, posY: %f; w: %d x h: %d; pw: %d x ph : %d",
                posX, posY, vw, vh, mCameraPreviewWidth, mCameraPreviewHeight);
        LogUtil.logv(TAG, "updateGeometry.mRect " + mRect);
    }

    /**
     * Callback invoked when a new frame from the camera is available in the SurfaceTexture
     */
    void frameAvailable() {
        boolean swapResult;

        try {
            if (mCameraTexture == null) {
                return;
            }
            mCameraTexture.updateTexImage();
        } catch(Throwable e) {
            LogUtil.wtf(e);
            return;
        }

        // Skip the first frame.
        if(!skippedFirstFrame) {
            skippedFirstFrame = true;
            return;
        }

        // Wall-clock milliseconds; when recording, 2,000 ms after recordStartTime becomes
        // 2,000,000,000 ns, and if recordStartTime is still 0 it becomes the whole epoch time in
        // nanoseconds.
        long timestamp = System.currentTimeMillis();

        if (!mRecordingEnabled) {
            if (mWindowSurface != null) {

                draw();

                swapResult = mWindowSurface.swapBuffers();
            } else {
                swapResult = true;
            }
        } else {
            // Presentation time in nanoseconds since the recording started.
            timestamp = (timestamp - recordStartTime) * 1000000L;

            // The front camera draws the screen and the encoder with different flip settings, so
            // mRect is left in the encoder's flip and reset here next frame.
            if (!mCameraFacingBack) {
                if (mWindowSurface != null) {
                    mRect.setFlip(true, true);
                    draw();
                    swapResult = mWindowSurface.swapBuffers();
                } else {
                    swapResult = true;
                }
                // Tells the encoder a frame is coming before drawing into its surface.
                mVideoEncoder.frameAvailableSoon();
                // render into the encoder's input surface
                mInputWindowSurface.makeCurrent();
                // Projection and sprite stay in full-surface units, so the whole full surface is
                // scaled into the video rectangle.
                glViewport(mVideoRect.left, mVideoRect.top, mVideoRect.width(), mVideoRect.height());
                mRect.setFlip(false, true);
                draw();
                mInputWindowSurface.setPresentationTime(timestamp);
                mInputWindowSurface.swapBuffers();
            } else {
                if (mWindowSurface != null) {
                    draw();
                    swapResult = mWindowSurface.swapBuffers();
                } else {
                    swapResult = true;
                }
                mVideoEncoder.frameAvailableSoon();
                // render into the encoder's input surface
                mInputWindowSurface.makeCurrent();
                glViewport(mVideoRect.left, mVideoRect.top, mVideoRect.width(), mVideoRect.height());
                draw();
                mInputWindowSurface.setPresentationTime(timestamp);
                mInputWindowSurface.swapBuffers();
            }
            // Restores the screen viewport and window surface, which the next frame's draw
            // assumes.
            if(mWindowSurface != null) {
                glViewport((int) (mWindowSurfaceWidth / 2 - mPosX), (int) (mWindowSurfaceHeight / 2 - mPosY),
                        mFullSurfaceWidth, mFullSurfaceHeight);
                mWindowSurface.makeCurrent();
            }
        }

        // A failed swap is only logged; the next frame tries again.
        if (!swapResult) {
            LogUtil.logd(TAG, "swapBuffers failed");
        }
    }

    private boolean skippedFirstFrame;
    private long recordStartTime = 0;

    /*
     * draw the current frame
     */
    void draw() {
        // Clearing to black first keeps the area the sprite does not cover black; a draw error is
        // logged so the swap still happens.
        GlUtil.checkGlError("draw start");
        glClearColor(0f, 0f, 0f, 1f);
        glClear(GLES20.GL_COLOR_BUFFER_BIT);
        try {
            mRect.draw(mTexProgram, mDisplayProjectionMatrix);
        } catch (Throwable e) {
            LogUtil.loge(e);
        }
        GlUtil.checkGlError("draw done");
    }

    void switchCamera() {
        LogUtil.logd(TAG, "switchCamera");
        // Only this flag changes here; mRect flip and preview size follow when the controller
        // reports new parameters.
        mCameraFacingBack = !mCameraFacingBack;
        mCameraController.switchCamera();
    }

    /**
     * Must be set before recording starts: startEncoder reads its start time and streamer, and
     * without it the start fails and returns false.
     */
    public void setVideoBroadcaster(ILiveVideoBroadcaster videoBroadcaster) {
        mVideoBroadcaster = videoBroadcaster;
    }
}
