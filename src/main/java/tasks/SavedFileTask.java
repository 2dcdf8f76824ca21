package tasks;

import java.io.File;

import ru.welbero.kinotrend.ui.FirstLaunch;

/**
 * What follows a saved download, on the main thread, chosen by mode. Mode 1 opens the package
 * installer on the update, then checks for the update again when it is forced (reload), so that
 * it cannot be skipped, or else goes on to the app.
 */
public final class SavedFileTask implements Runnable {
    public final int mode;
    public final FirstLaunch launch;
    public final File file;
    public final boolean reload;

    public SavedFileTask(int mode, FirstLaunch launch, File file, boolean reload) {
        this.mode = mode;
        this.launch = launch;
        this.file = file;
        this.reload = reload;
    }

    @Override
    public void run() {
        switch (mode) {
            // Every mode takes this branch.
            default:
                FirstLaunch.openApkInstaller(launch, file);
                if (reload) {
                    // The check starts again right after the installer is opened, without waiting
                    // for the install to finish.
                    launch.startUpdateCheck();
                } else {
                    FirstLaunch.hideLogo(launch);
                }
        }
    }
}
