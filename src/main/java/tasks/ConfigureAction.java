package tasks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.koin.android.ext.koin.KoinExtKt;
import org.koin.core.KoinApplication;

import ru.welbero.kinotrend.App;

/**
 * Koin start declarations, chosen by mode. Mode 7 gives Koin the application as its Android
 * context and loads the app's module.
 */
public final class ConfigureAction implements Function1<KoinApplication, Unit> {
    public final int mode;
    public final App app;

    public ConfigureAction(int mode, App app) {
        this.mode = mode;
        this.app = app;
    }

    @Override
    public Unit invoke(KoinApplication koin) {
        // Every mode runs the default branch, not only mode 7.
        switch (mode) {
            default: {
                // The Android context is given before the module is loaded, as its definitions may
                // need it.
                KoinExtKt.androidContext(koin, app);
                koin.modules(app.koinModule);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
