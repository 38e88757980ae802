/*
 * Holds the debug and throw flags shared by request types; subclasses read them when validating
 * extras, and the setters can change them after construction.
 */
package com.mirevio.drc.request;

public abstract class AbstractRequest
{
    protected boolean isDebuggable = false;
    protected boolean throwsExceptions = false;

    public AbstractRequest() { }

    public AbstractRequest(boolean isDebuggable, boolean throwsExceptions)
    {
        this.isDebuggable = isDebuggable;
        this.throwsExceptions = throwsExceptions;
    }

    public void debug(boolean flag)
    {
        isDebuggable = flag;
    }

    public void throwErrors(boolean flag)
    {
        throwsExceptions = flag;
    }
}
