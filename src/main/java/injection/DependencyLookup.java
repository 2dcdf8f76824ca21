package injection;

import android.content.ComponentCallbacks;
import android.content.SharedPreferences;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function0;

import org.koin.android.ext.android.ComponentCallbackExtKt;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.qualifier.Qualifier;

/**
 * A dependency looked up in Koin when a lazy value is first read (what inject() does), chosen by
 * mode. Mode 3 gives the SharedPreferences that the app's module declares.
 */
public final class DependencyLookup implements Function0<Object> {
    public final ComponentCallbacks componentCallbacks;
    public final Qualifier qualifier;
    public final Function0<ParametersHolder> parameters;
    public final int mode;

    public DependencyLookup(ComponentCallbacks componentCallbacks, Qualifier qualifier,
            Function0<ParametersHolder> parameters, int mode) {
        this.componentCallbacks = componentCallbacks;
        this.qualifier = qualifier;
        this.parameters = parameters;
        this.mode = mode;
    }

    @Override
    public Object invoke() {
        // Every mode resolves SharedPreferences. Koin throws when no definition of that type
        // matches the qualifier.
        switch (mode) {
            default:
                // This runs when the lazy value is first read, not when the screen is created, so
                // the module must be loaded by then.
                return ComponentCallbackExtKt.getKoin(componentCallbacks)
                        .get(JvmClassMappingKt.getKotlinClass(SharedPreferences.class), qualifier, parameters);
        }
    }
}
