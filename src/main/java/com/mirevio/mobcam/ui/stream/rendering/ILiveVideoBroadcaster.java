/*
 * Declares what a broadcaster service offers its clients: setup with a render thread, starting and
 * stopping a broadcast with a mic flag and audio bitrate, muting, access to the muxer and start
 * time, and a floating preview.
 */
package com.mirevio.mobcam.ui.stream.rendering;

import android.support.annotation.Nullable;

import io.antmedia.android.broadcaster.network.IMediaMuxer;

public interface ILiveVideoBroadcaster {

	void init(RenderThread thread);

	boolean startBroadcasting(String url, boolean canUseMic, int audioBitrate);

	boolean stopBroadcasting();

	void mute();

	void unmute();

	IMediaMuxer getRtmpStreamer();

	long getStartTime();

	@Nullable
	String getRemoteVideoSource();

	void setRemoteVideoSource(String remoteVideoSource);

	void setRecordingEnabled(boolean isRecording);

	void setOnMuxerStatusChanged(IMediaMuxer.OnMuxerStatusChanged onMuxerStatusChanged);

	void setAudioBitrate(int audioBitrate);

	boolean isConnected();

	void showPreview(RenderThread renderThread);

	void hidePreview();

	void setTaskId(int taskId);
}
