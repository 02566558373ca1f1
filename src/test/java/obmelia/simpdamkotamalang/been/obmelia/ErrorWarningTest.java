/*
 * Checks the warning shown when the server cannot be reached, and checks that its confirm button
 * retries. The user signs in while no server is listening, so picking a period fails. Cancelling
 * closes the warning, and tapping a pager day then fails again. Only after that is a server
 * started, so the confirm click reaches it and fills the list.
 */
package obmelia.simpdamkotamalang.been.obmelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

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
public class ErrorWarningTest {

    @Test
    public void warnsWhenTheServerIsUnreachableAndUlangiRepeatsTheRequest() throws Exception {
        Screens.signIn("666");
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Picking the first period starts the request, which cannot connect because nothing is
        // listening on the port yet.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Captured now, while the progress dialog is the latest dialog, so it can be checked as
        // closed later.
        Dialog progress = ShadowDialog.getLatestDialog();
        Dialog warning = waitForWarning();
        // The warning is expected to take the place of the progress dialog rather than appear on
        // top of it.
        assertFalse(progress.isShowing());
        assertEquals("WARNING", ((TextView) warning.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString());
        // This is VolleyErrorHelper's text for a NoConnectionError, so the failure must surface as
        // that error type.
        assertEquals("Tidak dapat terhubung ke server, periksa koneksi internet Anda",
                ((TextView) warning.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString());
        warning.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        // Waits instead of asserting at once, because the dismissal is processed on the main
        // looper.
        Screens.waitFor("the warning to close", () -> !warning.isShowing());

        ViewPager pager = activity.findViewById(R.id.pager);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // Pager days are found by tag; today's tag is today - 1. Tapping it starts a new request,
        // which fails the same way.
        pager.findViewWithTag(today - 1).performClick();
        Dialog again = waitForWarning();
        // The server starts only after the second failure, so the confirm click alone is what
        // makes the request succeed.
        HttpServer server = Screens.startServer(Screens.data("666,0,09:00:00,Kantor Pusat,photo/a.png", ""));
        try {
            again.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
            RecyclerView list = activity.findViewById(R.id.list_log_absensi);
            // Success means the list holds the single punch row from the data file.
            Screens.waitFor("the row", () -> list.getAdapter() instanceof LogAbsensiAdapter && list.getChildCount() == 1);
            assertFalse(again.isShowing());
            // Both the warning and the progress dialog shown for the retry are expected to be
            // closed.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            server.stop(0);
        }
    }

    /** Waits until the progress dialog has given way to the warning, which it returns. */
    private static Dialog waitForWarning() throws InterruptedException {
        Screens.waitFor("the warning", () -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType() == SweetAlertDialog.WARNING_TYPE);
        return ShadowDialog.getLatestDialog();
    }
}
