package obmelia.simpdamkotamalang.been.obmelia.util;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * Turns a Volley error into the message shown to the user.
 */
public class VolleyErrorHelper {

    /**
     * Returns null when there is no screen left to show the message on.
     */
    public static String getMessage(VolleyError error, Context context) {
        if (context == null) {
            return null;
        }
        if (error instanceof TimeoutError) {
            return "Server tidak menjawab, silakan coba lagi";
        }
        if (error instanceof NoConnectionError) {
            return "Tidak dapat terhubung ke server, periksa koneksi internet Anda";
        }
        if (error instanceof ServerError || error instanceof AuthFailureError) {
            return "Server mengalami gangguan, silakan coba lagi";
        }
        if (error instanceof ParseError) {
            return "Data dari server tidak dapat dibaca";
        }
        return "Koneksi jaringan bermasalah, silakan coba lagi";
    }
}
