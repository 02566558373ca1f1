/*
 * Shows one user's attendance log for a single chosen day. On creation the fragment shows an
 * empty-state list and asks for a period, offering the current month and the four before it.
 * Picking a period builds a pager of that month's days. Selecting a day builds a yyyyMMdd date,
 * then POSTs it with the user's id to the log endpoint and fills the list from the response. The
 * fields periode, dates, position, tglLog, pager and adapter are shared across these steps, so
 * they must run in that order: a period first, then the day list, then a day selection.
 */
package obmelia.simpdamkotamalang.been.obmelia.fragment;

import obmelia.simpdamkotamalang.been.obmelia.Adapter.DateAdapter;
import obmelia.simpdamkotamalang.been.obmelia.Adapter.EmptyRecyclerViewAdapter;
import obmelia.simpdamkotamalang.been.obmelia.Adapter.LogAbsensiAdapter;
import obmelia.simpdamkotamalang.been.obmelia.DashboardActivity;
import obmelia.simpdamkotamalang.been.obmelia.R;
import obmelia.simpdamkotamalang.been.obmelia.app.App;
import obmelia.simpdamkotamalang.been.obmelia.common.FragmentBase;
import obmelia.simpdamkotamalang.been.obmelia.constant.Constants;
import obmelia.simpdamkotamalang.been.obmelia.model.DateObject;
import obmelia.simpdamkotamalang.been.obmelia.model.LogAbsensi;
import obmelia.simpdamkotamalang.been.obmelia.util.CustomRequest;
import obmelia.simpdamkotamalang.been.obmelia.util.VolleyErrorHelper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogAbsensiFragment extends FragmentBase {

    private RecyclerView listLogAbsensi;
    private LogAbsensiAdapter logAbsensiAdapter;
    private EmptyRecyclerViewAdapter emptyList;
    /**
     * The root view is kept so initViewPager can find the pager after the period dialog closes.
     */
    View v;
    String periode;
    /**
     * This is the zero-based index of the selected day page. getDates and onPagerItemClick both
     * overwrite it.
     */
    int position;
    String tglLog;

    private List<LogAbsensi> logAbsensiList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_log_absensi, container, false);

        // Reset to 0 on every view creation; this is the page used when the chosen month does not
        // contain today.
        position = 0;

        listLogAbsensi = (RecyclerView) v.findViewById(R.id.list_log_absensi);

        logAbsensiAdapter = new LogAbsensiAdapter(getContext(), logAbsensiList);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        listLogAbsensi.setLayoutManager(mLayoutManager);

        // This empty-state adapter is swapped in and out with logAbsensiAdapter instead of one
        // adapter being updated.
        emptyList = new EmptyRecyclerViewAdapter("Data Log Abensi Tidak Ditemukan", "Mohon Maaf");
        listLogAbsensi.setAdapter(emptyList);

        listLogAbsensi.setItemAnimator(new DefaultItemAnimator());

        // Nothing is loaded until a period is picked in this dialog.
        periodeInfo();

        return v;
    }

    private void periodeInfo() {
        // Offer the current month and the four before it, formatted as yyyyMM
        final CharSequence[] items = new CharSequence[5];
        for (int i = 0; i < 5; i++) {
            // A fresh Calendar on each pass makes the -i offset relative to now rather than
            // cumulative. Calendar.add crosses the year, so in January i=1 gives December of the
            // previous year.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MONTH, -i);
            items[i] = DateFormat.format("yyyyMM", calendar.getTime()).toString();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Periode Data");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {

                dialog.dismiss();
                ((DashboardActivity)getActivity()).setActionBarSubTitle(items[item].toString());

                // periode must be set before initViewPager, because getDates parses it.
                periode = items[item].toString();

                initViewPager();
            }
        }).show();
    }

    ViewPager pager;
    DateAdapter adapter;


    private void initViewPager() {
        // getDates runs before setCurrentItem because it may move position to today's index.
        adapter = new DateAdapter(getActivity(), R.layout.layout_date_item, getDates(), this);
        adapter.setCurrentItem(position);

        pager = (ViewPager) v.findViewById(R.id.pager);
        pager.setAdapter(adapter);



        // This loads the log for the initial page straight away.
        onPagerItemClick(position);

    }


/**
 * Filled by getDates and indexed by onPagerItemClick, so the day list must be built before any
 * page is selected.
 */
ArrayList<DateObject> dates;

    public void onPagerItemClick(final int position) {

        this.position = position;

        // yyyyMM of the period plus the two-digit day of the selected page
        tglLog = periode + String.format("%02d", Integer.parseInt(dates.get(position).getDate()));

        // Detaching and re-attaching the adapter makes the pager rebuild its pages, so the new
        // current item is drawn.
        if(pager.getAdapter() != null){
            pager.setAdapter(null);
        }

        adapter.setCurrentItem(position);
        pager.setAdapter(adapter);
        pager.setCurrentItem(position);


        getLogAbsensi();
    }

    private ArrayList<DateObject> getDates() {
        dates = new ArrayList<DateObject>();

        Calendar today = Calendar.getInstance();

        Calendar c = Calendar.getInstance();
        // Year and month are parsed from the yyyyMM period, and the month is decremented because
        // Calendar months are zero-based; "03" becomes 2.
        c.set(Integer.parseInt(periode.substring(0, 4)), Integer.parseInt(periode.substring(4)) - 1, 1);

        c.set(Calendar.DATE, c.getActualMinimum(Calendar.DATE));

        Calendar lastDay = Calendar.getInstance();
        lastDay.set(Integer.parseInt(periode.substring(0, 4)), Integer.parseInt(periode.substring(4)) - 1, 1);

        // The last day is the month's actual maximum, for example 29 for a leap-year February. The
        // loop parses its "dd" form back to an int, so it runs once per day of the month.
        lastDay.set(Calendar.DATE, c.getActualMaximum(Calendar.DATE));

        SimpleDateFormat sdf = new SimpleDateFormat("dd");

        for(int index = 1; index <= Integer.parseInt(sdf.format(lastDay.getTime())); index++){
            DateObject date = new DateObject();
            date.setDate("" + c.get(Calendar.DAY_OF_MONTH));
            date.setDay(getDay(c.get(Calendar.DAY_OF_WEEK)));
            date.setYear("" + c.get(Calendar.YEAR));
            date.setMonth("" + getMonth(c.get(Calendar.MONTH)));
            date.setFormattedDate(c.get(Calendar.YEAR) + "-" + c.get(Calendar.MONTH) + "-" + c.get(Calendar.DAY_OF_MONTH));

            dates.add(date);

            // Only when today falls in this month is position moved to today's zero-based index;
            // otherwise it keeps its earlier value.
            if(today.get(Calendar.DATE) == c.get(Calendar.DATE) && today.get(Calendar.MONTH) == c.get(Calendar.MONTH) && today.get(Calendar.YEAR) == c.get(Calendar.YEAR)) {
                position = (index - 1);
            }

            // Advancing one day at a time keeps c inside the month, because the loop stops at the
            // last day.
            c.add(Calendar.DATE, 1);
        }


        return dates;
    }

    /**
     * Maps a Calendar DAY_OF_WEEK value to a short label; any value outside SUNDAY..SATURDAY gives
     * "".
     */
    private String getDay(int day) {
        String dayString = "";
        switch (day) {
            case Calendar.SUNDAY:
                dayString = "SUN";
                break;
            case Calendar.MONDAY:
                dayString = "MON";
                break;
            case Calendar.TUESDAY:
                dayString = "TUE";
                break;
            case Calendar.WEDNESDAY:
                dayString = "WED";
                break;
            case Calendar.THURSDAY:
                dayString = "THUR";
                break;
            case Calendar.FRIDAY:
                dayString = "FRI";
                break;
            case Calendar.SATURDAY:
                dayString = "SAT";
                break;
        }
        return dayString;
    }

    /**
     * Maps a zero-based Calendar month to its English name; any value outside JANUARY..DECEMBER
     * gives "".
     */
    private String getMonth(int month) {
        String monthString = "";
        switch (month){
            case Calendar.JANUARY:
                monthString = "JANUARY";
                break;
            case Calendar.FEBRUARY:
                monthString = "FEBRUARY";
                break;
            case Calendar.MARCH:
                monthString = "MARCH";
                break;
            case Calendar.APRIL:
                monthString = "APRIL";
                break;
            case Calendar.MAY:
                monthString = "MAY";
                break;
            case Calendar.JUNE:
                monthString = "JUNE";
                break;
            case Calendar.JULY:
                monthString = "JULY";
                break;
            case Calendar.AUGUST:
                monthString = "AUGUST";
                break;
            case Calendar.SEPTEMBER:
                monthString = "SEPTEMBER";
                break;
            case Calendar.OCTOBER:
                monthString = "OCTOBER";
                break;
            case Calendar.NOVEMBER:
                monthString = "NOVEMBER";
                break;
            case Calendar.DECEMBER:
                monthString = "DECEMBER";
                break;

        }
        return monthString;
    }

    void getLogAbsensi(){
        initpDialog();
        showpDialog();

        CustomRequest jsonReq = new CustomRequest(Request.Method.POST, Constants.METHOD_GET_LOG_ABSENSI, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The progress dialog is hidden in both the success and the error listener, so
                // every request ends with it closed.
                hidepDialog();

                // Cleared before parsing, so each response replaces the previous day's rows
                // instead of adding to them.
                logAbsensiList.clear();

                try {
                    JSONArray itemsArray = response.getJSONArray("log_absensi");

                    Log.d("Area Absensi", itemsArray.toString());

                    if (itemsArray.length()>0) {

                        for (int i = 0; i < itemsArray.length(); i++) {

                            JSONObject itemObj = (JSONObject) itemsArray.get(i);


                            LogAbsensi logAbsensi = new LogAbsensi();
                            // Row numbers are 1-based in response order.
                            logAbsensi.setNum(i + 1);
                            logAbsensi.setWaktu(itemObj.getString("waktu"));
                            logAbsensi.setArea(itemObj.getString("desc_area"));
                            logAbsensi.setPhoto(itemObj.getString("photo"));

                            logAbsensiList.add(logAbsensi);

                            logAbsensiAdapter.notifyDataSetChanged();
                        }

                        // The filled adapter is attached only when at least one entry was parsed;
                        // an empty array shows the empty-state adapter.
                        listLogAbsensi.setAdapter(logAbsensiAdapter);
                    } else {
                        listLogAbsensi.setAdapter(emptyList);
                    }

                }
                catch (JSONException e) {

                    // A missing "log_absensi" key or a missing field in an entry lands here. Rows
                    // added before the failure stay in the list, but the empty-state adapter is
                    // shown.
                    hidepDialog();
                    listLogAbsensi.setAdapter(emptyList);
                    e.printStackTrace();

                }

            }
        }, new Response.ErrorListener() {

            @Override

            public void onErrorResponse(VolleyError error) {

                hidepDialog();

                String errorString = VolleyErrorHelper.getMessage(error, getActivity());
                // A null message from VolleyErrorHelper shows no dialog, and the list keeps
                // whatever it displayed before.
                if(errorString != null) {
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
                                    // The retry sends the same tglLog, so it repeats the request
                                    // for the day that failed.
                                    getLogAbsensi();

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

        }){

            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                Map<String, String> params = new HashMap<>();

                // tgl is the yyyyMMdd value built in onPagerItemClick, and nip is the logged-in
                // username held by App.
                params.put("tgl", tglLog);
                params.put("nip", App.getInstance().getUsername());

                return params;
            }

        };
        int socketTimeout = 10000;

        // A 10-second timeout with zero retries means one attempt only; a timeout goes straight to
        // the error listener.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        jsonReq.setRetryPolicy(policy);

        App.getInstance().addToRequestQueue(jsonReq);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
