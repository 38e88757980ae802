/*
 * Decides where the app goes on launch, and ends by opening the stream player once it can. After a
 * short delay on each resume, it checks connectivity. It then registers a signed-in user who has
 * no stored username, shows onboarding to guests and missing users, or asks for runtime and
 * overlay permissions before starting PlayStreamActivity and finishing. All async work shares one
 * CompositeSubscription; checkNetwork empties it before scheduling and onPause empties it, so only
 * one delayed check is pending at a time. The isSaved flag is written in onSaveInstanceState and
 * read back in onCreate, and it suppresses the app-open event and the onboarding swap after
 * recreation.
 */
package com.mirevio.mobcam.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.afollestad.materialdialogs.MaterialDialog;
import com.f2prateek.rx.preferences.Preference;
import com.mirevio.mobcam.R;
import com.mirevio.mobcam.common.Check;
import com.mirevio.mobcam.common.Constants;
import com.mirevio.mobcam.common.Prefs;
import com.mirevio.mobcam.ui.auth.OnAuthFinish;
import com.mirevio.mobcam.ui.base.BaseActivity;
import com.mirevio.mobcam.ui.onboarding.GetStartedFragment;
import com.mirevio.mobcam.ui.onboarding.OnboardingFragment;
import com.mirevio.mobcam.ui.stream.PlayStreamActivity;
import com.mirevio.mobcam.util.log.LogUtil;
import com.mirevio.mirevio.analytics.AnalyticsHelper;
import com.mirevio.mirevio.data.api.OnboardingApi;
import com.mirevio.mirevio.data.model.User;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MainActivity extends BaseActivity implements
        ViewTreeObserver.OnGlobalLayoutListener, OnAuthFinish {

    /**
     * Request code that routes the overlay settings screen's result back into onActivityResult.
     */
    private static final int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 9119;

    /**
     * Only start() puts this extra; its presence marks an in-app relaunch, which onCreate keeps
     * out of the app-open event.
     */
    private static final String EXTRA_STARTED_FROM_THE_APP = "STARTED_FROM_APP";
    private static final String ALREADY_CREATED = "created";

    @Inject
    AnalyticsHelper analyticsHelper;
    @Inject
    Preference<User> myUserPref;
    @Inject
    OnboardingApi onboardingApi;
    @Inject
    Prefs prefs;
    CompositeSubscription subscriptions = new CompositeSubscription();
    MaterialDialog permissionDialog;
    private OnboardingFragment onboardingFragment;
    private GetStartedFragment getStartedFragment;
    /**
     * True when this instance was rebuilt from saved state; onResume clears it once the container
     * holds no fragment.
     */
    private boolean isSaved;

    /**
     * CLEAR_TOP with NEW_TASK drops any activities above an existing instance, and the extra keeps
     * this relaunch from being reported as an app open.
     */
    public static void start(@NonNull Context context) {
        context.startActivity(new Intent(context, MainActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NO_ANIMATION)
                .putExtra(EXTRA_STARTED_FROM_THE_APP, true));
    }

    @Override
    protected void bindView() {
    }

    @Override
    protected void unbindView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState != null) {
            isSaved = savedInstanceState.getBoolean(ALREADY_CREATED);
        }
        // Example: a launcher start on a fresh process has neither the extra nor saved state and
        // is reported; after a rotation ALREADY_CREATED is true, so nothing is sent.
        if (!getIntent().hasExtra(EXTRA_STARTED_FROM_THE_APP) && !isSaved) {
            analyticsHelper.appOpen(myUserPref.get());
        }
    }

    @Override
    public void onGlobalLayout() {
        // The listener is removed before the check so later layout passes do not schedule more
        // checks; isAlive is tested because a dead observer throws on removal.
        ViewTreeObserver obs = getWindow().getDecorView().getViewTreeObserver();
        if(obs.isAlive()) {
            obs.removeOnGlobalLayoutListener(this);
        }
        checkNetwork(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check runs on every resume, also after recreation, since onPause cancels a pending
        // one. A restored screen keeps isSaved, so onboarding does not reset it.
        isSaved &= getSupportFragmentManager().findFragmentById(R.id.main_container) != null;
        checkNetwork(true);
    }

    @Override
    protected void onPause() {
        // Cancels a pending delayed check or an in-flight registration so their callbacks cannot
        // touch the UI while paused; onResume schedules a fresh check.
        subscriptions.clear();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Before any get-started screen exists, back resets the first-start flag and shows
        // onboarding instead of leaving; after that, the fragment gets the first chance to consume
        // back.
        if (getStartedFragment == null) {
            prefs.clearFirstStart();
            onboarding();
        } else if (!getStartedFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @SuppressLint("CheckResult")
    protected void checkPermissions() {
        // The container stays hidden for the rest of this path: success ends in done(), and denial
        // only offers retry or exit.
        findViewById(R.id.main_container).setVisibility(View.GONE);
        // Skips a new request while the denial dialog is up, so repeated resumes do not stack
        // system prompts under it.
        if (permissionDialog == null || !permissionDialog.isShowing()) {
            new RxPermissions(this)
                    .request(
                            Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CHANGE_WIFI_STATE,
                            Manifest.permission.CHANGE_WIFI_MULTICAST_STATE
                    )
                    .subscribe(granted -> {
                        // RxPermissions folds the five answers into one value, which is true only
                        // when every permission was granted.
                        if (!granted) {
                            showPermissionDeniedMessage();
                        } else {
                            checkOverlayPermission();
                        }
                    }, this::handleError);
        }
    }

    protected void checkOverlayPermission() {
        // The overlay permission is a runtime setting only from API 23; on older devices, or when
        // it is already allowed, the flow goes straight to done().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !Settings.canDrawOverlays(getApplicationContext())) {
            final Intent pageIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
            // If no activity handles the settings intent, the overlay step is skipped and the
            // stream starts anyway.
            if (pageIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(pageIntent, ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE);
                return;
            }
        }
        done();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Proceeds regardless of resultCode and without rechecking canDrawOverlays.
        if (requestCode == ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE) {
            done();
        }
    }

    private void done() {
        // Hands off to the stream player and removes this screen, so back does not return here.
        PlayStreamActivity.start(MainActivity.this);
        finish();
    }

    protected void showPermissionDeniedMessage() {
        permissionDialog = buildDialog()
                .content(R.string.error_permission_not_granted)
                .positiveText(android.R.string.ok)
                .onPositive((dialog, which) -> {
                    // Dismissing first lets the isShowing guard in checkPermissions pass, so the
                    // retry actually issues a new request.
                    permissionDialog.dismiss();
                    checkPermissions();
                })
                .negativeText(R.string.exit)
                .onNegative((dialog, which) -> finish())
                .show();
    }

    private void checkNetwork(boolean withDelay) {
        subscriptions.clear();
        // The timer waits on the io scheduler and delivers on the main thread, where dialogs and
        // fragment transactions are allowed; with withDelay false it fires at once.
        subscriptions.add(Observable.timer(withDelay ? Constants.UI_OPERATION_DELAY : 0, TimeUnit.MILLISECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(e -> {
                    if (isInternetAvailable()) {
                        maybeRegisterUser();
                    } else {
                        showNoInternetErrorMessage();
                    }
                }));
    }

    protected void showNoInternetErrorMessage() {
        // finish is passed as the error dialog's callback; the runOnUiThread wrap keeps this
        // method callable from any thread.
        runOnUiThread(() -> showError(R.layout.layout_error_dalog, R.string.error_pure_internet,
                R.string.error_pure_internet_desc, this::finish));
    }

    private boolean isInternetAvailable() {
        // The active network must exist, be available and be connected; the last supplier supplies
        // false as the fallback result.
        return Check.andGet(
                (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE),
                cm -> {
                    NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
                    return activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected();
                }, () -> false);
    }

    private void maybeRegisterUser() {
        User user = myUserPref.get();
        // A signed-in non-guest without a stored username is registered first; guests and missing
        // users get onboarding, except over a screen restored after recreation.
        if (user != null && !user.isGuest()) {
            if (TextUtils.isEmpty(prefs.getUser().username)) {
                registerUser(user);
            } else {
                checkPermissions();
            }
        } else {
            Check.andRun(!isSaved, this::onboarding);
        }
    }


    private void onboarding() {
        // Both fragments are created lazily and reused, so repeated calls put the same instances
        // back into the container.
        if (onboardingFragment == null) {
            onboardingFragment = new OnboardingFragment();
        }
        // isFirstStart chooses between the onboarding fragment and the get-started fragment, and
        // replace removes whichever one was shown before.
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(R.id.main_container,
                        prefs.isFirstStart() ? onboardingFragment : getGetStartedFragment())
                .commit();
    }

    private GetStartedFragment getGetStartedFragment() {
        if (getStartedFragment == null) {
            getStartedFragment = GetStartedFragment.newInstance();
        }
        return getStartedFragment;
    }

    private void registerUser(@NonNull User user) {
        // A failed channel fetch is logged and the user passes through without a new key, so a
        // network error still leads to saving and the permission check.
        subscriptions.add(onboardingApi.getChannelList()
                .map(userChannels -> {
                    if (!userChannels.isEmpty()) {
                        // only the first channel's stream key is used
                        user.streamKey = userChannels.get(0).streamKey;
                    }
                    return user;
                })
                .onErrorReturn((e) -> {
                    LogUtil.loge(e);
                    return user;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(savedUser -> {
                            prefs.saveUser(user);
                            checkPermissions();
                        }, e -> {
                            showRegistrationErrorMessage();
                            LogUtil.loge(e);
                        })
        );
    }

    private void showRegistrationErrorMessage() {
        buildDialog().content(R.string.unknown_error)
                .negativeText(R.string.try_later)
                .onNegative((dlg, action) -> finish())
                .show();
    }

    @Override
    public void onAuthFinished() {
        // Re-runs the delayed check after sign-in so the user from the auth flow goes through
        // maybeRegisterUser.
        checkNetwork(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Lets the recreated instance skip the app-open report and onboarding over a restored
        // screen.
        outState.putBoolean(ALREADY_CREATED, true);
        super.onSaveInstanceState(outState);
    }
}
