/*
 * Base fragment on HiddenCameraFragment that adds the same blocking progress dialog as
 * ActivityBase, built in onCreate against the host activity. The camera callbacks have empty
 * bodies here, so captured files and camera errors are ignored unless a subclass overrides them.
 */
package obmelia.simpdamkotamalang.been.obmelia.common;

import obmelia.simpdamkotamalang.been.obmelia.constant.Constants;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.androidhiddencamera.HiddenCameraFragment;

import java.io.File;

public abstract class FragmentBase extends HiddenCameraFragment implements Constants{
    public static final String TAG = ActivityBase.class.getSimpleName();

    private SweetAlertDialog customDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate runs after the fragment is attached, so getActivity gives the host the dialog
        // needs.
        initpDialog();
    }

    protected void initpDialog(){
        customDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        customDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        customDialog.setTitleText("Please Wait...");
        customDialog.setCancelable(false);
    }

    protected void initpDialog(String text){
        customDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        customDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        customDialog.setTitleText(text);
        customDialog.setCancelable(false);
    }

    protected void showpDialog() {
        try {
            // Same guard as in ActivityBase: repeat calls do nothing and exceptions are only
            // printed.
            if (!customDialog.isShowing()) customDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    protected void hidepDialog() {
        try{
            // Dismisses only while showing, so calling it with no dialog up does nothing.
            if (customDialog.isShowing()) customDialog.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onImageCapture(@NonNull File imageFile) {
        //you will get an image file
    }

    @Override
    public void onCameraError(int errorCode) {

    }
}
