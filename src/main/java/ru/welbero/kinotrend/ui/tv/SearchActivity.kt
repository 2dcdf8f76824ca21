/*
 * Hosts a search screen whose SearchFragment comes from the search layout, and sends remote keys
 * and the search action toward that fragment. onCreate syncs display metrics, may record the
 * current density, and then inflates the layout. onKeyDown and onSearchRequested both read
 * mFragment, so they depend on onCreate having assigned it.
 */
package ru.welbero.kinotrend.ui.tv

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.KeyEvent
import androidx.leanback.widget.SearchBar
import app.tv.ui.SearchableBaseActivity
import preferences.PreferenceNames
import ru.welbero.kinotrend.R
import ru.welbero.kinotrend.ui.SettingsActivity

class SearchActivity : SearchableBaseActivity() {

    lateinit var mFragment: SearchFragment
    var prefs: SharedPreferences? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Инициализация SharedPreferences
        prefs = getSharedPreferences(PreferenceNames.getDefaultName(this), MODE_PRIVATE)

        // Обновление плотности экрана
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // Copies the default display's metrics into the resources, so later resource lookups use
        // the current display values.
        resources.displayMetrics.setTo(displayMetrics)

        // density_cur is written only when density_val holds something other than "0.0", which is
        // also the default for a missing key; with a stored "1.5", the current density (for
        // example "2.0") is saved.
        if (prefs!!.getString("density_val", "0.0") != "0.0") {
            val editor = prefs!!.edit()
            editor.putString("density_cur", displayMetrics.density.toString())
            editor.apply()
        }

        setContentView(R.layout.search)
        // Must follow setContentView, because the fragment comes from that layout; the cast throws
        // if the id holds another type.
        mFragment = supportFragmentManager.findFragmentById(R.id.search_fragment) as SearchFragment

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            val i = Intent(this, SettingsActivity::class.java)
            startActivity(i)
        }

        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            val _view = mFragment.view
            if (_view != null) {
                val _lb_search_bar = _view.findViewById<SearchBar>(R.id.lb_search_bar)
                if (_lb_search_bar != null) {
                    _lb_search_bar.requestFocus()
                }
            }
        }

        // Влево при пустых результатах — фокус на строку поиска
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && mFragment.resultsAdapter!!.size() <= 0) {

            // Reached only when the results adapter is empty; resultsAdapter!! throws if the
            // fragment has no adapter.
            val _view = mFragment.view
            if (_view != null) {

                val _lb_search_bar = _view.findViewById<SearchBar>(R.id.lb_search_bar)
                if (_lb_search_bar != null) {
                    _lb_search_bar.requestFocus()
                }
            }


        }

        // Every key still reaches super, so the branches above add behaviour without consuming the
        // event.
        return super.onKeyDown(keyCode, event)
    }

    override fun onSearchRequested(): Boolean {

        val resultsAdapter = mFragment.resultsAdapter
        // With results present, a new SearchActivity is started on top instead of reusing this
        // one; with none, voice recognition starts. Returning true marks the request as handled in
        // both cases.
        if (resultsAdapter!!.size() > 0) {
            startActivity(Intent(this, SearchActivity::class.java))

        } else {
            mFragment.startRecognition()
        }
        return true
    }

}
