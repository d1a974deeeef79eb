package account;

public final class StringKeys {
    /** The streak of load errors at which the adapter shows a message and stops retrying. */
    public static final int maxRetries = 5;
}
