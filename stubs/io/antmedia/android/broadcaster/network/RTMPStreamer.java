// Stand-in for the antmedia broadcaster's network.RTMPStreamer (unserved SDK source module): no socket. open()
// accepts rtmp:// URLs with a host, on its own looper, and reports the result through the status listener;
// frames are queued to that looper and counted there as sent.
package io.antmedia.android.broadcaster.network;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public class RTMPStreamer extends Handler implements IMediaMuxer {

    private static final int MSG_OPEN = 0;
    private static final int MSG_VIDEO = 1;
    private static final int MSG_STOP = 2;

    private static volatile RTMPStreamer sLatest;

    private volatile OnMuxerStatusChanged mListener;
    private volatile String mUrl;
    private volatile boolean mConnected;
    private volatile boolean mStopped;
    private final AtomicInteger mVideoFramesInQueue = new AtomicInteger();
    private volatile long mVideoFramesSent;

    public RTMPStreamer(Looper looper) {
        super(looper);
        sLatest = this;
    }

    /** The streamer made last, for tests (the broadcaster drops its own reference on stop). */
    public static RTMPStreamer latest() {
        return sLatest;
    }

    @Override
    public boolean open(String url) {
        OpenRequest request = new OpenRequest(url);
        if (Looper.myLooper() == getLooper()) {
            request.run();
        } else {
            if (!sendMessage(obtainMessage(MSG_OPEN, request))) {
                return false;
            }
            try {
                request.done.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return request.result;
    }

    @Override
    public boolean isConnected() {
        return mConnected;
    }

    @Override
    public void stopMuxer() {
        mConnected = false;
        mStopped = true;
        sendEmptyMessage(MSG_STOP);
    }

    @Override
    public void setStatusChangedListener(OnMuxerStatusChanged listener) {
        mListener = listener;
    }

    @Override
    public int getVideoFrameCountInQueue() {
        return mVideoFramesInQueue.get();
    }

    @Override
    public void writeVideo() {
        if (mConnected) {
            mVideoFramesInQueue.incrementAndGet();
            sendEmptyMessage(MSG_VIDEO);
        }
    }

    /** The URL given to the last open(), accepted or not. */
    public String getUrl() {
        return mUrl;
    }

    public boolean isStopped() {
        return mStopped;
    }

    public long getVideoFrameCount() {
        return mVideoFramesSent;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_OPEN:
                ((OpenRequest) msg.obj).run();
                break;
            case MSG_VIDEO:
                mVideoFramesInQueue.decrementAndGet();
                if (mConnected) {
                    mVideoFramesSent++;
                }
                break;
            case MSG_STOP:
                mVideoFramesInQueue.set(0);
                removeMessages(MSG_VIDEO);
                break;
            default:
                break;
        }
    }

    private static boolean isRtmpUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return "rtmp".equalsIgnoreCase(uri.getScheme()) && uri.getHost() != null && !uri.getHost().isEmpty();
    }

    private final class OpenRequest implements Runnable {
        final String url;
        final CountDownLatch done = new CountDownLatch(1);
        boolean result;

        OpenRequest(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            mUrl = url;
            mStopped = false;
            // Only the URL's form decides success here: any rtmp scheme, in any letter case, with
            // a non-empty host connects, whatever the port, path or stream key. A missing host or
            // another scheme fails, and the real streamer must also reach a server.
            result = isRtmpUrl(url);
            mConnected = result;
            OnMuxerStatusChanged listener = mListener;
            try {
                if (listener != null) {
                    listener.onStatusChanged(result, !result);
                }
            } finally {
                done.countDown();
            }
        }
    }
}
