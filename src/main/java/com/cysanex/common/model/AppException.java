/*
 * An application error that carries an ErrorType, a message and a cause in public fields.
 */
package com.cysanex.common.model;

public class AppException extends Exception {
    static final long serialVersionUID = -6919240417171325241L;

    public ErrorType type;
    public String message;
    public Throwable cause;

    public AppException(ErrorType type, String message) {
        this(type, message, null);
    }

    /**
     * The message and cause are also passed to the Exception constructor, so getMessage and
     * getCause return them.
     */
    public AppException(ErrorType type, String message, Throwable cause) {
        super(message, cause);
        this.type = type;
        this.message = message;
        this.cause = cause;
        // The fixed fallback text replaces the message only when both message and cause are null.
        if (cause == null && message == null)
            this.message = "Unknown error!!!";
    }

    @Override
    public String toString() {
        return this.message + "\n" + (this.cause == null ? "" : this.cause.toString());
    }
}
