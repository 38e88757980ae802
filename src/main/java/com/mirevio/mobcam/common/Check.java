/*
 * Null-guard and assertion helpers that run or evaluate a callback only when a value is present or
 * a condition holds. They cover both the RxJava 1 function types and the RxJava 2 Action. Only the
 * two methods taking an RxJava 2 Action catch and log a Throwable. All the others let callback
 * exceptions reach the caller.
 */
package com.mirevio.mobcam.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.mirevio.mobcam.util.log.LogUtil;

import io.reactivex.functions.Action;

import java.util.Objects;

import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

public class Check {

    public static void andRun(@Nullable Action action) {
        if (action != null) {
            try {
                action.run();
            } catch (Throwable e) {
                LogUtil.loge(e);
            }
        }
    }

    /**
     * Unlike the Action overload above, an exception thrown by the callback is not caught here.
     */
    public static void andRun(@Nullable Action0 action) {
        if (action != null) {
            action.call();
        }
    }

    public static void andRunSafe(@Nullable Action action) {
        if (action != null) {
            try {
                action.run();
            } catch (Throwable e) {
                LogUtil.loge(e);
            }
        }
    }

    public static <T> void andRun(T entity, @NonNull Action0 action) {
        if (entity != null) {
            action.call();
        }
    }

    /**
     * if first is true action is run
     *
     * @param result     Boolean value
     * @param runAction action to run
     */
    public static void andRun(boolean result, @NonNull Action0 runAction) {
        if (result) {
            runAction.call();
        }
    }

    /**
     * Hands the checked non-null value itself to the callback.
     */
    public static <T> void andRun(T entity, @NonNull Action1<T> action) {
        if (entity != null) {
            action.call(entity);
        }
    }

    public static <T> void andRun(T entity, @NonNull Action1<T> action, @NonNull Action0 elseAction) {
        if (entity != null) {
            action.call(entity);
        } else {
            elseAction.call();
        }
    }

    /**
     * A null condition counts as false, so elseAction runs.
     */
    public static void andRun(Boolean condition, @NonNull Action0 action, @NonNull Action0 elseAction) {
        if (condition != null && condition) {
            action.call();
        } else {
            elseAction.call();
        }
    }

    /**
     * For example, andGet(display, Display::getRotation, () -> 0) yields the rotation when display
     * is non-null and 0 otherwise. The fallback is evaluated only when it is needed.
     */
    public static <T, R> R andGet(T objValue, @NonNull Func1<T, R> action, @NonNull Func0<R> elseAction) {
        if (objValue != null) {
            return action.call(objValue);
        }
        return elseAction.call();
    }

    /**
     * Returns null when objValue is null.
     */
    public static <T, R> R andGet(T objValue, @NonNull Func1<T, R> action) {
        return andGet(objValue, action, () -> null);
    }

    /**
     * A null value gives false even when definedValue is also null.
     */
    public static boolean ifEquals(@Nullable Object value, @Nullable Object definedValue) {
        return value != null && value.equals(definedValue);
    }

    /**
     * Throws IllegalStateException for null, so a missing result fails at this call rather than
     * later.
     */
    @NonNull
    public static <T> T andFailIfNull(@Nullable T obj) {
        if (obj != null) {
            return obj;
        } else {
            throw new IllegalStateException("empty result");
        }
    }

    @NonNull
    public static String andFailIfEmpty(@Nullable String value) {
        // Both null and "" count as empty and throw IllegalArgumentException.
        if (!TextUtils.isEmpty(value)) {
            return value;
        } else {
            throw new IllegalArgumentException("empty value");
        }
    }

    /**
     * For example, first "a" and second "b" runs the action with "b". Equal values or a null
     * second do nothing, while a null first with a non-null second runs.
     */
    public static <T> void notEqualsAndRunWithSecond(@Nullable T first, @Nullable T second, @NonNull Action1<T> action1) {
        if (second != null && !Objects.equals(first, second)) {
            action1.call(second);
        }
    }

    public static boolean nonNull(@Nullable Object obj) {
        return obj != null;
    }

}
