package com.mirevio.mobcam.ui.base;

/**
 * renders a view state model
 */
public
interface ViewRenderer<T extends ViewStateModel> {
    /**
     * Updates the view to match the given model.
     */
    void render(T model);
}
