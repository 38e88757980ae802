/*
 * Turns accelerometer and magnetometer readings into a stream of display rotation values. A value
 * is emitted only while the device roll sits clearly inside one orientation band. Sensor listeners
 * are registered when the stream gets a subscriber and unregistered when that subscription is
 * disposed. subscribe() disposes any earlier subscription first, keeping at most one active
 * through this API.
 */
package com.mirevio.mobcam.common;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

public class OrientationSensor implements SensorEventListener {

    /**
     * Keeps the last emitted rotation and replays it to each new subscriber.
     */
    private final BehaviorSubject<Integer> mOrientationSubject;
    /**
     * distinctUntilChanged drops repeats, so a subscriber sees a value only when the rotation
     * changes.
     */
    private final Observable<Integer> mOrientationObservable;

    @Nullable
    private final Display mDisplay;
    @Nullable
    private final SensorManager mSensorManager;

    private Disposable mOrientationSubscribtion;

    public OrientationSensor(@NonNull Context context) {
        this.mOrientationSubject = BehaviorSubject.create();

        // Either service may be missing. The null fallbacks make emission default to ROTATION_0
        // and skip sensor registration.
        this.mDisplay = Check.andGet((WindowManager) context.getSystemService(Context.WINDOW_SERVICE), WindowManager::getDefaultDisplay, () -> null);
        this.mSensorManager = Check.andGet((SensorManager) context.getSystemService(Context.SENSOR_SERVICE), a -> a, () -> null);

        //noinspection ConstantConditions
        this.mOrientationObservable = this.mOrientationSubject
                .doOnSubscribe(d -> Check.andRun(this.mSensorManager, m -> {
                    // Each sensor is registered only if the device has it, and both report into
                    // onSensorChanged.
                    Check.andRun(m.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), s -> m.registerListener(this, s, SensorManager.SENSOR_DELAY_NORMAL));
                    Check.andRun(m.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), s -> m.registerListener(this, s, SensorManager.SENSOR_DELAY_NORMAL));
                }))
                .doOnDispose(() -> Check.andRun(this.mSensorManager, a -> a.unregisterListener(this)))
                .distinctUntilChanged();

    }

    public void subscribe(Consumer<? super Integer> onNext, Consumer<? super Throwable> onError) {
        unsubscribe();
        this.mOrientationSubscribtion = this.mOrientationObservable.subscribe(onNext, onError);
    }

    public void unsubscribe() {
        Check.andRun(this.mOrientationSubscribtion, Disposable::dispose);
        this.mOrientationSubscribtion = null;
    }

    /**
     * Receives the rotation matrix R from getRotationMatrix, while magnetic receives the
     * inclination matrix.
     */
    private final float[] gravity = new float[9];
    private final float[] magnetic = new float[9];
    /**
     * Latest readings from each sensor. Each event updates one array and the other keeps its
     * previous value.
     */
    private final float[] accels = new float[3];
    private final float[] mags = new float[3];
    private final float[] values = new float[3];

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                System.arraycopy(event.values, 0, accels, 0, accels.length);
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                System.arraycopy(event.values, 0, mags, 0, mags.length);
                break;
            default:
                break;
        }

        SensorManager.getRotationMatrix(gravity, magnetic, accels, mags);
        SensorManager.getOrientation(gravity, values);

        // values[2] is the roll in radians. Multiplying by 57.29578 converts it to degrees, so
        // pi/2 gives 90.
        float roll = values[2] * 57.29578F;

        // only report the rotation outside the diagonal zones between orientations
        if ((roll < -150)
                || (roll > -120 && roll < -60)
                || (roll > -30 && roll < 30)
                || (roll > 60 && roll < 120)
                || (roll > 150)) {
            // For example, a roll of 90 lies in the 60..120 band and emits, while a roll of 45
            // falls in the 30..60 gap and emits nothing. The value emitted is the display's
            // current rotation, not the roll.
            this.mOrientationSubject.onNext(Check.andGet(this.mDisplay, Display::getRotation, () -> Surface.ROTATION_0));
        }

    }
}
