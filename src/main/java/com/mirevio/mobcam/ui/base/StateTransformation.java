/*
 * One mutation step on a ViewStateModel, run in order by applyViewState.
 */
package com.mirevio.mobcam.ui.base;

public
interface StateTransformation<T extends ViewStateModel> {
    void transform(T model);
}
