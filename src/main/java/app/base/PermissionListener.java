package app.base;

/**
 * Permission listener is called with the result of a permission request.
 *     onDenied permission if denied.
 *     onGranted permission if allowed.
 * */
public interface PermissionListener {
    /**
     * Called at most once per batch, and it ends reporting for that batch.
     */
    void onNeverAskAgain(String permission);

    void onDenied(String permission);

    void onRetry(String tag);

    void onGranted(String permission, String tag);
}
