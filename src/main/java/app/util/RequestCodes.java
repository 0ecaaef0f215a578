/*
 * Hands out request codes 1, 2, 3 and so on; the method is synchronized, so two concurrent callers
 * never get the same code.
 */
package app.util;

public final class RequestCodes {
    private static int code;

    public static synchronized int nextCode() {
        return ++code;
    }
}
