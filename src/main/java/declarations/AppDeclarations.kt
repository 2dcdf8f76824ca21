package declarations

import android.content.SharedPreferences

import androidx.preference.PreferenceManager

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module

/**
 * Объявления Koin.
 * What the app's Koin module provides: the default SharedPreferences, which the screens inject.
 */
object AppDeclarations {
    fun declare(module: Module) {
        // single creates one instance on first request and shares it afterwards, so every screen
        // gets the same preferences object.
        module.single<SharedPreferences> {
            PreferenceManager.getDefaultSharedPreferences(androidContext())
        }
    }
}
