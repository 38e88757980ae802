// Stand-in for the antmedia broadcaster's network.IMediaMuxer (unserved SDK source module): the muxer calls the
// project makes, plus the frame hand-off the video encoder stand-in uses.
package io.antmedia.android.broadcaster.network;

public interface IMediaMuxer {

    interface OnMuxerStatusChanged {
        void onStatusChanged(boolean prepared, boolean error);
    }

    /** Blocks until the connection is made or refused. */
    boolean open(String url);

    boolean isConnected();

    void stopMuxer();

    void setStatusChangedListener(OnMuxerStatusChanged listener);

    int getVideoFrameCountInQueue();

    default void writeVideo() {
    }
}
