/*
 * Runs the Log Absensi screen against a local HTTP server that holds two punches for NIP 111, both
 * today. It then checks the subtitle, the highlighted pager day, the rows' text, icons and photos,
 * and the empty row for another day. Replies arrive off the main thread, so Screens.waitFor runs
 * the main looper until each state appears.
 */
package obmelia.simpdamkotamalang.been.obmelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.util.Calendar;

import obmelia.simpdamkotamalang.been.obmelia.Adapter.LogAbsensiAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LogAbsensiTest {

    @Test
    public void listsTheHighlightedDayAndAnotherTappedDay() throws Exception {
        HttpServer server = Screens.startServer(Screens.data(
                "111,0,07:10:00,Kantor Pusat,pegawai1.png\n111,0,14:20:00,Instalasi Wendit,none.png", ""));
        try {
            Screens.signIn("111");
            DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
            // The first chooser item is read before it is clicked, so the test can later check
            // that it becomes the subtitle.
            String periode = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0].toString();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

            RecyclerView list = activity.findViewById(R.id.list_log_absensi);
            // The list counts as ready only once LogAbsensiAdapter, not the empty-row adapter,
            // holds both rows.
            Screens.waitFor("two rows", () -> list.getAdapter() instanceof LogAbsensiAdapter && list.getChildCount() == 2);
            assertEquals(periode, activity.getSupportActionBar().getSubtitle());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            ViewPager pager = activity.findViewById(R.id.pager);
            int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            // Today is expected to be the highlighted day when the screen first opens.
            assertEquals(String.valueOf(today), Screens.text(Screens.highlighted(pager), R.id.tvDate));

            assertEquals("07:10:00", Screens.text(list.getChildAt(0), R.id.tvTime));
            assertEquals("Kantor Pusat", Screens.text(list.getChildAt(0), R.id.tvLokasi));
            // The 07:10 punch is expected to show ic_sunny and the 14:20 punch ic_cloudy.
            assertEquals(R.drawable.ic_sunny, Screens.icon(list.getChildAt(0).findViewById(R.id.ic_weather)));
            assertEquals("14:20:00", Screens.text(list.getChildAt(1), R.id.tvTime));
            assertEquals("Instalasi Wendit", Screens.text(list.getChildAt(1), R.id.tvLokasi));
            assertEquals(R.drawable.ic_cloudy, Screens.icon(list.getChildAt(1).findViewById(R.id.ic_weather)));
            // Photos load asynchronously. The row with the missing file must end on
            // default_profile, and the row with the present file on something other than the
            // placeholder.
            Screens.waitFor("the photos", () -> photo(list.getChildAt(1)) == R.drawable.default_profile
                    && photo(list.getChildAt(0)) != R.drawable.img_circle_placeholder);
            assertNotEquals(R.drawable.default_profile, photo(list.getChildAt(0)));

            // Another day of this month with no punches: yesterday, or day 2 when today is the
            // 1st.
            int other = today == 1 ? 2 : today - 1;
            pager.findViewWithTag(other - 1).performClick();
            // A day with no punches replaces LogAbsensiAdapter with the single empty row.
            Screens.waitFor("the empty row", () -> !(list.getAdapter() instanceof LogAbsensiAdapter) && list.getChildCount() == 1);
            assertEquals(String.valueOf(other), Screens.text(Screens.highlighted(pager), R.id.tvDate));
            assertEquals("Mohon Maaf", Screens.text(list.getChildAt(0), R.id.tvTitle));
            assertEquals("Data Log Abensi Tidak Ditemukan", Screens.text(list.getChildAt(0), R.id.tvMessage));
        } finally {
            server.stop(0);
        }
    }

    private static int photo(View row) {
        ImageView photo = row.findViewById(R.id.img_photo);
        // Returns 0 while no drawable is set yet, so the photo wait keeps looping.
        return photo.getDrawable() == null ? 0 : shadowOf(photo.getDrawable()).getCreatedFromResId();
    }
}
