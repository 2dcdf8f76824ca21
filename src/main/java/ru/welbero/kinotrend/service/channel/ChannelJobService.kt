package ru.welbero.kinotrend.service.channel

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import androidx.preference.PreferenceManager
import app.tv.callbacks.TvCallback
import repository.RepositoryProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChannelJobService(private val context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        return try {
            // doWorkBlock runs on the IO dispatcher so blocking calls stay off the worker's
            // default thread; any exception it throws is reported as failure, never retry.
            withContext(Dispatchers.IO) { doWorkBlock() }
            return Result.success()
        } catch (e: Exception) {
            return Result.failure()
        }
    }

    /**
     * Syncs the home-screen channel and its preview programs with the catalogue, filtered and
     * sorted as the stored settings say (TvCallback kind 4).
     */
    private fun doWorkBlock() {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        TvCallback(preferences, 4, context).invoke(RepositoryProvider.fetchMovies())
    }
}
