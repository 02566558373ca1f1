/*
 * Binds attendance statuses to RecyclerView rows, each showing the status text and its count, with
 * row colours alternating by list position.
 */
package obmelia.simpdamkotamalang.been.obmelia.Adapter;

import obmelia.simpdamkotamalang.been.obmelia.R;
import obmelia.simpdamkotamalang.been.obmelia.model.StatusAbsensi;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class StatusAbsensiAdapter extends RecyclerView.Adapter<StatusAbsensiAdapter.MyViewHolder> {

    List<StatusAbsensi> statusAbsensiList;


    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvStatus, tvJml;
        private LinearLayout layout;
        final Context context;

        public MyViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();

            tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
            tvJml = (TextView) itemView.findViewById(R.id.tvJml);
            layout = (LinearLayout) itemView.findViewById(R.id.layout_row_status_absensi);
        }
    }

    /**
     * Keeps the caller's list by reference; the RecyclerView learns of later changes only through
     * the adapter's notify calls.
     */
    public StatusAbsensiAdapter(List<StatusAbsensi> statusAbsensiList){
        this.statusAbsensiList = statusAbsensiList;
    }

    @Override
    public StatusAbsensiAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_status_absensi, parent, false);
        return new StatusAbsensiAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(StatusAbsensiAdapter.MyViewHolder holder, int position) {
        StatusAbsensi statusAbsensi = statusAbsensiList.get(position);

        holder.tvStatus.setText(statusAbsensi.getKeterangan());
        // String.valueOf turns the count into text; TextView.setText given an int would look up a
        // string resource instead.
        holder.tvJml.setText(String.valueOf(statusAbsensi.getJml()));

        // Odd positions get #3498DB and even ones #4A89DC, so position 0 is #4A89DC and position 1
        // is #3498DB.
        if(position%2==1){
            holder.layout.setBackgroundColor(Color.parseColor("#3498DB"));
        }else{
            holder.layout.setBackgroundColor(Color.parseColor("#4A89DC"));
        }
    }

    @Override
    public int getItemCount() {
        return statusAbsensiList.size();
    }
}
