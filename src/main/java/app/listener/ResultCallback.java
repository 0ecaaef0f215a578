package app.listener;

public interface ResultCallback {

    void onSuccess(int id, String message);

    void onMessage(int id, String message);
}
