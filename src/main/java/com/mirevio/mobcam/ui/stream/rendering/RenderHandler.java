/*
 * Turns calls from other threads into messages, and handleMessage calls the matching RenderThread
 * method on the looper of the thread that created this handler, since the constructor relies on
 * Handler's implicit looper. Booleans travel in arg1 as 1 or 0 and objects in obj. The render
 * thread is held weakly, so after it is collected each message is logged and dropped.
 */
package com.mirevio.mobcam.ui.stream.rendering;

import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import com.mirevio.mobcam.util.log.LogUtil;

import io.antmedia.android.broadcaster.network.IMediaMuxer;

import java.lang.ref.WeakReference;

/**
 * Passes requests from other threads to the render thread as messages.
 */
public class RenderHandler extends Handler {
    private static final String TAG = RenderHandler.class.getSimpleName();

    /**
     * Message codes; each send method and the switch in handleMessage must use the same value.
     */
    private static final int MSG_SURFACE_AVAILABLE = 0;
    private static final int MSG_SURFACE_CHANGED = 1;
    private static final int MSG_SURFACE_DESTROYED = 2;
    private static final int MSG_SHUTDOWN = 3;
    private static final int MSG_FRAME_AVAILABLE = 4;
    private static final int MSG_RECORDING_ENABLED = 6;
    private static final int MSG_SWITCH_CAMERA = 7;

    /**
     * The reference is weak so that pending messages do not keep the render thread alive.
     */
    private WeakReference<RenderThread> mWeakRenderThread;

    /**
     * Must run on the render thread's looper thread, because the implicit Handler constructor
     * binds to the current thread's looper.
     */
    RenderHandler(RenderThread rt) {
        mWeakRenderThread = new WeakReference<>(rt);
    }

    /**
     * Sends the "surface available" message; newSurface tells whether the surface
     * was newly created.
     */
    public void sendSurfaceAvailable(SurfaceHolder holder, boolean newSurface) {
        sendMessage(obtainMessage(MSG_SURFACE_AVAILABLE,
                newSurface ? 1 : 0, 0, holder));
    }

    /**
     * Width and height travel in arg1 and arg2; the format is dropped.
     */
    public void sendSurfaceChanged(@SuppressWarnings("unused") int format, int width,
                                   int height) {
        // ignore format
        sendMessage(obtainMessage(MSG_SURFACE_CHANGED, width, height));
    }

    public void sendSurfaceDestroyed(SurfaceHolder holder) {
        sendMessage(obtainMessage(MSG_SURFACE_DESTROYED,holder));
    }

    /**
     * The muxer travels in obj both when enabling and when disabling, so the render thread always
     * receives the current reference.
     */
    public void setRecordingEnabled(boolean recordingEnabled, IMediaMuxer rtmpStreamer) {
        sendMessage(obtainMessage(MSG_RECORDING_ENABLED, recordingEnabled ? 1 : 0, 0, rtmpStreamer));
    }

    public void sendShutdown() {
        sendMessage(obtainMessage(MSG_SHUTDOWN));
    }

    public void sendFrameAvailable() {
        sendMessage(obtainMessage(MSG_FRAME_AVAILABLE));
    }

    public void switchCamera() {
        sendMessage(obtainMessage(MSG_SWITCH_CAMERA));
    }

    /**
     * Dispatches each message to the render thread.
     */
    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        LogUtil.logd("camera", TAG + " [" + this + "]: what=" + what);

        RenderThread rt = mWeakRenderThread.get();
        if (rt == null) {
            LogUtil.logw(TAG, "RenderHandler.handleMessage: weak ref is null");
            return;
        }

        switch (what) {
            case MSG_SURFACE_AVAILABLE:
                rt.surfaceAvailable((SurfaceHolder) msg.obj, msg.arg1 != 0);
                break;
            case MSG_SURFACE_CHANGED:
                rt.surfaceChanged(msg.arg1, msg.arg2);
                break;
            case MSG_SURFACE_DESTROYED:
                rt.surfaceDestroyed((SurfaceHolder) msg.obj);
                break;
            case MSG_SHUTDOWN:
                rt.shutdown();
                break;
            case MSG_FRAME_AVAILABLE:
                rt.frameAvailable();
                break;
            case MSG_RECORDING_ENABLED:
                rt.setRecordingEnabled(msg.arg1 != 0, (IMediaMuxer)msg.obj);
                break;
            case MSG_SWITCH_CAMERA:
                rt.switchCamera();
                break;
            default:
                // An unmapped code throws on the thread running this looper.
                throw new RuntimeException("unknown message " + what);
        }
    }
}
