package progress;

import ru.welbero.kinotrend.ui.FirstLaunch;

/**
 * A progress step shown on the main thread, chosen by mode. Mode 3 sets the first launch's
 * progress bar to the download's percentage.
 */
public final class ProgressUpdate implements Runnable {
    public final int value;
    public final int mode;
    public final FirstLaunch launch;

    public ProgressUpdate(int value, int mode, FirstLaunch launch) {
        this.value = value;
        this.mode = mode;
        this.launch = launch;
    }

    @Override
    public void run() {
        switch (mode) {
            default:
                // value is a percentage: 512 KB of 2048 KB gives 25. setProgress clamps it to the
                // bar's bounds, and it must run on the main thread.
                launch.getBinding().progressBar.setProgress(value);
        }
    }
}
