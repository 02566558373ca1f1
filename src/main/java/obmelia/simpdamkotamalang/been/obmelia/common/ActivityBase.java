/*
 * Base activity that gives subclasses one blocking progress dialog and a default Roboto Condensed
 * font. onCreate builds the dialog and sets up Calligraphy and FontsOverride. attachBaseContext
 * wraps the context so Calligraphy can apply the font when layouts are inflated. Subclasses call
 * showpDialog and hidepDialog around their work, or initpDialog(text) first to change the title.
 */
package obmelia.simpdamkotamalang.been.obmelia.common;

import obmelia.simpdamkotamalang.been.obmelia.R;
import obmelia.simpdamkotamalang.been.obmelia.constant.Constants;
import obmelia.simpdamkotamalang.been.obmelia.util.FontsOverride;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityBase extends AppCompatActivity implements Constants {

    public static final String TAG = ActivityBase.class.getSimpleName();

    private SweetAlertDialog customDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built before super.onCreate returns, so a subclass can call showpDialog from its own
        // onCreate.
        initpDialog();

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/RobotoCondensed-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        FontsOverride.setDefaultFont(this, "SERIF", "fonts/RobotoCondensed-Regular.ttf");
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    protected void initpDialog(){
        customDialog = new SweetAlertDialog(ActivityBase.this, SweetAlertDialog.PROGRESS_TYPE);
        customDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        customDialog.setTitleText("Please Wait...");
        // Not cancelable, so back or an outside tap cannot close it; only hidepDialog does.
        customDialog.setCancelable(false);
    }

    /**
     * Replaces the dialog with a new one titled text. Call it while the old dialog is hidden,
     * because hidepDialog can only reach the newest one.
     */
    protected void initpDialog(String text){
        customDialog = new SweetAlertDialog(ActivityBase.this, SweetAlertDialog.PROGRESS_TYPE);
        customDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        customDialog.setTitleText(text);
        customDialog.setCancelable(false);
    }

    protected void showpDialog() {
        try {
            // The isShowing check makes repeated calls harmless; any exception from showing is
            // printed and swallowed.
            if (!customDialog.isShowing()) customDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    protected void hidepDialog() {
        try{
            if (customDialog.isShowing()) customDialog.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
