/*
 * Runs a filter screen with five focusable text buttons (country, genre, quality, rating, reset)
 * whose backgrounds reflect filter values saved in shared preferences. onCreate gives each button
 * a focus listener and a click listener that carry the same index, 0 to 4. It then paints the
 * backgrounds and puts focus on country. updateFocusStyle scales and recolours a button, and when
 * the button loses focus it works out the background again from the stored values. refresh
 * repaints all backgrounds and asks the grid fragment taken from RatingOptions to reload.
 */
package ru.welbero.kinotrend.ui.tv

import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.tv.ui.FilterClickListener
import app.tv.ui.FilterFocusListener
import androidx.core.content.ContextCompat as ResourceCompat
import databinding.ActivityFilterBinding
import drawable.DrawableLoader
import preferences.PreferenceNames
import ru.welbero.kinotrend.R
import rating.RatingOptions

class FilterActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate; because it is lateinit, reading it before then throws.
     */
    lateinit var binding: ActivityFilterBinding
    /**
     * Null until onCreate assigns it; updateBackgrounds dereferences it with !!, so that method
     * must not run before onCreate.
     */
    @JvmField var preferences: SharedPreferences? = null
    /**
     * Copied from RatingOptions once in onCreate, so a later change there is not seen here;
     * refresh reloads through this reference.
     */
    var gridFragment: VerticalGridFragment? = null

    companion object {
        const val INITIAL_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityFilterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        preferences = getSharedPreferences(PreferenceNames.getDefaultName(this), MODE_PRIVATE)
        gridFragment = RatingOptions.gridFragment

        binding.apply {

            country.isFocusable = true
            genre.isFocusable = true
            quality.isFocusable = true
            rating.isFocusable = true
            reset.isFocusable = true

            // Each button's focus index matches its click index below, from 0 for country to 4 for
            // reset; keep both sets in step when adding or reordering buttons.
            country.onFocusChangeListener = FilterFocusListener(this@FilterActivity, 0)
            genre.onFocusChangeListener = FilterFocusListener(this@FilterActivity, 1)
            quality.onFocusChangeListener = FilterFocusListener(this@FilterActivity, 2)
            rating.onFocusChangeListener = FilterFocusListener(this@FilterActivity, 3)
            reset.onFocusChangeListener = FilterFocusListener(this@FilterActivity, 4)

            // Runs after preferences is assigned, so the !! reads in updateBackgrounds succeed,
            // and the buttons are painted before any of them takes focus.
            updateBackgrounds()

            // 1. Кнопка "Страна" (индекс 0)
            country.setOnClickListener(FilterClickListener(this@FilterActivity, 0))

            // 2. Кнопка "Жанр" (индекс 1)
            genre.setOnClickListener(FilterClickListener(this@FilterActivity, 1))

            // 3. Кнопка "Качество" (индекс 2)
            quality.setOnClickListener(FilterClickListener(this@FilterActivity, 2))

            // 4. Кнопка "Рейтинг" (индекс 3)
            rating.setOnClickListener(FilterClickListener(this@FilterActivity, 3))

            // 5. Кнопка "Сбросить" (индекс 4)
            reset.setOnClickListener(FilterClickListener(this@FilterActivity, 4))

            country.requestFocus()
        }
    }


    // ========== СЛУШАТЕЛЬ ФОКУСА ==========
    // плавная анимация

    fun updateFocusStyle(view: View?, hasFocus: Boolean) {
        // Opens the same preference file as the field, fresh on each call.
        val prefs = this.getSharedPreferences(PreferenceNames.getDefaultName(this), MODE_PRIVATE)
        // The cast throws ClassCastException for a view that is not a TextView, so only the
        // TextView buttons may be passed here.
        val focusedView = view as TextView

        if (hasFocus) {
            // Цвет текста
            focusedView.setTextColor(ResourceCompat.getColor(this, R.color.colorAccent))

            // АНИМАЦИЯ УВЕЛИЧЕНИЯ (увеличение на 20% относительно базового)
            val animation = ScaleAnimation(
                1.0f, 1.2f,  // по X: от 100% до 120%
                1.0f, 1.2f,  // по Y: от 100% до 120%
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 1.0f
            )
            // fillAfter keeps the button at 120% after the 100 ms run; without it, the button
            // would snap back to normal size while still focused. The pivot (0.5 and 1.0 of its
            // own size) grows the button from the middle of its bottom edge.
            animation.fillAfter = true
            animation.duration = 100
            focusedView.startAnimation(animation)

        } else {
            // ВОЗВРАТ К БАЗОВОМУ ВИДУ
            when {
                // On focus loss, a non-empty genre, country or quality string, or a rating other
                // than "0", selects bg_rec. Every other case gets bg_tr: an empty value falls
                // through to else, and reset has no case of its own.
                focusedView == binding.genre && prefs.getString("filter_genre", "")!!.isNotEmpty() -> {
                    focusedView.background = DrawableLoader.getDrawable(this, R.drawable.bg_rec)
                }
                focusedView == binding.country && prefs.getString("filter_country", "")!!.isNotEmpty() -> {
                    focusedView.background = DrawableLoader.getDrawable(this, R.drawable.bg_rec)
                }
                focusedView == binding.quality && prefs.getString("filter_quality", "")!!.isNotEmpty() -> {
                    focusedView.background = DrawableLoader.getDrawable(this, R.drawable.bg_rec)
                }
                focusedView == binding.rating -> {
                    // A missing rating key reads as "0", which counts as no rating filter; a
                    // stored "7" gives bg_rec.
                    val ratingValue = prefs.getString("filter_r", "0")!!
                    if (ratingValue != "0") {
                        focusedView.background = DrawableLoader.getDrawable(this, R.drawable.bg_rec)
                    } else {
                        focusedView.background = DrawableLoader.getDrawable(this, R.drawable.bg_tr)
                    }
                }
                else -> {
                    focusedView.background = DrawableLoader.getDrawable(this, R.drawable.bg_tr)
                }
            }

            focusedView.setTextColor(ResourceCompat.getColor(this, R.color.colorWhite))


            // Shrinks from 1.2 back to 1.0 around the same pivot, starting from the size that
            // fillAfter left when the button gained focus.
            val animation = ScaleAnimation(
                1.2f, 1.0f,  // по X: от 120% к 100%
                1.2f, 1.0f,  // по Y: от 120% к 100%
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 1.0f
            )
            animation.fillAfter = true
            animation.duration = 100

            focusedView.startAnimation(animation)
        }
    }

    // ========== ОБНОВЛЕНИЕ ДАННЫХ ==========
    fun refresh() {

        // Any exception is printed and swallowed, including the NullPointerException when
        // gridFragment is null, so the backgrounds can update while the content does not.
        try {

            updateBackgrounds()
            gridFragment!!.loadFallbackContent()

        } catch (e: Exception) {

            e.printStackTrace()
        }
    }

    // ========== ОБНОВЛЕНИЕ ФОНОВ ==========
    fun updateBackgrounds() {
        // Жанр
        if (preferences!!.getString("filter_genre", "")!!.isNotEmpty()) {
            // Any stored genre text selects bg_rec; an empty or absent value, which defaults to
            // "", selects bg_tr.
            binding.genre.background = DrawableLoader.getDrawable(this, R.drawable.bg_rec)
        } else {
            binding.genre.background = DrawableLoader.getDrawable(this, R.drawable.bg_tr)
        }

        // Страна
        if (preferences!!.getString("filter_country", "")!!.isNotEmpty()) {
            binding.country.background = DrawableLoader.getDrawable(this, R.drawable.bg_rec)
        } else {
            binding.country.background = DrawableLoader.getDrawable(this, R.drawable.bg_tr)
        }

        // Качество
        if (preferences!!.getString("filter_quality", "")!!.isNotEmpty()) {
            binding.quality.background = DrawableLoader.getDrawable(this, R.drawable.bg_rec)
        } else {
            binding.quality.background = DrawableLoader.getDrawable(this, R.drawable.bg_tr)
        }

        // Рейтинг — используем getString и сравниваем со строкой
        val ratingValue = preferences!!.getString("filter_r", "0")!!
        // Rating is compared as a string, so only the exact "0" (also the default for a missing
        // key) counts as unset; a stored "0.0" would still select bg_rec.
        if (ratingValue != "0") {
            binding.rating.background = DrawableLoader.getDrawable(this, R.drawable.bg_rec)
        } else {
            binding.rating.background = DrawableLoader.getDrawable(this, R.drawable.bg_tr)
        }
    }

}
