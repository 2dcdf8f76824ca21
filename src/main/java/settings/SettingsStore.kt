package settings

import android.content.SharedPreferences

import androidx.preference.PreferenceManager

import ru.welbero.kinotrend.App

/**
 * Настройки приложения.
 * The app's settings store: values of the default SharedPreferences (the file the settings screen
 * and the first launch write), read and written by key, the default or value first.
 */
object SettingsStore {

    /**
     * The preferences are looked up on every access, not cached, so the app context is first
     * needed when a setting is used.
     */
    private val preferences: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(App.Companion.getContext())

    /** The stored value of the default's type, or the default when the key is unset. */
    @JvmStatic
    fun get(default: Any, key: String): Any? = when (default) {
        is Boolean -> preferences.getBoolean(key, default)
        is Long -> preferences.getLong(key, default)
        is Int -> preferences.getInt(key, default)
        is Float -> preferences.getFloat(key, default)
        else -> preferences.getString(key, default.toString())
    }

    /**
     * The value's runtime type picks the preference type; any other value is stored as its
     * toString.
     */
    @JvmStatic
    fun put(value: Any, key: String) {
        val editor = preferences.edit()
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Long -> editor.putLong(key, value)
            is Int -> editor.putInt(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        // apply writes to disk in the background, and a get right after it already sees the new
        // value.
        editor.apply()
    }

    /** Stores the default again, whatever was chosen before. */
    @JvmStatic
    fun reset(default: Any, key: String) = put(default, key)
}
