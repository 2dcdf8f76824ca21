/*
 * Routes one single-argument callback to one of several behaviours picked by the integer kind,
 * with primary and secondary holding that kind's arguments. Kinds 0 and 1 take a
 * SupportSQLiteDatabase, and kinds 2 and 3 release a Mutex when given a Throwable. Kinds 4 to 7
 * take a movie list: kind 4 syncs the list to a TV preview channel, kinds 5 and 6 filter search
 * results for the mobile and TV screens, and kind 7 opens a details screen. Any other kind puts a
 * Bitmap into a details row. Each branch casts primary, secondary and the argument without
 * checking, so they must match the kind, or a ClassCastException is thrown.
 */
package app.tv.callbacks

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.sqlite.SQLiteException
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.media.tv.TvContract
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import androidx.leanback.widget.DetailsOverviewRow
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.recyclerview.widget.RecyclerView
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.tvprovider.media.tv.PreviewChannel
import androidx.tvprovider.media.tv.PreviewChannelHelper
import androidx.tvprovider.media.tv.PreviewProgram

import ui.cards.MovieAdapter
import settings.SettingsStore as AppSettings
import utils.TitleUtils as MovieUtils

import java.io.IOException
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Collections
import java.util.Objects

import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.sync.Mutex

import ru.welbero.kinotrend.R
import ru.welbero.kinotrend.model.Movies
import ru.welbero.kinotrend.ui.mobile.SearchMobileActivity
import ru.welbero.kinotrend.ui.tv.SearchFragment
import ru.welbero.kinotrend.ui.tv.VideoDetailsActivity
import ru.welbero.kinotrend.ui.tv.VideoDetailsFragment

/**
 * Argument layout by kind: 0 is an SQL string and a bind-argument array; 1 is a
 * SupportSQLiteQuery; 2 and 3 are a Mutex and its owner; 4 is SharedPreferences and a Context; 5
 * and 6 are a query string and the mobile or TV search screen; 7 is a movie id string and a
 * VideoDetailsActivity; any other value is a DetailsOverviewRow and a VideoDetailsFragment.
 */
class TvCallback(
    val primary: Any?,
    val kind: Int,
    val secondary: Any?,
) : Lambda<Any?>(1), (Any?) -> Any? {
    /**
     * Builds the TV search filter with kind 6, storing the query in primary and the fragment in
     * secondary.
     */
    constructor(searchFragment: SearchFragment, query: String) : this(query, 6, searchFragment)

    /**
     * Branches 2 to 7 return Unit, and kind 0 returns null through runOnDatabase.
     */
    override fun invoke(o: Any?): Any? {
        when (this.kind) {
            0, 1 -> {
                return this.runOnDatabase(o as SupportSQLiteDatabase)
            }

            2, 3 -> {
                onFailure(o as Throwable)
                return Unit
            }

            4, 5, 6, 7 -> {
                onResult(o as List<Any?>)
                return Unit
            }

            else -> {
                val bitmap = o as Bitmap
                val backgroundManagerHolder = this.primary as DetailsOverviewRow
                val fragment = this.secondary as VideoDetailsFragment

                val context = fragment.requireActivity()
                // Gives the row a drawable scaled with the activity's resources, so the image
                // follows its display density.
                backgroundManagerHolder.imageDrawable = BitmapDrawable(context.resources, bitmap)
                // Notifies only the one position where this row sits, so just that row is rebound
                // and not the whole details list.
                fragment.detailsAdapter.notifyArrayItemRangeChanged(fragment.detailsAdapter.indexOf(backgroundManagerHolder), 1)

                return Unit

            }
        }
    }

    fun runOnDatabase(it: SupportSQLiteDatabase): Any? {
        when (kind) {
            0 -> {
                val sql = this.primary as String
                val bindArgs = this.secondary as Array<Any?>
                // The values in bindArgs fill the placeholders in sql in order.
                it.execSQL(sql, bindArgs)
                return null
            }

            else -> {
                it.query(this.primary as SupportSQLiteQuery)
                throw NullPointerException()
            }
        }
    }

    fun onResult(movieList: List<Any?>) {
        when (kind) {
            4 -> {
                val context = this.secondary as Context
                // Filters with the stored preferences first, and an empty result leaves the
                // channel and its programs untouched.
                val movies = MovieUtils.filterMovies(movieList, this.primary as SharedPreferences)
                if (movies.isEmpty()) {
                    return
                }

                val projection = PreviewChannel.Columns.PROJECTION
                val channel: List<PreviewChannel> = try {
                    // Below API 26 the list of channels is empty, so the code treats the app as
                    // having no channel.
                    if (Build.VERSION.SDK_INT < 26) {
                        Collections.emptyList()
                    } else {
                        // Any exception while reading the channels also yields an empty list,
                        // which leads to publishing a new channel.
                        val cursor = context.contentResolver.query(TvContract.Channels.CONTENT_URI, projection, null, null, null)
                        val allChannels = ArrayList<PreviewChannel>()
                        if (cursor != null && cursor.moveToFirst()) {
                            do {
                                allChannels.add(PreviewChannel.fromCursor(cursor))
                            } while (cursor.moveToNext())
                        }
                        cursor?.close()
                        allChannels
                    }
                } catch (e: Exception) {
                    emptyList()
                }
                val logo = BitmapFactory.decodeResource(context.resources, R.drawable.ic_launcher_round)
                val mAppName = context.getString(R.string.app_name)
                val mDeepLinkUri = Uri.parse("kinotrend://app.example/startapp")

                var channelEntry: PreviewChannel? = null
                for (mChannel in channel)
                    // The app's own channel is the first one whose internal provider id is "kt";
                    // other channels are ignored.
                    if (mChannel.internalProviderId == "kt") {
                        channelEntry = mChannel
                        break
                    }

                // Build the channel entry
                val mChannelBuilder =
                    if (channelEntry == null) {
                        PreviewChannel.Builder()
                    } else {
                        // Starts from the stored channel so that its id and other columns carry
                        // over into newChannel.
                        PreviewChannel.Builder(channelEntry)
                    }

                mChannelBuilder.setInternalProviderId("kt")
                mChannelBuilder.setLogo(logo)
                mChannelBuilder.setAppLinkIntentUri(mDeepLinkUri)
                mChannelBuilder.setDisplayName(mAppName)
                mChannelBuilder.setDescription(mAppName)

                val newChannel = mChannelBuilder.build()

                // Update the existing channel or publish a new one
                val channelId: Long
                if (channelEntry != null) {
                    val programsUri = TvContract.PreviewPrograms.CONTENT_URI.buildUpon()
                        .appendQueryParameter("channel", channelEntry.id.toString())
                        .build()
                    // Deletes every preview program of the existing channel first. If that works,
                    // the program query below finds none of them, and each movie goes down the
                    // insert path.
                    context.contentResolver.delete(programsUri, null, null)
                    val helper = PreviewChannelHelper(context)
                    val existingId = channelEntry.id
                    val storedChannel: PreviewChannel? =
                        if (Build.VERSION.SDK_INT >= 26) {
                            val cursor = context.contentResolver
                                .query(TvContract.buildChannelUri(existingId), projection, null, null, null)
                            if (cursor != null && cursor.moveToFirst()) {
                                PreviewChannel.fromCursor(cursor)
                            } else {
                                null
                            }
                        } else {
                            null
                        }
                    if (storedChannel != null) {
                        val values = newChannel.toContentValues()
                        // Writes only if some column differs from the stored row. deepEquals
                        // compares array values, such as a logo, by content and not by reference.
                        if (values.keySet().any { key -> !Objects.deepEquals(values.get(key), storedChannel.toContentValues().get(key)) }) {
                            context.contentResolver
                                .update(TvContract.buildChannelUri(existingId), ContentValues(values), null, null)
                        }
                    }
                    // If the logo cannot be saved, an IOException is thrown, which ends the sync
                    // and leaves invoke.
                    if (newChannel.isLogoChanged && !helper.addChannelLogo(existingId, newChannel)) {
                        throw IOException("Fail to update channel (ID=$existingId) logo.")
                    }
                    Log.d("ChannelSync", "Updated channel ${channelEntry.id}")
                    channelId = channelEntry.id
                } else {
                    try {
                        // If publishing fails, the code logs the error and returns, so no programs
                        // are written.
                        channelId = PreviewChannelHelper(context).publishChannel(newChannel)
                        Log.d("ChannelSync", "Published channel $channelId")
                    } catch (e: Throwable) {
                        Log.e("ChannelSync", "Unable to publish channel", e)
                        return
                    }
                }

                // Store the channel logo
                val logoUri = TvContract.buildChannelLogoUri(channelId)
                try {
                    // Writes the launcher logo as a full-quality PNG into the channel's logo
                    // entry. Only SQLite and I/O errors are caught, and both are logged.
                    context.contentResolver.openOutputStream(logoUri).use { stream ->
                        logo.compress(Bitmap.CompressFormat.PNG, 100, stream!!)
                        stream!!.flush()
                    }
                } catch (e: SQLiteException) {
                    Log.i("ChannelLogoUtils", "Failed to store the logo to the system content provider.\n", e)
                } catch (e: IOException) {
                    Log.i("ChannelLogoUtils", "Failed to store the logo to the system content provider.\n", e)
                }

                // Uses the channel list read at the start. When that list is empty, as on a first
                // publish, none() is true, so the browsable request is always made.
                if (channel.none { it.isBrowsable })
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        TvContract.requestChannelBrowsable(context, channelId)

                // channelId is always set by this point, so the filter check always runs and keeps
                // only programs of this channel.
                val channelFilter: Long? = channelId
                val programs = ArrayList<Any>()
                try {
                    val cursor = context.contentResolver.query(TvContract.PreviewPrograms.CONTENT_URI, PreviewProgram.PROJECTION, null, null, null)
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            val program = PreviewProgram.fromCursor(cursor)
                            if (channelFilter != null) {
                                val programChannelId = program.channelId
                                if (channelFilter != programChannelId) {
                                    continue
                                }
                            }
                            programs.add(program)
                        } while (cursor.moveToNext())
                    }
                    cursor?.close()
                } catch (e: IllegalArgumentException) {
                    Log.e("ChannelSync", "Error retrieving preview programs", e)
                }

                for (movie in movies) {
                    // Finds an existing program by matching its content id to the movie's filmID
                    // as a string, for example 301 matching "301".
                    val existingProgram = programs.firstOrNull {
                        (it as PreviewProgram).contentId == movie.filmID.toString()
                    } as PreviewProgram?
                    val mProgramBuilder =
                        if (existingProgram == null) {
                            PreviewProgram.Builder()
                        } else {
                            PreviewProgram.Builder(existingProgram)
                        }
                    // Create Program
                    val moviePage =
                        if (AppSettings.get(false, "torrent_first") as Boolean) "opentorrent" else "opendetail"
                    movie.copyToBuilder(mProgramBuilder)
                    mProgramBuilder.setChannelId(channelId)
                    val intentUri = Uri.parse("kinotrend://app.example/$moviePage/${movie.filmID}")
                    mProgramBuilder.setIntentUri(intentUri)
                    mProgramBuilder.setType(0)
                    val currentProgram = mProgramBuilder.build()
                    try {
                        if (existingProgram == null) {
                            // New programs are inserted only from API 26 up; on older versions the
                            // movie is skipped.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                continue
                            }
                            try {
                                // Inserts the program. The parsed row id is not kept, and a
                                // revoked provider permission is logged rather than thrown.
                                ContentUris.parseId(
                                    context.contentResolver.insert(
                                        TvContract.PreviewPrograms.CONTENT_URI, currentProgram.toContentValues()
                                    )!!
                                )
                            } catch (e: SecurityException) {
                                Log.e(
                                    "PreviewChannelHelper",
                                    "Your app's ability to insert data into the TvProvider may have been revoked.",
                                    e
                                )
                            }
                        } else {
                            val helper = PreviewChannelHelper(context)
                            // Updates the existing program in place, keeping its row id.
                            helper.updatePreviewProgram(existingProgram.id, currentProgram)
                        }
                    } catch (e: IllegalArgumentException) {
                        Log.e(
                            "ChannelSync",
                            "Unable to add program: ${currentProgram.title}",
                            e,
                        )
                    }
                }
            }

            5 -> {
                // Both titles and the query are lowercased and normalized before the substring
                // check. For example, the query "Mat" becomes "mat" and matches an original name
                // of "The Matrix".
                val query = primary as String
                (movieList as List<Movies>).forEach { movie ->
                    if (MovieUtils.normalize(movie.nameRU.lowercase()).contains(MovieUtils.normalize(query.lowercase()))
                        || MovieUtils.normalize(movie.nameOriginal.lowercase()).contains(MovieUtils.normalize(query.lowercase()))
                    )
                        (secondary as SearchMobileActivity).movies.add(movie)
                }

                // Matches were appended to the activity's own list, so the new adapter shows that
                // list, and the no-results view appears only when it is empty.
                secondary as SearchMobileActivity
                secondary.movies.let {
                    (secondary.binding.searchResults as RecyclerView).adapter = MovieAdapter(it)
                    if (it.isEmpty())
                        (secondary.binding.noResults as LinearLayout).visibility = View.VISIBLE
                }
            }

            6 -> {
                val query = primary as String
                // Uses the same title-matching rule as kind 5 but builds a new list of matches.
                val movies = (movieList as List<Movies>).filter { movie ->
                    MovieUtils.normalize(movie.nameRU.lowercase()).contains(MovieUtils.normalize(query.lowercase()))
                            || MovieUtils.normalize(movie.nameOriginal.lowercase()).contains(MovieUtils.normalize(query.lowercase()))
                }

                secondary as SearchFragment
                val resultsAdapter = secondary.resultsAdapter!!
                val resultItems = resultsAdapter
                // Clears the shared results adapter and then inserts at 0, which replaces its
                // contents.
                resultItems.clear()
                resultItems.addAll(0, movies)
                resultsAdapter.notifyArrayItemRangeChanged(0, resultsAdapter.size())

                // When nothing matched, the rows are cleared and a long toast is shown.
                if (secondary.resultsAdapter!!.size() <= 0) {
                    secondary.rowsAdapter!!.clear()
                    val toast = Toast.makeText(
                        secondary.requireContext(),
                        secondary.getString(R.string.no_found),
                        Toast.LENGTH_LONG,
                    )
                    toast.show()
                } else {
                    // A single ListRow with an empty header wraps resultsAdapter. It is added only
                    // when there are no rows, so later searches reuse it through the shared
                    // adapter.
                    if (secondary.rowsAdapter!!.size() == 0) {
                        val rowsAdapter = secondary.rowsAdapter!!
                        val row = ListRow(
                            HeaderItem(0, ""),
                            secondary.resultsAdapter,
                        )
                        val rowItems = rowsAdapter
                        val size = rowItems.size()
                        rowItems.add(size, row)
                    }

                    secondary.rowsAdapter!!.notifyArrayItemRangeChanged(
                        0, secondary.rowsAdapter!!.size(),
                    )
                }
            }

            else -> {
                val mMovieID = primary as String
                // singleOrNull returns null when no movie or more than one movie has this id, and
                // then nothing happens. toInt throws on a non-numeric id.
                val movie = (movieList as List<Movies>).singleOrNull { it.filmID == mMovieID.toInt() }
                if (movie != null) {
                    secondary as VideoDetailsActivity
                    // Clears the launching data and passes the id as an int extra before inflating
                    // the details layout.
                    secondary.intent.setData(null)
                    secondary.intent.putExtra("id", mMovieID.toInt())
                    secondary.setContentView(R.layout.fragment_details)
                }
            }
        }
    }

    /**
     * Failure callbacks release the mutex in `primary`, with `secondary` as the owner.
     */
    fun onFailure(th: Throwable) {
        // Both kinds unlock the same way, and the Throwable is ignored. Mutex.unlock throws
        // IllegalStateException if the mutex is not locked or is held by a different owner.
        when (kind) {
            2 -> {
                val mutex = this.primary as Mutex
                mutex.unlock(this.secondary)
            }

            else -> {
                val mutex = this.primary as Mutex
                mutex.unlock(this.secondary)
            }
        }
    }
}
