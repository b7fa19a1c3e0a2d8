/*
 * Checked exception that keeps its own message and cause fields. When both are null, the message
 * falls back to a fixed text. toString prints the message, a newline, and then the cause's text or
 * nothing.
 */
package app.model;

public class AppException 
extends 
	Exception 
{
	public static final long serialVersionUID = -6919240417171325241L;
	public String message;
	public Throwable cause;

	public AppException(ErrorType type, String message) {
		this(type, message, null);
	}

	public AppException(ErrorType type, String message, Throwable cause) {
		// The fallback message only changes the field. The superclass still receives null.
		super(message, cause);
		this.message = message;
		this.cause = cause;

		// Make sure at least one of these two are filled with something
		if (cause == null && message == null)
			this.message = "Unknown error!!!";
	}

	@Override
	public String toString() {
		// With message "x" and no cause, this gives "x\n".
		return message + "\n" + (cause == null ? "" : cause.toString());
	}

}
