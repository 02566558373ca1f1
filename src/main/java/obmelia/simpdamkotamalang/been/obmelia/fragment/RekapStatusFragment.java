/*
 * Lists attendance status counts for one month chosen by the user. When the view is created, a
 * dialog offers the current month and the four before it. Picking one stores it in periode and
 * posts it with the user's nip. The response replaces statusAbsensiList and switches the
 * RecyclerView between the status adapter and an empty-state adapter. If the dialog is cancelled
 * without a choice, no request is sent.
 */
package obmelia.simpdamkotamalang.been.obmelia.fragment;

import obmelia.simpdamkotamalang.been.obmelia.Adapter.EmptyRecyclerViewAdapter;
import obmelia.simpdamkotamalang.been.obmelia.Adapter.StatusAbsensiAdapter;
import obmelia.simpdamkotamalang.been.obmelia.DashboardActivity;
import obmelia.simpdamkotamalang.been.obmelia.R;
import obmelia.simpdamkotamalang.been.obmelia.app.App;
import obmelia.simpdamkotamalang.been.obmelia.common.FragmentBase;
import obmelia.simpdamkotamalang.been.obmelia.model.StatusAbsensi;
import obmelia.simpdamkotamalang.been.obmelia.util.CustomRequest;
import obmelia.simpdamkotamalang.been.obmelia.util.VolleyErrorHelper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RekapStatusFragment extends FragmentBase {

    View v;
    String periode;
    /**
     * Shared with statusAbsensiAdapter, which is built over this same list. The list is cleared
     * and refilled in place, so the adapter sees the new rows after a notify.
     */
    private List<StatusAbsensi> statusAbsensiList = new ArrayList<>();
    private RecyclerView listStatusAbsensi;
    private StatusAbsensiAdapter statusAbsensiAdapter;
    private EmptyRecyclerViewAdapter emptyList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_rekap_status, container, false);

        listStatusAbsensi = (RecyclerView) v.findViewById(R.id.list_status_absensi);

        statusAbsensiAdapter = new StatusAbsensiAdapter(statusAbsensiList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        listStatusAbsensi.setLayoutManager(mLayoutManager);

        // The empty-state adapter is shown until a response with rows replaces it.
        emptyList = new EmptyRecyclerViewAdapter("Status Absensi Tidak Ditemukan", "Mohon Maaf");
        listStatusAbsensi.setAdapter(emptyList);

        listStatusAbsensi.setItemAnimator(new DefaultItemAnimator());

        // The period dialog opens every time the view is created, so recreating the view asks
        // again.
        periodeInfo();

        return v;
    }

    private void periodeInfo() {
        // Index 0 is the current month and index 4 is four months back. A fresh Calendar per
        // iteration keeps the offsets from accumulating. Calendar.add rolls the year over, so one
        // month before a January is the December of the previous year, formatted as yyyyMM.
        final CharSequence[] items = new CharSequence[5];

        for (int i = 0; i < 5; i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MONTH, -i);
            items[i] = DateFormat.format("yyyyMM", calendar.getTime()).toString();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Periode Data");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                dialog.dismiss();
                ((DashboardActivity) getActivity()).setActionBarSubTitle(items[item].toString());
                // periode must be set before getStatusAbsensi, because getParams reads it when
                // Volley builds the request.
                periode = items[item].toString();
                getStatusAbsensi();
            }
        }).show();
    }

    void getStatusAbsensi() {
        initpDialog();
        showpDialog();

        CustomRequest jsonReq = new CustomRequest(Request.Method.POST, METHOD_GET_STATUS_ABSENSI, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        hidepDialog();
                        // Old rows are dropped before parsing. If a JSONException interrupts
                        // parsing, the rows added so far stay while the adapter shown does not
                        // change.
                        statusAbsensiList.clear();
                        try {
                            JSONArray itemsArray = response.getJSONArray("log_rekap_status");
                            Log.d("Status Absensi", itemsArray.toString());
                            if (itemsArray.length() > 0) {
                                for (int i = 0; i < itemsArray.length(); i++) {
                                    JSONObject itemObj = (JSONObject) itemsArray.get(i);
                                    StatusAbsensi statusAbsensi = new StatusAbsensi();
                                    // The label is upper-cased for display. jml arrives as text
                                    // and is parsed to an int.
                                    statusAbsensi.setKeterangan(itemObj.getString("keterangan").toUpperCase());
                                    statusAbsensi.setJml(Integer.parseInt(itemObj.getString("jml")));

                                    statusAbsensiList.add(statusAbsensi);
                                    statusAbsensiAdapter.notifyDataSetChanged();
                                }

                                // The real adapter is attached only after at least one row was
                                // added.
                                listStatusAbsensi.setAdapter(statusAbsensiAdapter);

                            } else {
                                // An empty array switches back to the empty-state message,
                                // replacing any rows from an earlier period.
                                listStatusAbsensi.setAdapter(emptyList);

                            }

                        } catch (JSONException e) {
                            hidepDialog();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hidepDialog();
                // A null message closes the progress dialog without a warning; Ulangi resends with
                // the same periode.
                String errorString = VolleyErrorHelper.getMessage(error, getActivity());
                if (errorString != null) {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("WARNING")
                            .setContentText(errorString)
                            .setCancelText("Cancel")
                            .setConfirmText("Ulangi")
                            .showCancelButton(true)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                    getStatusAbsensi();
                                }
                            })
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                }
                            })
                            .show();
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Sends the chosen yyyyMM period and the logged-in user's name from App as nip.
                params.put("periode", periode);
                params.put("nip", App.getInstance().getUsername());
                return params;
            }
        };

        // 10-second timeout and no automatic retries; retrying is left to the error dialog.
        jsonReq.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        App.getInstance().addToRequestQueue(jsonReq);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
