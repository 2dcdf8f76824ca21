package tasks;

import android.app.Activity;

import databinding.FirstLaunchBinding;

import kotlin.jvm.functions.Function0;

/**
 * Work run later (by a lazy value or a worker thread), chosen by mode. Mode 9 inflates the first
 * launch screen's binding with the activity's layout inflater.
 */
public final class LoadTask implements Function0<Object> {
    public final int mode;
    public final Object target;

    public LoadTask(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public Object invoke() {
        switch (mode) {
            default:
                return FirstLaunchBinding.inflate(((Activity) target).getLayoutInflater());
        }
    }
}
