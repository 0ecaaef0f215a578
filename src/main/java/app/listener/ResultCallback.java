/*
 * Returns a request's error or response string, tagged by requestCode.
 */
package app.listener;

public interface ResultCallback {

    void onFailure(int requestCode, String error);

    void onResponse(int requestCode, String response);
}
