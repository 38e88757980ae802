/*
 * Bound service that runs an RTMP broadcast. init creates two handler threads, one that encodes
 * audio and one that owns the RTMP muxer. startBroadcasting opens the URL, starts audio capture
 * and encoding, and then hands the muxer to the render thread through its handler with recording
 * enabled. stopBroadcasting disables recording on the render thread and releases audio and muxer.
 * While a start is still preparing, a stop is recorded through the isPreparingToBroadcast and
 * isCanceled flags, and the starting thread performs the release itself. The service can also add
 * a small SurfaceView overlay that the render thread is told to draw into as a preview.
 */
package com.mirevio.mobcam.ui.stream.rendering;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Binder;
import android.os.Build;
import android.os.HandlerThread;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.mirevio.mobcam.common.Check;
import com.mirevio.mobcam.common.Constants;
import com.mirevio.mobcam.common.UIUtils;
import com.mirevio.mobcam.util.log.LogUtil;

import io.antmedia.android.broadcaster.AudioRecorderThread;
import io.antmedia.android.broadcaster.encoder.AudioHandler;
import io.antmedia.android.broadcaster.network.IMediaMuxer;
import io.antmedia.android.broadcaster.network.RTMPStreamer;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class LiveVideoBroadcaster extends Service implements ILiveVideoBroadcaster {

    /**
     * One sample rate is shared by the buffer size query, the audio encoder and the recorder
     * thread, so all three agree on the PCM format.
     */
    public static final int SAMPLE_AUDIO_RATE_IN_HZ = 44100;
    private static final String TAG = LiveVideoBroadcaster.class.getSimpleName();

    private final IBinder mBinder = new LocalBinder();

    // Audio handler thread for audio content
    private HandlerThread audioHandlerThread;

    // Handler for audio encoding
    private AudioHandler audioHandler;

    // RTMP muxer
    private IMediaMuxer mRtmpStreamer;

    //Thread that handles mRtmpStreamer.open function
    private HandlerThread mRtmpHandlerThread;

    // Thread for recording audio
    private AudioRecorderThread audioThread;

    /**
     * Wall-clock milliseconds taken when open succeeded, also handed to AudioRecorderThread; it
     * stays 0 until the first successful open.
     */
    private long recordStartTime;

    private RenderThread renderThread;

    private String mRemoteVideoSource;

    /**
     * The overlay preview view, or null when no preview is attached; hidePreview relies on that
     * null.
     */
    private SurfaceView mView;
    private WindowManager mWindowManager;
    /**
     * Id of the app task whose base intent a click on the preview starts.
     */
    private int mTaskId;

    //Recording status
    private AtomicBoolean isRecording = new AtomicBoolean(false);

    /**
     * True from the start of startBroadcasting until it goes live or gives up; while it is set,
     * stopBroadcasting only marks a cancel instead of releasing.
     */
    private AtomicBoolean isPreparingToBroadcast = new AtomicBoolean(false);
    /**
     * Set by a stop that arrives while preparing; startBroadcasting checks it after open and again
     * under the lock, and the full release clears it.
     */
    private AtomicBoolean isCanceled = new AtomicBoolean(false);

    @Override
    public boolean isConnected() {
        // This is false before init and after a stop, because the muxer reference is null then.
        return mRtmpStreamer != null && mRtmpStreamer.isConnected();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mWindowManager = (WindowManager) getApplication().getSystemService(WINDOW_SERVICE);
    }

    @Override
    public void onDestroy() {
        if (audioHandlerThread != null) {
            // quitSafely lets messages already queued finish before the looper ends;
            // stopBroadcasting may already have quit these threads.
            audioHandlerThread.quitSafely();
        }
        if (mRtmpHandlerThread != null) {
            mRtmpHandlerThread.quitSafely();
        }
        super.onDestroy();
    }

    @Override
    public void init(RenderThread renderThread) {
        this.renderThread = renderThread;
        try {

            //Start Audio Handler Thread
            audioHandlerThread = new HandlerThread("AudioHandlerThread", android.os.Process.THREAD_PRIORITY_AUDIO);
            audioHandlerThread.start();
            audioHandler = new AudioHandler(audioHandlerThread.getLooper());

            //Initialize and start RTMP Handler Thread
            mRtmpHandlerThread = new HandlerThread("RtmpStreamerThread");
            mRtmpHandlerThread.start();
            mRtmpStreamer = new RTMPStreamer(mRtmpHandlerThread.getLooper());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only if the stream went live. Example: a stop during open sets isCanceled, so
     * the first branch is skipped, the else branch clears preparing and calls stopBroadcasting,
     * which releases everything, and false is returned.
     */
    @Override
    public boolean startBroadcasting(String publishUrl, boolean isStreamingEnabled, int audioBitrate) {

        boolean isOpen;

        // isRecording is reset so the result reflects only this attempt; setting preparing makes a
        // concurrent stopBroadcasting defer to this thread.
        isRecording.set(false);
        isPreparingToBroadcast.set(true);

        try {

            // A stop that arrives while open is running only sets isCanceled, which is checked
            // right after.
            isOpen = mRtmpStreamer.open(publishUrl);

            if (isOpen && !isCanceled.get()) {

                recordStartTime = System.currentTimeMillis();

                // This is the smallest buffer the platform allows for 16-bit mono capture at this
                // rate; the same size is given to the encoder.
                int audioRecorderBufferSize = AudioRecord.getMinBufferSize(SAMPLE_AUDIO_RATE_IN_HZ, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

                //Add audio stream to mRtmpStreamer
                audioHandler.startAudioEncoder(mRtmpStreamer, SAMPLE_AUDIO_RATE_IN_HZ, audioRecorderBufferSize, audioBitrate);

                // Initialize THE thread to record audio in
                audioThread = new AudioRecorderThread(SAMPLE_AUDIO_RATE_IN_HZ, recordStartTime, audioHandler);

                // Start recording the audio that will be encoded
                audioThread.start();

                // Start muted when audio is not enabled
                if (!isStreamingEnabled)
                    audioHandler.mute();

                // Broadcasting may have been canceled meanwhile, stop it in that case. The check and
                // the switch to live hold stopBroadcasting's lock, so a stop comes before or after both.
                synchronized (this) {
                    if (!isCanceled.get()) {
                        renderThread.getHandler().setRecordingEnabled(true, mRtmpStreamer);
                        isPreparingToBroadcast.set(false);
                        isRecording.set(true);
                    } else {
                        isPreparingToBroadcast.set(false);
                        // stopBroadcasting also synchronizes on this, so this nested call
                        // re-enters the held lock and, with preparing now false, does the full
                        // release.
                        stopBroadcasting();
                    }
                }
            } else {
                // Reached when open failed or a stop came during it; preparing is cleared first so
                // that the following stopBroadcasting releases instead of only marking a cancel.
                if (!isOpen)
                    LogUtil.loge(TAG, "Can't start stream to " + publishUrl);
                isPreparingToBroadcast.set(false);
                stopBroadcasting();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Nothing is preparing any more, so a later stopBroadcasting releases what was set up.
            isPreparingToBroadcast.set(false);
        }

        return isRecording.get();
    }

    /**
     * Recording is disabled on the render thread and the preview removed before anything else. The
     * result is true once nothing is preparing or live. While a start is preparing, the result is
     * false and the release is left to that start.
     */
    @Override
    public synchronized boolean stopBroadcasting() {
        Check.andRun(renderThread == null ? null : renderThread.getHandler(),
                handler -> handler.setRecordingEnabled(false, mRtmpStreamer));
        hidePreview();
        
        if (isPreparingToBroadcast.get()) {
            isCanceled.set(true);
        } else {

            if (audioThread != null) {
                // Audio capture is stopped before the encoder is told to stop.
                audioThread.stopAudioRecording();
                audioThread = null;
            }

            if (audioHandler != null) {
                // Stop the audio encoder
                audioHandler.sendEmptyMessage(2);
                audioHandler = null;
                audioHandlerThread.quitSafely();
            }

            // The muxer and audio handler are dropped and their threads quit here, so init must run
            // again before the next startBroadcasting.
            if (mRtmpStreamer != null) {
                mRtmpStreamer.stopMuxer();
                mRtmpStreamer = null;
                mRtmpHandlerThread.quitSafely();
            }

            // The log reports whether the stream was canceled, and then isCanceled is cleared so
            // the next start is not treated as canceled.
            LogUtil.logd(TAG, "stream " + (isCanceled.get() ? "canceled" : "stopped"));
            isCanceled.set(false);
            isRecording.set(false);
        }
        return !isPreparingToBroadcast.get() && !isRecording.get();
    }

    @Override
    public void mute() {
        // Does nothing before init or after a stop, when audioHandler is null.
        if (audioHandler != null) {
            audioHandler.mute();
        }
    }

    @Override
    public void unmute() {
        if (audioHandler != null) {
            audioHandler.unmute();
        }
    }

    @Nullable
    public IMediaMuxer getRtmpStreamer() {
        return mRtmpStreamer;
    }

    public long getStartTime() {
        return recordStartTime;
    }

    @Nullable
    public String getRemoteVideoSource() {
        return mRemoteVideoSource;
    }

    public void setRemoteVideoSource(String remoteVideoSource) {
        this.mRemoteVideoSource = remoteVideoSource;
    }

    @Override
    public void setRecordingEnabled(final boolean isRecording) {

    }

    @Override
    public void setOnMuxerStatusChanged(IMediaMuxer.OnMuxerStatusChanged onMuxerStatusChanged) {
        this.mRtmpStreamer.setStatusChangedListener(onMuxerStatusChanged);
    }

    @Override
    public void setAudioBitrate(int audioBitrate) {
        audioHandler.setBitrate(audioBitrate);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Returns early without overlay permission. The surface callbacks use the renderThread
     * parameter, not the field, so the preview goes to whichever render thread is passed here.
     */
    @Override
    public void showPreview(final RenderThread renderThread) {
        if (!UIUtils.canDrawOverlays(getApplicationContext())) {
            return;
        }
        // The window type follows the API level: TYPE_SYSTEM_ERROR below 23, TYPE_SYSTEM_ALERT
        // from 23 to 25, TYPE_APPLICATION_OVERLAY from 26, so the initial 0 is always replaced.
        int type_phone = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            type_phone = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        int type_application_overlay = type_phone;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            type_application_overlay = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }

        int typeToShow = type_application_overlay;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            typeToShow = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                typeToShow,
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );

        // Anchors the preview at the bottom end corner of the screen.
        params.gravity = Gravity.END | Gravity.BOTTOM;


        try {
            if (mWindowManager != null) {
                mView = new SurfaceView(getApplicationContext());
                Point point = new Point();
                mWindowManager.getDefaultDisplay().getSize(point);

                // Width is the display width divided by PIP_SIZE. Height is multiplied before
                // dividing, so integer division keeps the output aspect ratio: if width were 360
                // and the output 1280x720, height is 360*720/1280 = 202.
                params.width = point.x / Constants.PIP_SIZE;
                params.height = params.width * Constants.OUTPUT_HEIGHT / Constants.OUTPUT_WIDTH;

                mWindowManager.addView(mView, params);
                // Surface lifecycle events go to the render thread's handler as messages, with
                // newSurface set to true on creation.
                mView.getHolder().addCallback(new SurfaceHolder.Callback() {
                    @Override
                    public void surfaceCreated(SurfaceHolder holder) {
                        Check.andRun(renderThread,
                                thread -> thread.getHandler().sendSurfaceAvailable(holder, true));
                    }

                    @Override
                    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                        Check.andRun(renderThread,
                                thread -> thread.getHandler().sendSurfaceChanged(format, width, height));
                    }

                    @Override
                    public void surfaceDestroyed(SurfaceHolder holder) {
                        Check.andRun(renderThread,
                                thread -> thread.getHandler().sendSurfaceDestroyed(holder));
                    }
                });

                // A click starts the base intent of the task whose id matches mTaskId and then
                // removes the listener, so it acts once per preview.
                mView.setOnClickListener((view) -> {
                    Check.andRun((ActivityManager)
                                    getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE),
                            manager -> {
                                List<ActivityManager.AppTask> tasks = manager.getAppTasks();
                                for (ActivityManager.AppTask task: tasks) {
                                    if (task.getTaskInfo().id == mTaskId) {
                                        getApplicationContext().startActivity(
                                                task.getTaskInfo().baseIntent);
                                        break;
                                    }
                                }
                            });

                    mView.setOnClickListener(null);
                });
            }
        } catch (Throwable throwable) {
            // mView is cleared so that hidePreview does not try to remove a view that may never
            // have been added.
            mView = null;
            LogUtil.loge(TAG, throwable);
        }
    }

    @Override
    public void hidePreview() {
        // A repeated call does nothing because mView is already null; removal errors are only
        // logged.
        if (mView != null) {
            try {
                Check.andRun(mWindowManager, manager -> manager.removeView(mView));
            } catch (Throwable throwable) {
                LogUtil.loge(TAG, throwable);
            }
            mView = null;
        }
    }

    @Override
    public void setTaskId(int taskId) {
        this.mTaskId = taskId;
    }

    /**
     * Gives clients in the same process this service, typed as the interface.
     */
    public class LocalBinder extends Binder {
        public ILiveVideoBroadcaster getService() {
            return LiveVideoBroadcaster.this;
        }
    }
}
