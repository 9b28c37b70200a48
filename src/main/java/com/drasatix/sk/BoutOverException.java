package com.drasatix.sk;

/**
 * Checked exception thrown by Bout when the current period index is past the last period, so
 * callers must handle the end of the bout.
 */
public class BoutOverException extends Exception {

	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	public static final long serialVersionUID = 421L;

    /**
     * Constructs a new {@code Exception} that includes the current stack trace.
     */
    public BoutOverException() {
        super();
    }

    /**
     * Constructs a new {@code BoutOverException} with the current stack trace
     * and the specified detail message.
     *
     * @param detailMessage
     *            the detail message for this exception.
     */
    public BoutOverException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Constructs a new {@code BoutOverException} with the current stack trace
     * and the specified cause.
     *
     * @param throwable
     *            the cause of this exception.
     */
    public BoutOverException(Throwable throwable) {
        super(throwable);
    }

    /**
     * Constructs a new {@code BoutOverException} with the current stack trace,
     * the specified detail message and the specified cause.
     *
     * @param detailMessage
     *            the detail message for this exception.
     * @param throwable
     *            the cause of this exception.
     */
    public BoutOverException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
