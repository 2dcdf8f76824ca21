package scheduling;

import android.content.Context;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

import ru.welbero.kinotrend.service.channel.ChannelJobService;

/**
 * Schedules the home-screen channel's refresh (ChannelJobService) from API 26 on: hourly through
 * WorkManager, as the recommendations alarm runs below it, the first time after the given delay in
 * minutes (0 after the TV grid has loaded, 2 at boot). A new schedule replaces the previous one.
 */
public final class RecommendationScheduler {
    public static final String WORK_NAME = "channel_refresh";

    private RecommendationScheduler() {
    }

    public static void schedule(Context context, long delayMinutes) {
        // One hour is above WorkManager's minimum periodic interval of fifteen minutes.
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(ChannelJobService.class, 1, TimeUnit.HOURS)
                .setInitialDelay(delayMinutes, TimeUnit.MINUTES)
                .build();
        // REPLACE cancels the pending work under this name, so each call restarts the hourly cycle
        // from the new delay.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.REPLACE, request);
    }
}
