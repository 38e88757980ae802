/*
 * Handler that ViewController calls for one registered BaseViewAction subtype.
 */
package com.mirevio.mobcam.ui.base;

public
interface Reaction<T extends BaseViewAction>{
    void reactOnAction(T action);
}
