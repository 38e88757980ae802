// Part of the RxPaparazzo stand-in: the headless fragment that starts the picker and gets its result.
package com.miguelbcr.ui.rx_paparazzo2;

import android.app.Instrumentation.ActivityResult;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import io.reactivex.ObservableEmitter;

public class RxPaparazzoFragment extends Fragment {

    private static final String TAG = "RxPaparazzo";
    private static final int REQUEST_CODE = 0x5a;

    private ObservableEmitter<ActivityResult> mEmitter;

    static void start(FragmentActivity activity, Intent intent, ObservableEmitter<ActivityResult> emitter) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        RxPaparazzoFragment fragment = (RxPaparazzoFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPaparazzoFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        fragment.mEmitter = emitter;
        try {
            fragment.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            fragment.mEmitter = null;
            emitter.onError(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ObservableEmitter<ActivityResult> emitter = mEmitter;
        if (requestCode != REQUEST_CODE || emitter == null) {
            return;
        }
        mEmitter = null;
        emitter.onNext(new ActivityResult(resultCode, data));
        emitter.onComplete();
    }
}
