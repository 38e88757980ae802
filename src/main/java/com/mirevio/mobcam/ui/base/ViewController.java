/*
 * Dispatches view actions to reactions registered by their exact class, and holds a view set by
 * bindView and cleared by unbindView.
 */
package com.mirevio.mobcam.ui.base;

import android.support.annotation.NonNull;

import com.mirevio.mobcam.common.Check;
import com.mirevio.mobcam.util.log.LogUtil;

import java.util.HashMap;

public abstract
class ViewController<View extends BaseView, ViewAction extends BaseViewAction> {
    public View view;

    /**
     * Keyed by runtime class, so a subclass of a registered action class does not match it.
     */
    private HashMap<Class<? extends ViewAction>, Reaction> reactionMap = new HashMap<>();

    public
    void bindView(View view) {
        this.view = view;
    }

    public
    void unbindView() {
        this.view = null;
    }

    public
    void reactOnAction(@NonNull ViewAction viewAction) {
        // Unregistered actions are logged as an IllegalStateException, not thrown.
        Check.andRun(reactionMap.get(viewAction.getClass()), reaction -> {
            //noinspection unchecked
            reaction.reactOnAction(viewAction);
        }, () -> {
            LogUtil.loge(new IllegalStateException("Action " + viewAction + " is not supported"));
        });
    }

    public
    <T extends ViewAction> void addSupportedAction(Class<T> viewActionClazz, Reaction<T> reaction) {
        // Registering the same class again replaces the earlier reaction.
        reactionMap.put(viewActionClazz, reaction);
    }

}
