/*
 * Shows one month of the user's attendance on a calendar and the arrival and departure details of
 * a chosen day. On creation, and again on every month change, getRekapAbsensi posts the month key
 * and the user's nip. The response rebuilds absensiModelsList from three JSON arrays and marks
 * their days with green, orange or red circles. getDetailAbsen then searches that same list for
 * one yyyy-MM-dd date and fills the time, note and icon views. isDetail is true only for the first
 * load, so only that response also refreshes the details for selectedDate; paging to another month
 * sets it false and nothing in this class sets it back.
 */
package obmelia.simpdamkotamalang.been.obmelia.fragment;

import obmelia.simpdamkotamalang.been.obmelia.DashboardActivity;
import obmelia.simpdamkotamalang.been.obmelia.R;
import obmelia.simpdamkotamalang.been.obmelia.app.App;
import obmelia.simpdamkotamalang.been.obmelia.common.FragmentBase;
import obmelia.simpdamkotamalang.been.obmelia.model.AbsensiModel;
import obmelia.simpdamkotamalang.been.obmelia.util.CustomRequest;
import obmelia.simpdamkotamalang.been.obmelia.util.VolleyErrorHelper;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as both date and month listener on the calendar in onCreateView, so taps and paging
 * arrive in onDateSelected and onMonthChanged.
 */
public class RekapAbsensiFragment extends FragmentBase implements OnDateSelectedListener, OnMonthChangedListener {

    MaterialCalendarView widget;
    TextView tvDatang, tvPulang, tvKetDatang, tvKetPulang;
    ImageView imgDatang, imgPulang;

    /**
     * Medium-style date format in the default locale, read only by getSelectedDatesString.
     */
    private static final DateFormat FORMATTER = SimpleDateFormat.getDateInstance();
    /**
     * Records for the month most recently loaded, from all three categories together; cleared at
     * the start of each successful response, so getDetailAbsen never finds days from an earlier
     * month.
     */
    ArrayList<AbsensiModel> absensiModelsList;
    /**
     * When true, a response also refreshes the detail panel for selectedDate.
     */
    boolean isDetail;
    /**
     * yyyy-MM-dd text of the day selected at creation, set once in initDate; later taps do not
     * change it.
     */
    String selectedDate;
    View v;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment returns the view and the container adds it.
        v = getActivity().getLayoutInflater().inflate(R.layout.fragment_rekap_absensi, container, false);

        widget = (MaterialCalendarView) v.findViewById(R.id.calendarView);
        tvDatang = (TextView) v.findViewById(R.id.tvDatang);
        tvPulang = (TextView) v.findViewById(R.id.tvPulang);
        tvKetDatang = (TextView) v.findViewById(R.id.tvKetDatang);
        tvKetPulang = (TextView) v.findViewById(R.id.tvKetPulang);
        imgDatang = (ImageView) v.findViewById(R.id.ic_datang);
        imgPulang = (ImageView) v.findViewById(R.id.ic_pulang);

        // Days of neighbouring months are hidden, which matches the data: each request loads one
        // month only.
        widget.setShowOtherDates(MaterialCalendarView.SHOW_NONE);
        widget.setOnDateChangedListener(this);
        widget.setOnMonthChangedListener(this);
        widget.setLeftArrowMask(getResources().getDrawable(R.drawable.ic_left));
        widget.setRightArrowMask(getResources().getDrawable(R.drawable.ic_right));
        widget.setArrowColor(getResources().getColor(R.color.white));
        widget.setHeaderTextAppearance(R.style.CalendarViewTitle);
        widget.setWeekDayTextAppearance(R.style.CalendarViewWeekDay);
        widget.setDateTextAppearance(R.style.CalendarViewDate);
        // Today must be selected before initDate runs, because initDate formats getSelectedDate()
        // and would fail on a null selection.
        widget.setDateSelected(Calendar.getInstance(), true);

        // The list must exist before initDate starts the request, since the response clears and
        // fills it; isDetail starts true so the first response fills the panel for today.
        absensiModelsList = new ArrayList<>();
        isDetail = true;

        initDate();

        return v;
    }

    public void initDate() {
        // The month key is the year followed by a two-digit month, with +1 applied because
        // getMonth() here counts from zero. For example, getMonth() 8 gives "09", so the key is
        // the four-digit year followed by 09.
        getRekapAbsensi(widget.getCurrentDate().getYear() + String.format("%02d", widget.getCurrentDate().getMonth() + 1));

        // Same pattern as the server's tanggal values, so the string compares equal in
        // getDetailAbsen. It is read by the response callback, which runs after this method
        // returns.
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
        this.selectedDate = dt.format(widget.getSelectedDate().getDate());
    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
        getDetailAbsen(dt.format(date.getDate()));
    }

    /**
     * date must be yyyy-MM-dd: the split needs three parts, and the subtitle shows them reversed
     * as dd-MM-yyyy. The host must be a DashboardActivity, or the cast throws. The search is
     * linear over the loaded month, and the first record with that date wins if the same date
     * appears in more than one category.
     */
    public void getDetailAbsen(String date) {
        String[] tgl = date.split("-");
        boolean ketemu = false;
        ((DashboardActivity) getActivity()).setActionBarSubTitle(tgl[2] + "-" + tgl[1] + "-" + tgl[0]);

        for (int i = 0; i < absensiModelsList.size(); i++) {
            if (absensiModelsList.get(i).getTgl().equalsIgnoreCase(date)) {
                tvDatang.setText(absensiModelsList.get(i).getJam_datang());
                // Spaces pad the note on both sides, presumably so its background shows a margin
                // around the text.
                tvKetDatang.setText("  " + absensiModelsList.get(i).getKet_datang() + "  ");
                tvPulang.setText(absensiModelsList.get(i).getJam_pulang());
                tvKetPulang.setText("  " + absensiModelsList.get(i).getKet_pulang() + "  ");

                try {
                    // The icon is chosen from the hour in the first two characters of the time.
                    // Hours 6 to 12 get sunny, 13 to 17 cloudy, and anything else night. For
                    // example, "07:45" parses to 7 and gets sunny, "17:30" gets cloudy, and
                    // "18:05" gets night. A time shorter than two characters or not starting with
                    // digits throws, and the catch below falls back to night.
                    if (Integer.parseInt(absensiModelsList.get(i).getJam_datang().substring(0, 2)) >= 6 && Integer.parseInt(absensiModelsList.get(i).getJam_datang().substring(0, 2)) <= 12) {
                        imgDatang.setBackgroundResource(R.drawable.ic_sunny);
                    } else {
                        if (Integer.parseInt(absensiModelsList.get(i).getJam_datang().substring(0, 2)) >= 13 && Integer.parseInt(absensiModelsList.get(i).getJam_datang().substring(0, 2)) <= 17) {
                            imgDatang.setBackgroundResource(R.drawable.ic_cloudy);
                        } else {
                            imgDatang.setBackgroundResource(R.drawable.ic_night);
                        }
                    }
                } catch (Exception e) {
                    imgDatang.setBackgroundResource(R.drawable.ic_night);
                }

                // Same hour rule for the departure time, evaluated separately so a bad arrival
                // time does not affect this icon.
                try {
                    if (Integer.parseInt(absensiModelsList.get(i).getJam_pulang().substring(0, 2)) >= 6 && Integer.parseInt(absensiModelsList.get(i).getJam_pulang().substring(0, 2)) <= 12) {
                        imgPulang.setBackgroundResource(R.drawable.ic_sunny);
                    } else {
                        if (Integer.parseInt(absensiModelsList.get(i).getJam_pulang().substring(0, 2)) >= 13 && Integer.parseInt(absensiModelsList.get(i).getJam_pulang().substring(0, 2)) <= 17) {
                            imgPulang.setBackgroundResource(R.drawable.ic_cloudy);
                        } else {
                            imgPulang.setBackgroundResource(R.drawable.ic_night);
                        }
                    }
                } catch (Exception e) {
                    imgPulang.setBackgroundResource(R.drawable.ic_night);
                }

                ketemu = true;
                break;
            }
        }
        // With no record for the date, the texts are emptied and resource 0 removes the icons, so
        // values from a previously tapped day are not left showing.
        if (!ketemu) {
            tvDatang.setText("");
            tvKetDatang.setText("");
            tvPulang.setText("");
            tvKetPulang.setText("");
            imgDatang.setBackgroundResource(0);
            imgPulang.setBackgroundResource(0);
        }
    }

    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        // Paging only redraws the circles; the detail panel keeps whatever day it last showed. The
        // method's widget parameter shadows the field.
        isDetail = false;
        getRekapAbsensi(date.getYear() + String.format("%02d", date.getMonth() + 1));
    }

    /**
     * Returns "No Selection" when nothing is selected, otherwise the selected day in FORMATTER's
     * locale style.
     */
    private String getSelectedDatesString() {
        CalendarDay date = widget.getSelectedDate();
        if (date == null) {
            return "No Selection";
        }
        return FORMATTER.format(date.getDate());
    }

    /**
     * Paints one category of days with one drawable. The dates are copied into a HashSet so
     * shouldDecorate is a constant-time lookup based on CalendarDay equality. One instance is
     * created per non-empty category per response.
     */
    public class CircleDecorator implements DayViewDecorator {

        private HashSet<CalendarDay> dates;
        private final Drawable color;

        public CircleDecorator(Collection<CalendarDay> dates, Drawable color) {
            this.dates = new HashSet<>(dates);
            this.color = color;
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return dates.contains(day);
        }

        @Override
        public void decorate(DayViewFacade view) {
            // Bold day number on top of the coloured circle background.
            view.addSpan(new StyleSpan(android.graphics.Typeface.BOLD));
            view.setBackgroundDrawable(color);
        }
    }

    /**
     * date is the yyyyMM month key, not a day. The progress dialog shown here is hidden by
     * whichever callback runs.
     */
    void getRekapAbsensi(final String date) {
        initpDialog();
        showpDialog();

        CustomRequest jsonReq = new CustomRequest(Request.Method.POST, METHOD_GET_REKAP_ABSENSI, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        hidepDialog();
                        // The response can arrive after the fragment has left its activity;
                        // returning here avoids getResources and the activity cast below.
                        if (getActivity() == null) {
                            return;
                        }
                        // Both are emptied before rebuilding so circles and records from the
                        // previous month do not stay. If parsing later throws, what was added
                        // before the failure remains.
                        absensiModelsList.clear();
                        widget.removeDecorators();
                        try {
                            // One Calendar is reused as scratch for every item. Each set()
                            // replaces year, month and day, so every CalendarDay is built from
                            // tanggal alone.
                            Calendar calendar = Calendar.getInstance();
                            calendar.add(Calendar.MONTH, -1);

                            ArrayList<CalendarDay> okDates = new ArrayList<>();
                            ArrayList<CalendarDay> notOkDates = new ArrayList<>();
                            ArrayList<CalendarDay> liburDates = new ArrayList<>();

                            // getJSONArray throws when a key is missing, so all three keys must be
                            // present. A missing key skips the remaining categories and the detail
                            // refresh.
                            JSONArray itemsArray = response.getJSONArray("log_rekap_ok");
                            Log.d("Rekap Absensi OK", itemsArray.toString());
                            if (itemsArray.length() > 0) {
                                for (int i = 0; i < itemsArray.length(); i++) {
                                    JSONObject itemObj = (JSONObject) itemsArray.get(i);
                                    AbsensiModel absensiModel = new AbsensiModel();
                                    absensiModel.setNip(itemObj.getString("nip"));
                                    absensiModel.setTgl(itemObj.getString("tanggal"));
                                    String tanggal = itemObj.getString("tanggal");
                                    absensiModel.setJam_datang(itemObj.getString("jam_datang"));
                                    absensiModel.setJam_pulang(itemObj.getString("jam_pulang"));
                                    absensiModel.setKet_datang(itemObj.getString("ket_datang"));
                                    absensiModel.setKet_pulang(itemObj.getString("ket_pulang"));

                                    absensiModelsList.add(absensiModel);

                                    String[] tglArray = tanggal.split("-");
                                    // Calendar months count from zero, so a tanggal of the form
                                    // Y-03-05 becomes set(Y, 2, 5).
                                    calendar.set(Integer.parseInt(tglArray[0]), Integer.parseInt(tglArray[1]) - 1, Integer.parseInt(tglArray[2]));
                                    okDates.add(CalendarDay.from(calendar));
                                }

                                // Added only when the category has days, so an empty array adds no
                                // decorator.
                                widget.addDecorator(new CircleDecorator(okDates, getResources().getDrawable(R.drawable.circle_green)));

                            }

                            itemsArray = response.getJSONArray("log_rekap_not_ok");
                            Log.d("Rekap Absensi OK", itemsArray.toString());
                            if (itemsArray.length() > 0) {
                                for (int i = 0; i < itemsArray.length(); i++) {
                                    JSONObject itemObj = (JSONObject) itemsArray.get(i);
                                    AbsensiModel absensiModel = new AbsensiModel();
                                    absensiModel.setNip(itemObj.getString("nip"));
                                    absensiModel.setTgl(itemObj.getString("tanggal"));
                                    String tanggal = itemObj.getString("tanggal");
                                    absensiModel.setJam_datang(itemObj.getString("jam_datang"));
                                    absensiModel.setJam_pulang(itemObj.getString("jam_pulang"));
                                    absensiModel.setKet_datang(itemObj.getString("ket_datang"));
                                    absensiModel.setKet_pulang(itemObj.getString("ket_pulang"));

                                    absensiModelsList.add(absensiModel);

                                    String[] tglArray = tanggal.split("-");
                                    calendar.set(Integer.parseInt(tglArray[0]), Integer.parseInt(tglArray[1]) - 1, Integer.parseInt(tglArray[2]));
                                    notOkDates.add(CalendarDay.from(calendar));
                                }

                                // Days present in attendance but flagged not OK get orange.
                                widget.addDecorator(new CircleDecorator(notOkDates, getResources().getDrawable(R.drawable.circle_orange)));

                            }

                            itemsArray = response.getJSONArray("log_rekap_libur");
                            Log.d("Rekap Absensi OK", itemsArray.toString());
                            if (itemsArray.length() > 0) {
                                for (int i = 0; i < itemsArray.length(); i++) {
                                    JSONObject itemObj = (JSONObject) itemsArray.get(i);
                                    AbsensiModel absensiModel = new AbsensiModel();
                                    absensiModel.setNip(itemObj.getString("nip"));
                                    absensiModel.setTgl(itemObj.getString("tanggal"));
                                    String tanggal = itemObj.getString("tanggal");
                                    absensiModel.setJam_datang(itemObj.getString("jam_datang"));
                                    absensiModel.setJam_pulang(itemObj.getString("jam_pulang"));
                                    absensiModel.setKet_datang(itemObj.getString("ket_datang"));
                                    absensiModel.setKet_pulang(itemObj.getString("ket_pulang"));

                                    absensiModelsList.add(absensiModel);

                                    String[] tglArray = tanggal.split("-");
                                    calendar.set(Integer.parseInt(tglArray[0]), Integer.parseInt(tglArray[1]) - 1, Integer.parseInt(tglArray[2]));
                                    liburDates.add(CalendarDay.from(calendar));
                                }

                                // Days in the libur array get red.
                                widget.addDecorator(new CircleDecorator(liburDates, getResources().getDrawable(R.drawable.circle_red)));

                            }

                            // Runs after all three arrays are parsed, so the lookup sees the whole
                            // month.
                            if (isDetail) {
                                getDetailAbsen(selectedDate);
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
                // The dialog appears only when the helper returns a message; a null message just
                // closes the progress dialog.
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
                                    getRekapAbsensi(date);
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
                // The server receives the month key as tgl and the logged-in user's name from App
                // as nip.
                params.put("tgl", date);
                params.put("nip", App.getInstance().getUsername());

                return params;
            }
        };

        // 10-second timeout with zero automatic retries; a retry happens only through the dialog's
        // Ulangi button, which calls this method again with the same month key.
        jsonReq.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        App.getInstance().addToRequestQueue(jsonReq);
    }

}
