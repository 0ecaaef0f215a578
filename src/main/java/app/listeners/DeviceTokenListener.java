package app.listeners;

import android.util.Log;

import com.solsavan.activity.SplashActivity;

public final class DeviceTokenListener<TResult> implements b.g.a.b.g.c<b.g.b.m.a> {

    public final SplashActivity activity;

    public DeviceTokenListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(b.g.a.b.g.h_2<b.g.b.m.a> task) {
        if (!task.k()) {
            Log.e(activity.tag, "getInstanceId failed", task.h());
        } else {
            b.g.b.m.a result = task.i();
            String deviceToken = result != null ? result.a() : null;
            if (deviceToken == null) throw new NullPointerException();
            activity.prefs.edit().putString("deviceToken", deviceToken).apply();
            Log.d(activity.tag, deviceToken);
        }
    }
}
