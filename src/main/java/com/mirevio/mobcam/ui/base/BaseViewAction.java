/*
 * Empty base type for actions dispatched through ViewController and Reaction.
 */
package com.mirevio.mobcam.ui.base;

@SuppressWarnings("unused")
public abstract
class BaseViewAction {
}
