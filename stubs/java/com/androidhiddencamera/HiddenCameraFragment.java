/*
 * Stand-in for the hidden-camera library's HiddenCameraFragment, which no registry serves. It is a
 * device library and nothing in this app starts the camera, so the stand-in only declares the two
 * callbacks that FragmentBase implements.
 */
package com.androidhiddencamera;

import android.support.v4.app.Fragment;

import java.io.File;

public abstract class HiddenCameraFragment extends Fragment {

    public abstract void onImageCapture(File imageFile);

    public abstract void onCameraError(int errorCode);
}
