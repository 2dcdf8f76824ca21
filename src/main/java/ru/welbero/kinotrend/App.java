package ru.welbero.kinotrend;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import coil.ImageLoader;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import declarations.AppDeclarations;

import org.koin.core.module.Module;

import org.koin.core.error.KoinAppAlreadyStartedException;

import org.koin.core.context.DefaultContextExtKt;

import tasks.ConfigureAction;

import v4.ApplicationHost;

import rating.RatingOptions;

/**
 * Application entry point; the module is declared in the constructor so it exists before onCreate
 * builds the container.
 */
public final class App extends Application implements ApplicationHost {
    public final Module koinModule;

    public App() {
        AppDeclarations globals = AppDeclarations.INSTANCE;
        Module module = new Module(false);
        globals.declare(module);
        koinModule = module;
    }

    @Override
    public final void onCreate() {
        try {
            super.onCreate();
            Companion.context = this;
            try {
                RatingOptions.versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                RatingOptions.versionName = "";
            }
            ConfigureAction starter = new ConfigureAction(7, this);
            DefaultContextExtKt.startKoin(starter);
            // WorkManager's own start-up initializer comes with its library manifest, which this build
            // does not merge: the app starts it. It is started once per process (a test run keeps it).
            try {
                WorkManager.initialize(this, new Configuration.Builder().build());
            } catch (IllegalStateException alreadyStarted) {
                // already started in this process
            }
        } catch (Throwable error) {
            // Rethrows the original checked or unchecked exception unchanged instead of wrapping
            // it.
            throw sneakyThrow(error);
        }
    }

    /** Koin's container is global: a test run ends the app, and the next start needs it stopped. */
    @Override
    public void onTerminate() {
        DefaultContextExtKt.stopKoin();
        super.onTerminate();
    }

    /** Coil's loader for the posters. */
    @Override
    public ImageLoader newImageLoader() {
        return new ImageLoader.Builder(this).build();
    }

    /** The application's context, for code that has none at hand. */
    public static final class Companion {
        static App context;

        public static Context getContext() {
            return context;
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
