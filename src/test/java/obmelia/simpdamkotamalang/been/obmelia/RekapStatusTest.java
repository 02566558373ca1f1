/*
 * Checks Rekap Status for a user with two day records, whose remarks are counted across arrival
 * and leave, and for a user with none, who gets the empty row. The status screen opens a period
 * dialog each time it is shown, and open() answers it with the first item.
 */
package obmelia.simpdamkotamalang.been.obmelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.util.Calendar;

import obmelia.simpdamkotamalang.been.obmelia.Adapter.StatusAbsensiAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RekapStatusTest {

    @Test
    public void countsTheMonthsRemarksOrShowsTheEmptyRow() throws Exception {
        // The second record falls on yesterday, or on tomorrow when today is the 1st, so it always
        // stays in this month.
        int other = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 1 ? -1 : 1;
        HttpServer server = Screens.startServer(Screens.data("",
                "444,0,07:00:00,16:00:00,Tepat Waktu,Tepat Waktu,ok\n444," + other + ",08:30:00,,Terlambat,,not_ok"));
        try {
            Screens.signIn("444");
            DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
            RecyclerView list = open(activity);
            Screens.waitFor("two rows", () -> list.getAdapter() instanceof StatusAbsensiAdapter && list.getChildCount() == 2);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // The chosen period string itself is expected to become the subtitle.
            assertEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0], activity.getSupportActionBar().getSubtitle());

            // Status names are expected in upper case, listed in this order.
            assertEquals("TEPAT WAKTU 2", Screens.text(list.getChildAt(0), R.id.tvStatus) + " " + Screens.text(list.getChildAt(0), R.id.tvJml));
            assertEquals("TERLAMBAT 1", Screens.text(list.getChildAt(1), R.id.tvStatus) + " " + Screens.text(list.getChildAt(1), R.id.tvJml));
            // Each row is expected to carry its own background colour.
            assertEquals(0xFF4A89DC, ((ColorDrawable) list.getChildAt(0).getBackground()).getColor());
            assertEquals(0xFF3498DB, ((ColorDrawable) list.getChildAt(1).getBackground()).getColor());

            // Reopening the screen after signing in as 555, who has no records, shows that the NIP
            // is read again on each request.
            Screens.signIn("555");
            RecyclerView empty = open(activity);
            // Only the progress dialog closing is awaited here, because the empty row is checked
            // directly.
            Screens.waitFor("the empty row", () -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(1, empty.getChildCount());
            assertEquals("Mohon Maaf", Screens.text(empty.getChildAt(0), R.id.tvTitle));
            assertEquals("Status Absensi Tidak Ditemukan", Screens.text(empty.getChildAt(0), R.id.tvMessage));
        } finally {
            server.stop(0);
        }
    }

    private static RecyclerView open(DashboardActivity activity) throws InterruptedException {
        shadowOf(activity).clickMenuItem(2);
        // Waits until the status list exists, that is, until the fragment transaction has run,
        // before answering the period dialog the screen opens.
        Screens.waitFor("the period dialog", () -> activity.findViewById(R.id.list_status_absensi) != null);
        // Picks the first period in the dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        return activity.findViewById(R.id.list_status_absensi);
    }
}
