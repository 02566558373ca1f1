package obmelia.simpdamkotamalang.been.obmelia;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import api_absensi.ApiAbsensiServer;
import obmelia.simpdamkotamalang.been.obmelia.app.App;

/**
 * Test helper: starts the api_absensi stand-in where the build points the app (api.domain), signs a
 * user in, runs the main looper until a screen is ready, and reads the calendar's days.
 */
final class Screens {

    private Screens() {
    }

    /** Starts the stand-in on the port that the build reserved and gave the app as api.domain. */
    static HttpServer startServer(Path dataFile) throws IOException {
        return ApiAbsensiServer.start(URI.create(System.getProperty("api.domain")).getPort(), dataFile);
    }

    /** Writes a data file in the stand-in's format (punch rows, then day rows) beside a photo, pegawai1.png. */
    static Path data(String punches, String days) throws IOException {
        Path folder = Files.createTempDirectory("api_absensi");
        Files.copy(Paths.get("stubs/server/api_absensi/photo/pegawai1.png"), folder.resolve("pegawai1.png"));
        Path file = folder.resolve("data.csv");
        Files.write(file, ("nip,tanggal,waktu,desc_area,photo\n" + punches
                + "\nnip,tanggal,jam_datang,jam_pulang,ket_datang,ket_pulang,list\n" + days + "\n")
                .getBytes(StandardCharsets.UTF_8));
        return file;
    }

    static void signIn(String nip) {
        PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit()
                .putString(App.KEY_USERNAME, nip).commit();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The text of a row's TextView. */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The resource id of the drawable that a view's background was made from, 0 for none. */
    static int icon(View view) {
        return view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** The pager's highlighted day. */
    static View highlighted(ViewGroup pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (((ColorDrawable) pager.getChildAt(i).getBackground()).getColor() == 0xFF8E44AD) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    /** The calendar's cell of a day, in the month that shows it. */
    static View dayView(ViewGroup group, CalendarDay day) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            View found = child instanceof ViewGroup ? dayView((ViewGroup) child, day) : null;
            if (found != null) {
                return found;
            }
            if (child instanceof CheckedTextView && child.getVisibility() == View.VISIBLE && day.equals(field(child, "date"))) {
                return child;
            }
        }
        return null;
    }

    /** The circled days of the calendar (day of month, month 1-12 and year) per circle drawable. */
    static Map<Integer, Set<String>> circles(MaterialCalendarView calendar) {
        Map<Integer, Set<String>> circles = new TreeMap<>();
        for (Object decorator : (List<?>) field(calendar, "dayViewDecorators")) {
            int drawable = shadowOf((Drawable) field(decorator, "color")).getCreatedFromResId();
            for (Object day : (Set<?>) field(decorator, "dates")) {
                CalendarDay date = (CalendarDay) day;
                circles.computeIfAbsent(drawable, key -> new TreeSet<>())
                        .add(String.format("%04d-%02d-%02d", date.getYear(), date.getMonth() + 1, date.getDay()));
            }
        }
        return circles;
    }

    private static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
