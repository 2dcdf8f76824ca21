/*
 * Checks that the BOOT_COMPLETED receiver enqueues the channel refresh work only when the device
 * reports the leanback feature. bootAndList resolves the receiver from the manifest, creates it by
 * reflection and calls onReceive directly. It then reads the unique work named
 * RecommendationScheduler.WORK_NAME.
 */
package ru.welbero.kinotrend.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.welbero.kinotrend.service.channel.ChannelJobService;
import scheduling.RecommendationScheduler;

@RunWith(RobolectricTestRunner.class)
public class BootCompletedReceiverTest {
    /** Delivers BOOT_COMPLETED as the system does, to the receiver that the manifest declares for it. */
    private List<WorkInfo> bootAndList(Application app) throws Exception {
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(boot, 0);
        // The manifest must declare exactly one receiver for the boot broadcast.
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, boot);
        // get blocks until WorkManager returns the list.
        return WorkManager.getInstance(app).getWorkInfosForUniqueWork(RecommendationScheduler.WORK_NAME).get();
    }

    @Test
    public void schedulesTheChannelRefreshOnATv() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Cancelling first marks any earlier work under the name as finished, so a phone boot adds
        // nothing unfinished.
        WorkManager.getInstance(app).cancelUniqueWork(RecommendationScheduler.WORK_NAME).getResult().get();
        // allMatch is true on an empty list, so this passes whether there is no work or only
        // finished work.
        assertTrue("a phone schedules nothing", bootAndList(app).stream().allMatch(info -> info.getState().isFinished()));
        // Setting this feature makes the shadow device report itself as a TV.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
        List<WorkInfo> work = bootAndList(app);
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
        // The enqueued work is tagged with the worker's class name, which identifies it as the
        // channel refresh.
        assertTrue(work.get(0).getTags().contains(ChannelJobService.class.getName()));
    }
}
