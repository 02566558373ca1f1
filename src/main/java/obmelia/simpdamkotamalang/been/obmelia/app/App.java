package obmelia.simpdamkotamalang.been.obmelia.app;

import android.app.Application;
import android.preference.PreferenceManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application: owns the one Volley request queue and knows the signed-in user.
 */
public class App extends Application {

    public static final String TAG = App.class.getSimpleName();

    /**
     * Preference under which the sign-in screen stores the user's NIP.
     */
    public static final String KEY_USERNAME = "username";

    private static App mInstance;

    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized App getInstance() {
        return mInstance;
    }

    public String getUsername() {
        return PreferenceManager.getDefaultSharedPreferences(this).getString(KEY_USERNAME, "");
    }

    public <T> void addToRequestQueue(Request<T> req) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        req.setTag(TAG);
        mRequestQueue.add(req);
    }
}
