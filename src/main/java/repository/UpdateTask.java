package repository;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import ru.welbero.kinotrend.App;
import ru.welbero.kinotrend.R;
import ru.welbero.kinotrend.model.Upd;

import settings.SettingsStore;

/**
 * Work of the repository run on a worker thread, chosen by mode. Mode 1 is the update check: it
 * fetches the update from the "url_update" setting (the string resource, unless the default
 * SharedPreferences hold another address) and hands the Upd to onSuccess, or the failure (an
 * empty answer too) to onError, both on the main thread, where they show dialogs.
 */
public final class UpdateTask implements Function0<Unit> {
    public final Function1<Object, Object> onError;
    public final Function1<Object, Object> onSuccess;
    public final int mode;

    public UpdateTask(Function1 onError, Function1 onSuccess, int mode) {
        this.onError = onError;
        this.onSuccess = onSuccess;
        this.mode = mode;
    }

    @Override
    public Unit invoke() {
        // The handler is made on the worker thread but bound to the main looper, so both callbacks
        // run where dialogs may be shown.
        Handler main = new Handler(Looper.getMainLooper());
        // Every mode falls to the default branch, so any mode runs the update check.
        switch (mode) {
            default:
                try {
                    String url = (String) SettingsStore.get(
                            App.Companion.getContext().getString(R.string.url_update), "url_update");
                    Upd upd = RepositoryProvider.INSTANCE.fetchUpdate(Uri.parse(url));
                    // A null answer becomes an exception so it reaches onError like a failed
                    // fetch.
                    if (upd == null) {
                        throw new IOException("empty update answer");
                    }
                    main.post(() -> onSuccess.invoke(upd));
                } catch (Exception e) {
                    main.post(() -> onError.invoke(e));
                }
        }
        return Unit.INSTANCE;
    }
}
