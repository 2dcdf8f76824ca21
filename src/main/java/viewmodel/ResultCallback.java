package viewmodel;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

import ru.welbero.kinotrend.model.Media;

/**
 * Receives one source's variants on its worker thread and hands them to the view model.
 */
public final class ResultCallback {
    public final OnlineViewModel model;

    public ResultCallback(OnlineViewModel model) {
        this.model = model;
    }

    /**
     * Each batch is set on the main thread by its own message: postValue would keep only the last of
     * two batches that arrive before the main thread runs, and the screen appends every batch.
     */
    public void deliver(List<Media.MediaItem> items) {
        // Each call makes its own Handler, but all of them post to the one main looper, so batches
        // are set in call order.
        new Handler(Looper.getMainLooper()).post(() -> model.items.setValue(items));
    }
}
