package api;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import repository.UpdateTask;

/**
 * The update check of the 2.2.9 first-launch screen, run on its worker thread: the same check as
 * the launcher's (repository.UpdateTask mode 1), the answer or the failure delivered on the main
 * thread.
 */
public final class UpdateCheckTask implements Function0<Unit> {
    public final Function1 onError;
    public final Function1 onSuccess;

    public UpdateCheckTask(Function1 onError, Function1 onSuccess) {
        this.onError = onError;
        this.onSuccess = onSuccess;
    }

    @Override
    public Unit invoke() {
        // Mode 1 selects the launcher's check. Both callbacks are passed through unchanged, and
        // the result of UpdateTask is returned as it is.
        return new UpdateTask(onError, onSuccess, 1).invoke();
    }
}
