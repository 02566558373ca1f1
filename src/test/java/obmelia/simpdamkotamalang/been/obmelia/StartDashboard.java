package obmelia.simpdamkotamalang.been.obmelia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Paths;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): runs the api_absensi stand-in with a data file (-Ddata, default the
 * sample), signs in the NIP given as -Dnip, starts DashboardActivity under Robolectric, opens each
 * screen in turn as a user would and prints what it shows. Not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartDashboard {

    @Test
    public void run() throws Exception {
        HttpServer server = Screens.startServer(Paths.get(System.getProperty("data", "stubs/server/api_absensi/sample.csv")));
        try {
            Screens.signIn(System.getProperty("nip", ""));
            DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();

            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            loaded(activity, R.id.list_log_absensi);
            print(activity, "Log Absensi");
            System.out.println("highlighted day: " + texts(Screens.highlighted(activity.findViewById(R.id.pager))));
            rows(activity, R.id.list_log_absensi);

            shadowOf(activity).clickMenuItem(1);
            loaded(activity, R.id.calendarView);
            print(activity, "Rekap Absensi");
            MaterialCalendarView calendar = activity.findViewById(R.id.calendarView);
            for (Map.Entry<Integer, Set<String>> circle : Screens.circles(calendar).entrySet()) {
                System.out.println(activity.getResources().getResourceEntryName(circle.getKey()) + ": " + circle.getValue());
            }
            System.out.println("datang: " + texts((View) activity.findViewById(R.id.tvDatang).getParent()));
            System.out.println("pulang: " + texts((View) activity.findViewById(R.id.tvPulang).getParent()));

            shadowOf(activity).clickMenuItem(2);
            Screens.waitFor("the period dialog", () -> activity.findViewById(R.id.list_status_absensi) != null);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            loaded(activity, R.id.list_status_absensi);
            print(activity, "Rekap Status");
            rows(activity, R.id.list_status_absensi);
        } finally {
            server.stop(0);
        }
    }

    /** Waits until the screen holding the view has sent its request and hidden the progress dialog. */
    private static void loaded(DashboardActivity activity, int view) throws InterruptedException {
        Screens.waitFor("the screen", () -> activity.findViewById(view) != null);
        Dialog progress = ShadowDialog.getLatestDialog();
        Screens.waitFor("the answer", () -> !progress.isShowing() && !activity.getWindow().getDecorView().isLayoutRequested());
    }

    private static void print(DashboardActivity activity, String screen) {
        System.out.println("== " + screen + " == subtitle: " + activity.getSupportActionBar().getSubtitle());
    }

    private static void rows(DashboardActivity activity, int list) {
        RecyclerView rows = activity.findViewById(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            System.out.println("  " + texts(rows.getChildAt(i)));
        }
    }

    /** The texts of a view's TextViews, and the drawable names of its ImageViews' backgrounds. */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().trim();
        }
        if (view instanceof ImageView) {
            int icon = Screens.icon(view);
            return icon == 0 ? "" : "[" + view.getResources().getResourceEntryName(icon) + "]";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = texts(((ViewGroup) view).getChildAt(i));
            texts.append(texts.length() > 0 && !text.isEmpty() ? "  " : "").append(text);
        }
        return texts.toString();
    }
}
