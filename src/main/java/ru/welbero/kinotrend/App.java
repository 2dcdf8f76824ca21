package ru.welbero.kinotrend;

import android.app.Application;

import androidx.lifecycle.j0_2;

import declarations.AppDeclarations;

import di.AppModule;

import org.koin.core.error.KoinAppAlreadyStartedException;

import startup.ContainerBuilder;

import tasks.ConfigureAction;

import v4.ApplicationHost;

/**
 * Application entry point; the module is declared in the constructor so it exists before onCreate
 * builds the container.
 */
public final class App extends Application implements ApplicationHost {
    public final AppModule koinModule;

    public App() {
        AppDeclarations globals = AppDeclarations.INSTANCE;
        AppModule module = new AppModule(false);
        globals.declare(module);
        koinModule = module;
    }

    @Override
    public final void onCreate() {
        try {
            super.onCreate();
            j0_2 lifecycle = j0_2.y;
            ConfigureAction starter = new ConfigureAction(7, this);
            // Holding the lifecycle lock makes the started check and the assignment of z one step,
            // so a second start throws instead of replacing the container.
            synchronized (lifecycle) {
                ContainerBuilder builder = new ContainerBuilder();
                if (j0_2.z != null) {
                    throw new KoinAppAlreadyStartedException();
                }
                j0_2.z = builder.container;
                starter.configure(builder);
                builder.build();
            }
        } catch (Throwable error) {
            // Rethrows the original checked or unchecked exception unchanged instead of wrapping
            // it.
            throw sneakyThrow(error);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
