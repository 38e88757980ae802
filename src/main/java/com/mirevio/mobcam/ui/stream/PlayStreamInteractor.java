/*
 * Describes the stream screen's logic: lifecycle, broadcast start and stop, camera and audio
 * toggles, state save and restore, and surface callbacks through SurfaceHolder.Callback. State
 * reaches the screen as actions on a BehaviorSubject, which replays the latest action to each new
 * subscriber.
 */
package com.mirevio.mobcam.ui.stream;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.SurfaceHolder;

import com.mirevio.mobcam.ui.stream.rendering.ILiveVideoBroadcaster;
import com.mirevio.mirevio.data.model.User;

import io.reactivex.subjects.BehaviorSubject;

import java.util.List;

import rx.Observable;

public interface PlayStreamInteractor extends SurfaceHolder.Callback{

    BehaviorSubject<PlayStreamAction> getStreamStateSubject();

    /**
     * An RxJava 1 Observable, while the state subject above is from RxJava 2.
     */
    Observable<String> getStreamUrl();
    List<String> getDestinations();
    User getUser();

    void start();
    void stop();

    void startStream();
    void stopStream();

    void switchCamera();
    void mute();
    void unmute();

    void saveState(@NonNull Bundle state);
    void restoreState(@NonNull Bundle state);
    void setLiveVideoBroadcaster(ILiveVideoBroadcaster liveVideoBroadcaster);
}
