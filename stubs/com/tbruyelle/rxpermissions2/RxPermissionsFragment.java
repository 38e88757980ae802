// Part of the rxpermissions2 stand-in: the headless fragment that makes the request and gets its result.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxPermissionsFragment extends Fragment {

    private final SparseArray<ObservableEmitter<Boolean>> mRequests = new SparseArray<>();
    private int mNextRequestCode = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    Observable<Boolean> request(String[] permissions) {
        return Observable.create(emitter -> {
            int requestCode = mNextRequestCode;
            // Request codes cycle through 1 to 255, so several requests can be pending at once,
            // each with its own emitter; rxpermissions2 itself sends every request under one fixed
            // code.
            mNextRequestCode = mNextRequestCode % 0xff + 1;
            mRequests.put(requestCode, emitter);
            requestPermissions(permissions, requestCode);
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        ObservableEmitter<Boolean> emitter = mRequests.get(requestCode);
        if (emitter == null) {
            return;
        }
        mRequests.remove(requestCode);
        // An empty result means the request was interrupted.
        boolean granted = grantResults.length > 0;
        for (int grantResult : grantResults) {
            granted &= grantResult == PackageManager.PERMISSION_GRANTED;
        }
        emitter.onNext(granted);
        emitter.onComplete();
    }
}
