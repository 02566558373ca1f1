/*
 * Hosts the three attendance screens in R.id.container and switches between them from an options
 * menu built from SCREENS. Menu item ids are the array indexes, so onOptionsItemSelected passes
 * the id straight to showScreen. showScreen picks the fragment, sets the title from the same index
 * and clears the subtitle. The first screen is added only on a fresh start, because after
 * recreation the fragment manager restores the one that was shown.
 */
package obmelia.simpdamkotamalang.been.obmelia;

import obmelia.simpdamkotamalang.been.obmelia.common.ActivityBase;
import obmelia.simpdamkotamalang.been.obmelia.fragment.LogAbsensiFragment;
import obmelia.simpdamkotamalang.been.obmelia.fragment.RekapAbsensiFragment;
import obmelia.simpdamkotamalang.been.obmelia.fragment.RekapStatusFragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The launcher: shows one attendance screen at a time, chosen from the options menu. It opens on
 * Log Absensi.
 */
public class DashboardActivity extends ActivityBase {

    /**
     * The order matters: each index is both a menu item id and a case in showScreen (0 Log
     * Absensi, 1 Rekap Absensi, 2 Rekap Status).
     */
    private static final String[] SCREENS = {"Log Absensi", "Rekap Absensi", "Rekap Status"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        // A non-null bundle means the fragment manager is restoring the previous screen, and
        // calling showScreen here would replace it.
        if (savedInstanceState == null) {
            showScreen(0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (int i = 0; i < SCREENS.length; i++) {
            // Item id and order both equal i, so the menu lists the screens in array order and
            // each id indexes back into SCREENS.
            menu.add(Menu.NONE, i, i, SCREENS[i]);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        showScreen(item.getItemId());
        return true;
    }

    private void showScreen(int index) {
        Fragment fragment;
        // Index 0, and any index other than 1 or 2, opens Log Absensi.
        if (index == 1) {
            fragment = new RekapAbsensiFragment();
        } else if (index == 2) {
            fragment = new RekapStatusFragment();
        } else {
            fragment = new LogAbsensiFragment();
        }
        setTitle(SCREENS[index]);
        // Clearing the subtitle on every switch keeps the previous screen's subtitle from staying
        // on the new screen.
        setActionBarSubTitle(null);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * Public so that the hosted screens can put their period or date under the title.
     */
    public void setActionBarSubTitle(String subTitle) {
        getSupportActionBar().setSubtitle(subTitle);
    }
}
