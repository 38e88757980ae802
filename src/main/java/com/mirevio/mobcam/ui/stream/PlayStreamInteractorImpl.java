/*
 * Drives the live-stream screen: it runs a render thread for the camera, stages a broadcast with
 * the server, starts the broadcaster on the returned URL, and polls the view count. Each state
 * change is published as a PlayStreamAction on one BehaviorSubject. start creates the render
 * thread and watches linked platforms, and stop tears both down unless a stream is running and
 * overlays are allowed, in which case it only enters background mode. Three atomic flags are
 * shared between the io-thread start pipeline and main-thread callbacks. setLiveVideoBroadcaster
 * must be called before start when audio is off, and before startStream.
 */
package com.mirevio.mobcam.ui.stream;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.f2prateek.rx.preferences.Preference;
import com.mirevio.mobcam.R;
import com.mirevio.mobcam.broadcast.BroadcastHelper;
import com.mirevio.mobcam.common.Check;
import com.mirevio.mobcam.common.Constants;
import com.mirevio.mobcam.common.Prefs;
import com.mirevio.mobcam.common.UIUtils;
import com.mirevio.mobcam.ui.stream.PlayStreamAction.NoAction;
import com.mirevio.mobcam.ui.stream.PlayStreamAction.PlayStreamErrorAction;
import com.mirevio.mobcam.ui.stream.PlayStreamAction.PlayStreamLiveStreamAction;
import com.mirevio.mobcam.ui.stream.PlayStreamAction.PlayStreamMuxerStatusAction;
import com.mirevio.mobcam.ui.stream.PlayStreamAction.PlayStreamPreviewStreamAction;
import com.mirevio.mobcam.ui.stream.PlayStreamAction.PlayStreamStartFailAction;
import com.mirevio.mobcam.ui.stream.PlayStreamAction.PlayStreamStartingStreamAction;
import com.mirevio.mobcam.ui.stream.PlayStreamAction.PlayStreamUpdateSocialPlatformsAction;
import com.mirevio.mobcam.ui.stream.PlayStreamAction.PlayStreamUpdateViewCountAction;
import com.mirevio.mobcam.ui.stream.rendering.ILiveVideoBroadcaster;
import com.mirevio.mobcam.ui.stream.rendering.RenderThread;
import com.mirevio.mobcam.util.log.LogUtil;
import com.mirevio.mirevio.analytics.AnalyticsHelper;
import com.mirevio.mirevio.data.api.BroadcastApi;
import com.mirevio.mirevio.data.api.UserApi;
import com.mirevio.mirevio.data.model.User;
import com.mirevio.mirevio.social.FacebookPage;
import com.mirevio.mirevio.social.Platform;
import com.mirevio.mirevio.social.RealmUser;

import io.antmedia.android.broadcaster.network.IMediaMuxer;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import static com.mirevio.mirevio.social.Platform.MIREVIO;

public class PlayStreamInteractorImpl implements PlayStreamInteractor, IMediaMuxer.OnMuxerStatusChanged {
    private static final String TAG = "PlayStreamInteractorImpl";

    /**
     * Bundle keys used only by saveState and restoreState.
     */
    private static final String STATE_FACING_BACK = "state_facing_back";
    private static final String STATE_WITH_AUDIO = "state_with_audio";

    private ILiveVideoBroadcaster mLiveVideoBroadcaster;

    private Context mContext;
    private RenderThread mRenderThread;

    /**
     * Set once startBroadcasting succeeds and the start was neither canceled nor made inactive. It
     * is the value startStreamWithUrl returns.
     */
    private  final AtomicBoolean mRecordingEnabled = new AtomicBoolean(false);
    /**
     * Set when the start pipeline is subscribed, and cleared only after stopBroadcasting returns
     * true. A stream that went live therefore still has it set.
     */
    private final AtomicBoolean mPreparingToStream = new AtomicBoolean(false);
    /**
     * Marks a stop requested while preparing. The pipeline filter, its unsubscribe and error
     * handlers and startStreamWithUrl all check it, and it is reset together with
     * mPreparingToStream.
     */
    private final AtomicBoolean mStreamCanceled = new AtomicBoolean(false);
    /**
     * Holds the single start pipeline. The composite keeps the subscription even after the
     * one-shot timer chain completes, so it stays non-empty until stopStream clears it.
     */
    private final CompositeSubscription mStartStreamSubscription = new CompositeSubscription();
    private Subscription mBroadcastInfoSubscription;
    private Subscription mLinkedPlatformsSubscription;
    private SurfaceHolder mSurfaceHolder;
    private boolean mIsActive = false;
    private boolean mCameraFacingBack = false;
    private boolean mWithAudio = true;
    /**
     * True while the stream keeps running after stop. Errors then force a full stop instead of
     * stopping only the broadcast.
     */
    private boolean mBackgroundMode;
    private BehaviorSubject<PlayStreamAction> streamStatePublishSubject;
    private List<String> mDestinations;
    /**
     * Wall-clock time when the stream went live. start republishes it so the screen can resume its
     * elapsed time.
     */
    private long mStartTimestamp;

    private Prefs mPrefs;
    private UserApi mUserApi;
    private BroadcastApi mBroadcastApi;
    private Preference<List<RealmUser>> mRealmUserPref;
    private Preference<List<FacebookPage>> mFBPagePref;
    private Preference<Set<Platform>> mDisabledPlatforms;
    private AnalyticsHelper mAnalyticsHelper;

    @Inject
    PlayStreamInteractorImpl(@NonNull Prefs prefs
                            , @NonNull UserApi userApi
                            , @NonNull BroadcastApi broadcastApi
                            , @NonNull Preference<List<RealmUser>> realmUserPref
                            , @NonNull Preference<List<FacebookPage>> fbPagePref
                            , @NonNull Preference<Set<Platform>> disabledPlatforms
                            , @NonNull AnalyticsHelper analyticsHelper
                            , @NonNull Context context) {
        mPrefs = prefs;
        mUserApi = userApi;
        mBroadcastApi = broadcastApi;
        mRealmUserPref = realmUserPref;
        mFBPagePref = fbPagePref;
        mDisabledPlatforms = disabledPlatforms;
        mAnalyticsHelper = analyticsHelper;
        streamStatePublishSubject = BehaviorSubject.create();
        mContext = context;
        streamStatePublishSubject = BehaviorSubject.create();
        // Seeds the subject so the first subscriber immediately receives the preview state.
        streamStatePublishSubject.onNext(new PlayStreamPreviewStreamAction());
    }

    @Override
    public BehaviorSubject<PlayStreamAction> getStreamStateSubject() {
        return streamStatePublishSubject;
    }

    @Override
    public void start() {
        mBackgroundMode = false;
        // Only the background branch of stop leaves mIsActive true, and that branch requires a
        // stream in progress. Re-entering therefore republishes the live action instead of
        // building a second render thread.
        if (!mIsActive) {
            mIsActive = true;
            updateLinkedPlatforms();
            createRenderThread();
        }else {
            streamStatePublishSubject.onNext(new PlayStreamLiveStreamAction(mStartTimestamp));
        }
    }

    @Override
    public User getUser() {
        return mPrefs.getUser();
    }

    @Override
    public void stop() {
        stop(false);
    }

    private void stop(boolean force) {
        // Background mode needs all three: no force, a start pipeline present, and
        // UIUtils.canDrawOverlays returning true.
        if (!force && isStreamInProgress() && UIUtils.canDrawOverlays(mContext)) {
            // Keep the stream running in the background
            mBackgroundMode = true;
        }else{
            mIsActive = false;
            Check.andRun(mLinkedPlatformsSubscription, Subscription::unsubscribe);
            // Because mPreparingToStream stays set while live, this stops live streams as well as
            // ones still starting.
            if(mPreparingToStream.get() || force) {
                stopStream();
            }
            destroyRenderThread();
        }
        // Published in both branches.
        streamStatePublishSubject.onNext(new NoAction());
    }

    private void updateLinkedPlatforms() {
        // Emits on preference changes, on disabled-platform changes mapped to the current user
        // list, and on the server fetch. Each emission rebuilds the map and publishes it with the
        // current disabled set. Any error is logged and ends the subscription.
        mLinkedPlatformsSubscription = Observable.merge(mRealmUserPref.asObservable()
                            , mDisabledPlatforms.asObservable().map(s -> mRealmUserPref.get())
                            , mUserApi.getRealmUsers())
                .flatMap(this::buildLinkedPlatformsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(realmUserMap -> streamStatePublishSubject
                                .onNext(new PlayStreamUpdateSocialPlatformsAction(realmUserMap
                                                                                , getDisabledPlatforms()))
                        , LogUtil::loge);
    }

    @NonNull
    private Observable<Map<Platform, RealmUser>> buildLinkedPlatformsMap(@Nullable List<RealmUser> realmUsers) {
        // A null list becomes empty. MIREVIO is always added, so the map is never empty. toMap
        // keeps the last user for a repeated realm.
        if(realmUsers == null) {
            realmUsers = new ArrayList<>();
        }
        realmUsers.add(new RealmUser(MIREVIO, MIREVIO.name()));
        return Observable.from(realmUsers)
                .toMap(u -> u.realm
                        , u -> u
                        , HashMap::new);
    }

    @Override
    @NonNull
    public Observable<String> getStreamUrl() {
        // Example: linked realms FACEBOOK and TWITCH, with TWITCH disabled, give destinations
        // ["facebook"] if FACEBOOK is supported. fbPage is set for any linked FACEBOOK realm, even
        // a disabled one, and falls back to "self" when the preference yields an empty id.
        List<RealmUser> realmUsers = mRealmUserPref.get();
        String fbPage = null;
        // Replaced on each call. getDestinations and the analytics calls read this list.
        mDestinations = new ArrayList<>();
        Set<Platform> disabledPlatforms = getDisabledPlatforms();
        if (realmUsers != null && !realmUsers.isEmpty()) {
            for (RealmUser realmUser : realmUsers) {
                if (!disabledPlatforms.contains(realmUser.realm) && BroadcastHelper.getSupportedPlatforms().contains(realmUser.realm)) {
                    mDestinations.add(realmUser.realm.name().toLowerCase());
                }
                if (Platform.FACEBOOK.equals(realmUser.realm)) {
                    fbPage = BroadcastHelper.getFaceBookPageId(mFBPagePref.get());
                    if (TextUtils.isEmpty(fbPage)) {
                        fbPage = "self";
                    }
                }
            }
        }

        // The server's broadcast id and the stored stream key are combined by
        // BroadcastHelper.getBroadcastUrl into the publish URL.
        return mBroadcastApi.stageBroadcast(mPrefs.getBroadcastTitle()
                                            , mPrefs.getBroadcastDescription()
                                            , 0, 0, fbPage
                                            , mDestinations)
                .map(stagedBroadcastResponse -> BroadcastHelper.getBroadcastUrl(stagedBroadcastResponse.broadcastId
                        ,mPrefs.getStreamKey()));
    }

    @Override
    public List<String> getDestinations() {
        return mDestinations;
    }

    @Override
    public void switchCamera() {
        // Toggled even with no live render thread, so the choice carries to the next thread and to
        // saveState.
        mCameraFacingBack = !mCameraFacingBack;
        if(mRenderThread != null && mRenderThread.isAlive()) {
            mRenderThread.getHandler().switchCamera();
        }
        mAnalyticsHelper.cameraSwitch(mCameraFacingBack);
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder){
        LogUtil.logd(TAG, "surfaceCreated " + holder);

        Check.andRun(mLiveVideoBroadcaster, b -> b.hidePreview());

        mSurfaceHolder = holder;
        Check.andRun(mRenderThread, t ->  t.getHandler().sendSurfaceAvailable(mSurfaceHolder, true));
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        if(mIsActive) {
            // Zero-sized changes are dropped, and changes are ignored while inactive.
            if(mRenderThread != null && (width + height) > 0) {
                mRenderThread.getHandler().sendSurfaceChanged(format, width, height);
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        LogUtil.logd(TAG, "surfaceDestroyed " + holder + " | " + mSurfaceHolder);
        // The render thread releases the surface first. While active, the broadcaster is then
        // asked to show a preview from the render thread in its place.
        Check.andRun(mRenderThread, t -> t.getHandler().sendSurfaceDestroyed(holder));

        if(mIsActive) {
            Check.andRun(mLiveVideoBroadcaster, b -> b.showPreview(mRenderThread));
        }
        mSurfaceHolder = null;
    }

    @Override
    public void setLiveVideoBroadcaster(ILiveVideoBroadcaster liveVideoBroadcaster) {
        mLiveVideoBroadcaster = liveVideoBroadcaster;
    }

    private Set<Platform> getDisabledPlatforms() {
        // A null preference value becomes a new empty set, so callers can call contains safely.
        return Check.andGet(mDisabledPlatforms.get(), s -> s, HashSet::new);
    }

    private boolean isStreamInProgress() {
        return mStartStreamSubscription.hasSubscriptions();
    }

    @Override
    public void startStream() {
        if(!isStreamInProgress()) {
            // Waits half of Constants.COUNTDOWN, stages the broadcast and starts broadcasting off
            // the main thread. Back on the main thread it passes on only if the broadcaster is
            // connected and the start was not canceled. The boolean from startStreamWithUrl is
            // replaced by isConnected.
            mStartStreamSubscription.add(Observable.timer (Constants.COUNTDOWN/2, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .flatMap(x -> getStreamUrl())
                    .flatMap(url -> Observable.fromCallable(() -> startStreamWithUrl(url)))
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(s -> mLiveVideoBroadcaster.isConnected())
                    .filter(s -> s && !mStreamCanceled.get())
                    .doOnSubscribe(() -> {
                        mPreparingToStream.set(true);
                        streamStatePublishSubject.onNext(new PlayStreamStartingStreamAction());
                    })
                    .doOnUnsubscribe(() -> {
                        // This runs on completion and when stopStream clears the composite. After
                        // a cancel it re-enters stopStream from within that clear.
                        if(mStreamCanceled.get()) {
                            stopStream();
                        }
                    })
                    .subscribe(s -> {
                        mStartTimestamp = System.currentTimeMillis();
                        streamStatePublishSubject.onNext(new PlayStreamLiveStreamAction(mStartTimestamp));
                        mAnalyticsHelper.live(true, getDestinations());
                        startUpdateBroadcastInfo();
                        LogUtil.logd(TAG, "publish to " + s);
                    }, e -> {

                        LogUtil.loge(e);
                        // A canceled start's error is only logged. Otherwise the broadcast is
                        // stopped and the error published.
                        if(mStreamCanceled.get()) {
                            e.printStackTrace();
                        }else {
                            stopStream();
                            streamStatePublishSubject.onNext(new PlayStreamErrorAction(e));
                        }
                    }));
        }
    }

    private void startUpdateBroadcastInfo() {
        // Polls immediately and then every 5 seconds. Null or empty results are skipped, and the
        // first broadcast's currentViewers is published. An error is logged and ends polling.
        mBroadcastInfoSubscription = Observable.interval(0
                                            , 5
                                            , TimeUnit.SECONDS
                                            , Schedulers.computation())
                .observeOn(Schedulers.io())
                .flatMap(t -> mBroadcastApi.getUserBroadcasts(getUser().id, 0, 1))
                .filter(Check::nonNull)
                .filter(b -> b.size() > 0)
                .map(b -> b.get(0))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(broadcast -> streamStatePublishSubject.onNext(new PlayStreamUpdateViewCountAction(broadcast.currentViewers))
                            , LogUtil::loge);
    }

    @Override
    public void stopStream() {
        mBackgroundMode = false;
        // Cancellation is marked only while a start is pending, so the pipeline and
        // startStreamWithUrl can see it.
        if(mPreparingToStream.get()) {
            mStreamCanceled.set(true);
        }
        Check.andRun(mBroadcastInfoSubscription, s -> s.unsubscribe());
        // clear, rather than unsubscribe, keeps the composite usable for the next startStream and
        // makes isStreamInProgress false.
        mStartStreamSubscription.clear();
        if(mRecordingEnabled.get() || mStreamCanceled.get()) {
            mRecordingEnabled.set(false);
        }
        // The flags and the preview state are reset only if the broadcaster reports the stop
        // succeeded. Otherwise mPreparingToStream and mStreamCanceled stay set.
        if(mLiveVideoBroadcaster != null && mLiveVideoBroadcaster.stopBroadcasting()) {
            mPreparingToStream.set(false);
            mStreamCanceled.set(false);
            streamStatePublishSubject.onNext(new PlayStreamPreviewStreamAction());
            mAnalyticsHelper.live(false, getDestinations());
        }
    }

    private void createRenderThread() {
        // A repeat call keeps the existing thread and only logs.
        if(mRenderThread != null) {
            LogUtil.loge(TAG, "renderThread is not null");
            return;
        }
        // A camera error goes through stopStream(int), which also shows a toast.
        mRenderThread = new RenderThread(mContext, mCameraFacingBack, e -> {
            stopStream(R.string.error_camera_disconnected);
        });
        mRenderThread.setName("Mobcam Render");
        mRenderThread.start();
        mRenderThread.waitUntilReady();

        // Hands over a surface that was created before the thread existed.
        if(mSurfaceHolder != null) {
            mRenderThread.getHandler().sendSurfaceAvailable(mSurfaceHolder, false);
        }
        // Reapplies a saved mute. The broadcaster is used here without a null check.
        if(!mWithAudio) {
            mLiveVideoBroadcaster.mute();
        }
    }

    private void destroyRenderThread() {
        Check.andRun(mRenderThread, r -> {
            r.shutdown();
            // The reference is dropped only after the thread has released its resources.
            r.waitUntilReleased();
        });
        mRenderThread = null;
    }

    private void stopStream(@StringRes int messageId) {
        // In background mode the whole session is force-stopped; otherwise only the broadcast. The
        // toast is shown either way.
        if(mBackgroundMode) {
            stop(true);
        }else {
            stopStream();
        }
        Toast.makeText(mContext, messageId, Toast.LENGTH_LONG).show();
    }

    /**
     * Runs on the io thread inside the start pipeline. Every early exit returns false, and an
     * already-recording call returns true without doing anything.
     */
    private boolean startStreamWithUrl(@NonNull String url) {
        if(mRenderThread == null) {
            LogUtil.loge(TAG, "mRenderThread is empty");
            return false;
        }
        // The URL carries the stream key, so it is not logged
        LogUtil.logd(TAG, "startStream");

        if (mRenderThread.getHandler() != null) {
            if (!mRecordingEnabled.get()) {
                if(mLiveVideoBroadcaster != null) {
                    if (!mLiveVideoBroadcaster.isConnected()) {
                        mLiveVideoBroadcaster.init(mRenderThread);
                        mLiveVideoBroadcaster.setOnMuxerStatusChanged(this);
                        mRenderThread.setVideoBroadcaster(mLiveVideoBroadcaster);
                        if (mLiveVideoBroadcaster.startBroadcasting(url, mWithAudio, Constants.MAX_AUDIO_BITRATE)) {
                            // If stop was requested or the screen went inactive during the
                            // connect, the new broadcast is stopped instead of marked as
                            // recording.
                            if(!mStreamCanceled.get() && mIsActive) {
                                mRecordingEnabled.set(true);
                            }else{
                                stopStream();
                            }
                        }else{
                            // A failed start publishes the start-fail action before stopping.
                            streamStatePublishSubject.onNext(new PlayStreamStartFailAction());
                            stopStream();
                        }
                    } else
                        LogUtil.loge(TAG, "Streaming not finished yet");
                }else {
                    LogUtil.loge(TAG, "mLiveVideoBroadcaster is empty!!!");
                }
            }
        } else {
            LogUtil.loge(TAG, "RenderHandler is empty!");
        }
        return mRecordingEnabled.get();
    }

    @Override
    public void mute() {
        // The flag is set before the null check so a later startBroadcasting and
        // createRenderThread use it.
        mWithAudio = false;
        if(mLiveVideoBroadcaster == null) {
            return;
        }
        mLiveVideoBroadcaster.mute();
    }

    @Override
    public void unmute() {
        mWithAudio = true;
        if(mLiveVideoBroadcaster == null) {
            return;
        }
        mLiveVideoBroadcaster.unmute();
    }

    @Override
    public void saveState(@NonNull Bundle outState) {
        // Only camera facing and audio are kept across recreation.
        outState.putBoolean(STATE_FACING_BACK, mCameraFacingBack);
        outState.putBoolean(STATE_WITH_AUDIO, mWithAudio);
    }

    @Override
    public void restoreState(@NonNull Bundle savedInstanceState) {
        // The defaults match the fields' initial values.
        mCameraFacingBack = savedInstanceState.getBoolean(STATE_FACING_BACK, false);
        mWithAudio = savedInstanceState.getBoolean(STATE_WITH_AUDIO, true);
    }

    @Override
    public void onStatusChanged(boolean prepared, boolean error) {
        // A muxer error in background mode forces a full stop with a toast. The status is
        // published in every case.
        if(error && mBackgroundMode) {
            stopStream(R.string.error_pure_internet_w_desc);
        }
        streamStatePublishSubject.onNext(new PlayStreamMuxerStatusAction(prepared, error));
    }
}
