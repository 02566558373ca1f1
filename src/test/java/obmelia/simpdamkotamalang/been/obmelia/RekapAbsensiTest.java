/*
 * Drives the Rekap Absensi calendar with three day records for NIP 333: today, another day this
 * month, and the last day of last month, each with a different list value. It checks today's
 * details and subtitle, the circle colour for each list value, and what tapping a day shows for a
 * day with a record and for a day without one. It also checks that paging back loads last month's
 * circles, and that a reply arriving after the screen is left leaves no SweetAlertDialog showing.
 */
package obmelia.simpdamkotamalang.been.obmelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.format.DateFormat;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.sun.net.httpserver.HttpServer;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RekapAbsensiTest {

    @Test
    public void showsTheSelectedDaysOfThisAndLastMonth() throws Exception {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // other is yesterday, or day 2 when today is the 1st. The data's second column counts days
        // back from today, so other is written as today - other, which is 1 or -1.
        int other = today == 1 ? 2 : today - 1;
        // blank is a day of this month with no record, two days from today and never equal to
        // other. For example, today = 2 gives other = 1 and blank = 4.
        int blank = today >= 3 ? today - 2 : today + 2;
        HttpServer server = Screens.startServer(Screens.data("",
                "333,0,07:05:00,16:10:00,Tepat Waktu,Tepat Waktu,ok\n"
                + "333," + (today - other) + ",08:15:00,19:30:00,Terlambat,Lembur,not_ok\n"
                + "333," + today + ",07:00:00,15:00:00,Dinas Luar,Dinas Luar,libur"));
        try {
            Screens.signIn("333");
            DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
            View screen = activity.findViewById(android.R.id.content);
            // Menu item 1 opens Rekap Absensi, and its request goes out without any period being
            // picked.
            shadowOf(activity).clickMenuItem(1);
            // Today's arrival time appearing is the sign that the reply has been applied.
            Screens.waitFor("today's record", () -> "07:05:00".equals(Screens.text(screen, R.id.tvDatang)));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            assertEquals(DateFormat.format("dd-MM-yyyy", Calendar.getInstance()), activity.getSupportActionBar().getSubtitle());
            // Remarks are expected padded with two spaces on each side.
            assertEquals("  Tepat Waktu  ", Screens.text(screen, R.id.tvKetDatang));
            assertEquals("16:10:00", Screens.text(screen, R.id.tvPulang));
            // The 07:05 arrival is expected to show ic_sunny and the 16:10 leave ic_cloudy. The
            // 19:30 leave checked later expects ic_night.
            assertEquals(R.drawable.ic_sunny, Screens.icon(screen.findViewById(R.id.ic_datang)));
            assertEquals(R.drawable.ic_cloudy, Screens.icon(screen.findViewById(R.id.ic_pulang)));
            MaterialCalendarView calendar = activity.findViewById(R.id.calendarView);
            Calendar day = Calendar.getInstance();
            // List values ok and not_ok are expected as green and orange circles. circles maps
            // each circle drawable to its days in yyyy-MM-dd form.
            assertTrue(Screens.circles(calendar).get(R.drawable.circle_green).contains(DateFormat.format("yyyy-MM-dd", day)));
            day.set(Calendar.DAY_OF_MONTH, other);
            assertTrue(Screens.circles(calendar).get(R.drawable.circle_orange).contains(DateFormat.format("yyyy-MM-dd", day)));

            // Asserted without waiting, so tapping a day must switch the fields and the subtitle
            // date at once, with no new request.
            Screens.dayView(calendar, CalendarDay.from(day)).performClick();
            assertEquals("08:15:00", Screens.text(screen, R.id.tvDatang));
            assertEquals("  Terlambat  ", Screens.text(screen, R.id.tvKetDatang));
            assertEquals("  Lembur  ", Screens.text(screen, R.id.tvKetPulang));
            assertEquals(R.drawable.ic_night, Screens.icon(screen.findViewById(R.id.ic_pulang)));
            assertEquals(DateFormat.format("dd-MM-yyyy", day), activity.getSupportActionBar().getSubtitle());

            day.set(Calendar.DAY_OF_MONTH, blank);
            Screens.dayView(calendar, CalendarDay.from(day)).performClick();
            // A day without a record must clear all four fields instead of keeping the previous
            // day's values.
            assertEquals("", Screens.text(screen, R.id.tvDatang) + Screens.text(screen, R.id.tvKetDatang)
                    + Screens.text(screen, R.id.tvPulang) + Screens.text(screen, R.id.tvKetPulang));

            // Paging back loads the previous month, whose circles arrive asynchronously, hence the
            // wait for circle_red, the colour expected for libur.
            calendar.goToPrevious();
            // day is on blank, so subtracting blank lands on day 0, which is last month's final
            // day.
            day.add(Calendar.DAY_OF_MONTH, -blank);
            String lastMonthDay = DateFormat.format("yyyy-MM-dd", day).toString();
            Screens.waitFor("last month's circles", () -> Screens.circles(calendar).containsKey(R.drawable.circle_red));
            assertTrue(Screens.circles(calendar).get(R.drawable.circle_red).contains(lastMonthDay));
            Screens.dayView(calendar, CalendarDay.from(day)).performClick();
            assertEquals("07:00:00", Screens.text(screen, R.id.tvDatang));
            assertEquals("  Dinas Luar  ", Screens.text(screen, R.id.tvKetPulang));

            // Leaving the screen before its reply comes: the reply only hides the progress dialog.
            shadowOf(activity).clickMenuItem(1);
            // Switching away right after the request was sent leaves its reply with no screen. The
            // wait expects no SweetAlertDialog to be showing.
            shadowOf(activity).clickMenuItem(0);
            Screens.waitFor("the reply to the screen left", () -> ShadowDialog.getShownDialogs().stream()
                    .noneMatch(dialog -> dialog instanceof SweetAlertDialog && dialog.isShowing()));
        } finally {
            server.stop(0);
        }
    }
}
