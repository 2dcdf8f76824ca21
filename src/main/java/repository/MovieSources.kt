package repository

import ru.welbero.kinotrend.App
import ru.welbero.kinotrend.R

import settings.SettingsStore

/**
 * Адреса списка фильмов.
 * The movie list's main and mirror addresses. Each is a setting: the string resource of its key,
 * unless the default SharedPreferences hold another address under that key.
 */
object MovieSources {

    /**
     * key is the preference name; defaultUrl is the string resource used as the address while that
     * key is unset.
     */
    class Source(private val key: String, private val defaultUrl: Int) {
        fun url(): String =
            SettingsStore.get(App.Companion.getContext().getString(defaultUrl), key) as String
    }

    val main: Source? = Source("url_main", R.string.url_main)
    val mirror: Source? = Source("url_mirror", R.string.url_mirror)
}
