/*
 * Unchecked exception that request with() methods throw for malformed or invalid extras when their
 * throwsExceptions flag is set, so callers need no throws clause.
 */
package com.mirevio.drc.exception;

public class InvalidRenderParameterException extends RuntimeException
{
    public InvalidRenderParameterException(String message)
    {
        super(message);
    }

    public InvalidRenderParameterException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public InvalidRenderParameterException(Throwable cause)
    {
        super(cause);
    }
}
