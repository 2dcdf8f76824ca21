package tasks;

import android.app.Activity;

import databinding.FirstLaunchBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import repository.RepositoryProvider;

import support.StringHolder;

/**
 * Work run later (by a lazy value or a worker thread), chosen by mode. Mode 8 loads the movie list
 * into the holder it is given, on the calling thread; mode 9 inflates the first launch screen's
 * binding with the activity's layout inflater.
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
            case 8: {
                ((StringHolder) target).value = RepositoryProvider.fetchMovies();
                return Unit.INSTANCE;
            }
            default:
                // Any mode other than 8 inflates, and target must then be an Activity.
                return FirstLaunchBinding.inflate(((Activity) target).getLayoutInflater());
        }
    }
}
