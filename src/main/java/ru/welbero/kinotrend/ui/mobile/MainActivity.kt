/*
 * Hosts the mobile main screen: a toolbar menu plus an end-side drawer of filter entries for
 * country, genre, quality, rating and reset. Filter state is read from SharedPreferences under
 * "filter_genre", "filter_country", "filter_quality" and "filter_r". An entry counts as active
 * when its string is non-blank, or for rating when it is not "0". Active entries are drawn with
 * bg_rec and inactive ones with bg_tr, and the sort icon is tinted accent when any filter is
 * active. setupListeners redraws the entries and rebinds their listeners by index, and
 * updateFilterStyle applies the focus styling. onResume sends the user to the grid activity when
 * "device_tv" is set.
 */
package ru.welbero.kinotrend.ui.mobile

import android.content.Intent
import android.content.SharedPreferences
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.ui.listeners.FilterMenuClickListener
import app.ui.listeners.MainFocusListener
import prefs.PreferenceNames
import rating.RatingOptions
import ru.welbero.kinotrend.R
import ru.welbero.kinotrend.databinding.ActivityMainBinding
import ru.welbero.kinotrend.ui.SettingsActivity
import ru.welbero.kinotrend.ui.tv.VerticalGridActivity

class MainActivity : AppCompatActivity() {

    companion object {
        const val DEFAULT_INT = 0
    }

    lateinit var binding: ActivityMainBinding
    lateinit var preferences: SharedPreferences
    lateinit var mainFragment: MainActivityFragment


    /**
     * Marks that back was pressed within the last 2000 ms, so a second press in that window exits.
     */
    private var backPressedOnce = false
    override fun onBackPressed() {
        // An open filter drawer takes the back press first and is only closed, so the exit
        // countdown does not start.
        if (binding.drawer.isDrawerOpen(Gravity.END)) {
            binding.drawer.closeDrawers()
            return
        }
        if (backPressedOnce) {
            finish() // Finish the activity
        } else {
            Toast.makeText(this, getString(R.string.press_back_to_exit), Toast.LENGTH_SHORT).show()
        }
        // Set after either branch, so the first press arms the flag and shows the toast, and a
        // second press within 2 s calls finish().
        backPressedOnce = true
        // Every press posts another reset, and an earlier pending reset can clear the flag before
        // 2 s have passed since the latest press.
        Handler(Looper.getMainLooper()).postDelayed({ backPressedOnce = false }, 2000) // Reset after a delay
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Copies the default display's metrics into the resources before the layout is inflated,
        // so the inflated views are sized with those values.
        resources.displayMetrics.setTo(DisplayMetrics().apply {
            windowManager.defaultDisplay.getMetrics(this)
        })
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Filter values are read from this file, whose name PreferenceNames supplies, and not from
        // the default shared preferences.
        preferences = getSharedPreferences(PreferenceNames.defaultName(this), MODE_PRIVATE)
        mainFragment = supportFragmentManager.findFragmentById(R.id.fragment) as MainActivityFragment
        RatingOptions.ratingFromModal = false
        setSupportActionBar(binding.toolbar as Toolbar)
        title = getString(R.string.app_name)
        setupListeners()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_main, menu)
        // The sort icon turns white only when genre, country and quality are all blank and
        // "filter_r" is "0". Any other combination tints it accent.
        menu.findItem(R.id.action_sort).icon?.let { drawable ->
            drawable.setColorFilter(
                if (preferences.getString("filter_genre", "")
                        .isNullOrBlank() && preferences.getString("filter_country", "")
                        .isNullOrBlank() && preferences.getString("filter_quality", "")
                        .isNullOrBlank() && preferences.getString("filter_r", "0")!! == "0"
                ) PorterDuffColorFilter(
                    ContextCompat.getColor(
                        this,
                        R.color.colorWhite
                    ), PorterDuff.Mode.MULTIPLY
                )
                else PorterDuffColorFilter(
                    ContextCompat.getColor(
                        this,
                        R.color.colorAccent
                    ), PorterDuff.Mode.MULTIPLY
                )
            )
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle action bar item clicks here.
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }

            R.id.action_settings -> {
                val intentSettings = Intent(this, SettingsActivity::class.java)
                // Launched through the fragment, so the settings result comes back to
                // MainActivityFragment rather than to this activity.
                mainFragment.startActivityForResult(intentSettings, 1488)
            }

            R.id.action_sort -> {
                // Refreshes the backgrounds, the icon tint and the listeners from the current
                // preferences before the drawer is toggled.
                setupListeners()
                if (binding.drawer.isDrawerOpen(Gravity.END)) {
                    binding.drawer.closeDrawers()
                } else {
                    binding.drawer.openDrawer(Gravity.END)
                    // Focus goes to the country entry so that keyboard or D-pad navigation starts
                    // at the top of the filter list.
                    binding.filter.titleCountry.requestFocus()
                }
            }

            R.id.action_search -> {
                val intentSearch = Intent(this, SearchMobileActivity::class.java)
                startActivity(intentSearch)
            }
        }
        @Suppress("DEPRECATION")
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // If the device is flagged as a TV, this screen is replaced by the grid activity on every
        // resume, including the first one.
        if (preferences.getBoolean("device_tv", false)) {
            startActivity(Intent(this, VerticalGridActivity::class.java))
            finish()
        }
    }

    /**
     * The same indices 0–4 are passed to both listener kinds and map to country, genre, quality,
     * rating and reset, in that order.
     */
    private fun setupListeners() {
        updateFilterBackgrounds()
        binding.filter.titleCountry.onFocusChangeListener = MainFocusListener(this, 0)
        binding.filter.titleGenre.onFocusChangeListener = MainFocusListener(this, 1)
        binding.filter.titleQuality.onFocusChangeListener = MainFocusListener(this, 2)
        binding.filter.titleRating.onFocusChangeListener = MainFocusListener(this, 3)
        binding.filter.titleReset.onFocusChangeListener = MainFocusListener(this, 4)

        binding.filter.titleCountry.setOnClickListener(FilterMenuClickListener(this, 0))
        binding.filter.titleGenre.setOnClickListener(FilterMenuClickListener(this, 1))
        binding.filter.titleQuality.setOnClickListener(FilterMenuClickListener(this, 2))
        binding.filter.titleRating.setOnClickListener(FilterMenuClickListener(this, 3))
        binding.filter.titleReset.setOnClickListener(FilterMenuClickListener(this, 4))
        // Focusing country fires its focus listener, so that entry is styled as focused straight
        // after setup.
        binding.filter.titleCountry.requestFocus()
    }

    /**
     * Focused entries get accent text and keep their current background. Unfocused entries get
     * white text and a background that reflects whether their own filter is active.
     */
    fun updateFilterStyle(view: View?, isFocused: Boolean) {
        // The view must be a TextView, because the cast throws for any other view.
        val textView = view as TextView
        if (isFocused) {
            textView.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
        } else {
            // The reset entry matches none of the branches, so it always falls through to bg_tr.
            var background = if (textView == binding.filter.titleGenre && !preferences.getString(
                    "filter_genre", ""
                )!!.isBlank()
            ) {
                ContextCompat.getDrawable(this, R.drawable.bg_rec)
            } else if (textView == binding.filter.titleCountry && !preferences.getString(
                    "filter_country", ""
                )!!.isBlank()
            ) {
                ContextCompat.getDrawable(this, R.drawable.bg_rec)
            } else if (textView == binding.filter.titleQuality && !preferences.getString(
                    "filter_quality", ""
                )!!.isBlank()
            ) {
                ContextCompat.getDrawable(this, R.drawable.bg_rec)
            } else if (textView == binding.filter.titleRating &&
                preferences.getString("filter_r", "0")!! != "0"
            ) {
                ContextCompat.getDrawable(this, R.drawable.bg_rec)
            } else ContextCompat.getDrawable(this, R.drawable.bg_tr)
            textView.background = background
            textView.setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
        }
    }

    fun updateFilterBackgrounds() {
        // Invalidating the menu makes onCreateOptionsMenu run again, which retints the sort icon
        // to match the current filters.
        invalidateOptionsMenu()
        onAttachedToWindow()
        // Text filters are judged here with isEmpty. A whitespace-only value therefore gets bg_rec
        // here, while updateFilterStyle's isBlank check treats it as inactive.
        binding.filter.titleGenre.background =
            if (preferences.getString("filter_genre", "")!!.isEmpty()) ContextCompat.getDrawable(
                this,
                R.drawable.bg_tr
            )
            else ContextCompat.getDrawable(this, R.drawable.bg_rec)
        binding.filter.titleCountry.background =
            if (preferences.getString("filter_country", "")!!.isEmpty()) ContextCompat.getDrawable(
                this,
                R.drawable.bg_tr
            )
            else ContextCompat.getDrawable(this, R.drawable.bg_rec)
        binding.filter.titleQuality.background =
            if (preferences.getString("filter_quality", "")!!
                    .isEmpty()
            ) ContextCompat.getDrawable(
                this,
                R.drawable.bg_tr
            )
            else ContextCompat.getDrawable(this, R.drawable.bg_rec)
        // The rating filter counts as inactive only when the stored value is exactly "0", and that
        // is also the default when the key is missing.
        binding.filter.titleRating.background =
            if (preferences.getString("filter_r", "0")!! == "0"
            ) ContextCompat.getDrawable(
                this,
                R.drawable.bg_tr
            )
            else ContextCompat.getDrawable(this, R.drawable.bg_rec)
    }
}
