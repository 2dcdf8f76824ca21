package viewmodel;

import android.util.Log;

import java.util.List;

/**
 * Reports a payload entry whose variants could not be had; parts is the entry split at '='
 * (balancer, id). The screen shows the variants of the other entries.
 */
public final class ErrorCallback {
    public final List parts;

    public ErrorCallback(List parts) {
        this.parts = parts;
    }

    /**
     * Only logs. The failure reaches neither the view model nor the screen.
     */
    public void d(Throwable error) {
        Log.w("OnlineDetails", "Source " + parts + " failed", error);
    }
}
