/*
 * A Volley request that sends the given map as form fields and decodes the reply as a single JSON
 * object. Volley calls getParams when it builds the body, then parseNetworkResponse on its worker
 * thread, then deliverResponse with the parsed object. A reply that is not a JSON object becomes a
 * ParseError and goes to the error listener instead.
 */
package obmelia.simpdamkotamalang.been.obmelia.util;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request that sends its params as a form and answers with a JSON object.
 */
public class CustomRequest extends Request<JSONObject> {

    private Listener<JSONObject> listener;
    /**
     * Returned as is to Volley when it builds the request body.
     */
    private Map<String, String> params;

    public CustomRequest(int method, String url, Map<String, String> params,
                         Listener<JSONObject> responseListener, ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = responseListener;
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
        return params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header. Volley's parseCharset falls back to
            // ISO-8859-1 when the header names none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // The cache headers are parsed so that Volley's cache can store and reuse the reply.
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            // A body that is not a JSON object, such as a JSON array or an HTML page, fails here
            // and reaches the error listener as a ParseError.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // Runs only for successful parses, on the main thread, so listener must not be null.
        listener.onResponse(response);
    }
}
