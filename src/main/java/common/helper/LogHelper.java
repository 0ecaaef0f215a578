package common.helper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class LogHelper {
    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attach, String msg) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }
}
