/*
 * Checks with Robolectric that the dashboard opens on Log Absensi with a period chooser, and that
 * menu items 1 and 2 swap in the other two screens. The expected list of periods is rebuilt from
 * the current calendar, so the test stays correct in whatever month it runs.
 */
package obmelia.simpdamkotamalang.been.obmelia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.text.format.DateFormat;

import java.util.Calendar;

import obmelia.simpdamkotamalang.been.obmelia.fragment.LogAbsensiFragment;
import obmelia.simpdamkotamalang.been.obmelia.fragment.RekapAbsensiFragment;
import obmelia.simpdamkotamalang.been.obmelia.fragment.RekapStatusFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    @Test
    public void opensOnLogAbsensiAndOpensTheOtherScreens() {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LogAbsensiFragment);
        // The chooser is expected to be titled "Periode Data" and to offer five periods in yyyyMM
        // form, newest first. i = 0 is this month and i = 4 is four months back.
        AlertDialog periode = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Periode Data", shadowOf(periode).getTitle().toString());
        CharSequence[] months = new CharSequence[5];
        for (int i = 0; i < 5; i++) {
            Calendar calendar = Calendar.getInstance();
            // The calendar moves back by months, not days, so each entry falls in its own month
            // even near a month's end.
            calendar.add(Calendar.MONTH, -i);
            months[i] = DateFormat.format("yyyyMM", calendar);
        }
        assertArrayEquals(months, shadowOf(periode).getItems());

        shadowOf(activity).clickMenuItem(1);
        // The fragment transaction is committed asynchronously, so the main looper must run before
        // the container holds the new screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof RekapAbsensiFragment);

        shadowOf(activity).clickMenuItem(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof RekapStatusFragment);
        // The title comes from SCREENS using the same index as the menu item id.
        assertEquals("Rekap Status", activity.getSupportActionBar().getTitle().toString());
    }
}
