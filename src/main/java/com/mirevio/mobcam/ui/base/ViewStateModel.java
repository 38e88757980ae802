/*
 * Base for view state models: applies StateTransformation steps to a model and converts models to
 * and from JSON with a shared Gson.
 */
package com.mirevio.mobcam.ui.base;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.gson.Gson;

/**
 * base class for view state management;
 */

@SuppressWarnings("unused")
public abstract
class ViewStateModel {

    /**
     * Mirror the android.view.View visibility constants.
     */
    public static final int VISIBLE = View.VISIBLE;
    public static final int INVISIBLE = View.INVISIBLE;
    public static final int GONE = View.GONE;
    public static transient Gson gson = new Gson();

    @SafeVarargs
    public static <Model extends ViewStateModel>
    void applyViewState(Model viewStateModel, StateTransformation<Model>... transformations) {
        // Steps run in argument order; with none, nothing changes.
        for (StateTransformation<Model> transformation : transformations) {
            transformation.transform(viewStateModel);
        }
    }

    public static <T>
    T fromJson(@Nullable String json, @NonNull Class<T> clazz) {
        // A null json string returns null.
        return gson.fromJson(json, clazz);
    }

    @Override
    public
    String toString() {
        // Serializes this model's fields as JSON.
        return gson.toJson(this);
    }
}
