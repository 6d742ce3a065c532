/*
 * Checks how the tool adapter's onResume counts launches in shared preferences. The static
 * last-pause time is set by hand to simulate time spent in the background.
 */
package com.lanvelor.fnsdk.tool.crashcatch2;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.lanvelor.fnsdk.tool.crashcatch2.utils.CrashUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FNToolAdapterTest {

    /**
     * The first resume of a process counts a launch; a later resume counts one only after more
     * than 30 s in the background.
     */
    @Test
    public void resumeCountsLaunchOnlyAfterThirtySecondsInBackground() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FNToolAdapter adapter = new FNToolAdapter();
        adapter.mActivity = activity;
        // Both fields are static, so they are reset here to keep this test independent of others
        // in the same process. A pause time of 0 gives the first-resume case.
        FNToolAdapter.mLaunchCount = 0;
        FNToolAdapter.mLastOnPauseTime = 0;
        // The stored count starts at 4, so each counted launch shows up as 5 and then 6.
        CrashUtil.saveSPData(activity, FNToolAdapter.CRASH_LAUNCH_INFO, FNToolAdapter.LAUNCH_COUNT, 4);

        adapter.onResume();
        assertEquals(5, launchCount(activity));

        // 20 s in the background is under the 30 s limit, so the count stays at 5.
        FNToolAdapter.mLastOnPauseTime = System.currentTimeMillis() - 20 * 1000;
        adapter.onResume();
        assertEquals(5, launchCount(activity));

        // 31 s passes the limit, so two counted resumes on top of 4 give 6.
        FNToolAdapter.mLastOnPauseTime = System.currentTimeMillis() - 31 * 1000;
        adapter.onResume();
        assertEquals(6, launchCount(activity));
    }

    private static int launchCount(Activity activity) {
        return CrashUtil.getSPDataInt(activity, FNToolAdapter.CRASH_LAUNCH_INFO, FNToolAdapter.LAUNCH_COUNT);
    }
}
