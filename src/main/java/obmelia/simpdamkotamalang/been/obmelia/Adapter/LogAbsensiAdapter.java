/*
 * Binds attendance log entries to RecyclerView rows, each showing a time, an area, a time-of-day
 * icon and a round photo. The icon comes from the hour at the start of the time text. The photo is
 * loaded from the API domain plus the entry's photo path. The row colour alternates on the entry's
 * own number, not its list position.
 */
package obmelia.simpdamkotamalang.been.obmelia.Adapter;

import obmelia.simpdamkotamalang.been.obmelia.R;
import obmelia.simpdamkotamalang.been.obmelia.constant.Constants;
import obmelia.simpdamkotamalang.been.obmelia.model.LogAbsensi;
import obmelia.simpdamkotamalang.been.obmelia.util.CircleTransform;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class LogAbsensiAdapter extends RecyclerView.Adapter<LogAbsensiAdapter.MyViewHolder> {

    List<LogAbsensi> logAbsensiList;
    Context context;


    /**
     * Looks up the row's views once per inflated row so binding does not repeat findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTime, tvArea;
        private LinearLayout layout;
        private ImageView imgView;
        private ImageView imgPhoto;
        final Context context;

        public MyViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();

            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvArea = (TextView) itemView.findViewById(R.id.tvLokasi);
            layout = (LinearLayout) itemView.findViewById(R.id.layout_row_log_absensi);
            imgView = (ImageView) itemView.findViewById(R.id.ic_weather);
            imgPhoto = (ImageView) itemView.findViewById(R.id.img_photo);
        }
    }

    public LogAbsensiAdapter(Context context, List<LogAbsensi> logAbsensiList){
        this.logAbsensiList = logAbsensiList;
        this.context = context;
    }

    @Override
    public LogAbsensiAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_log_absensi, parent, false);
                        return new LogAbsensiAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(LogAbsensiAdapter.MyViewHolder holder, int position) {
        LogAbsensi logAbsensi = logAbsensiList.get(position);

        holder.tvTime.setText(logAbsensi.getWaktu());
        holder.tvArea.setText(logAbsensi.getArea());
        // The hour is the first two characters of getWaktu, so the time text must start with a
        // two-digit hour or parseInt throws. Hours 6 to 12 pick the sunny icon, 13 to 17 cloudy,
        // and anything else, such as 05 or 18, night; "14:30" gives hour 14 and so cloudy.
        if((Integer.parseInt(logAbsensi.getWaktu().substring(0,2)) >= 6) && (Integer.parseInt(logAbsensi.getWaktu().substring(0,2)) <= 12)){
            holder.imgView.setBackgroundResource(R.drawable.ic_sunny);
        }else if((Integer.parseInt(logAbsensi.getWaktu().substring(0,2)) >= 13) && (Integer.parseInt(logAbsensi.getWaktu().substring(0,2)) <= 17)){
            holder.imgView.setBackgroundResource(R.drawable.ic_cloudy);
        }else{
            holder.imgView.setBackgroundResource(R.drawable.ic_night);
        }

        // Both Glide caches are off, so every bind fetches the photo again. The placeholder shows
        // while loading and default_profile if the load fails, and the image is centre-cropped and
        // clipped to a circle.
        Glide.with(context).load(Constants.API_DOMAIN+logAbsensi.getPhoto())
                .placeholder(R.drawable.img_circle_placeholder)
                .error(R.drawable.default_profile)
                .dontAnimate()
                .centerCrop()
                .transform(new CircleTransform(context))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(holder.imgPhoto);
        Log.d("Photo",Constants.API_DOMAIN+logAbsensi.getPhoto());

        // An odd num gives #3498DB and an even one #4A89DC. Neighbouring rows whose nums have the
        // same parity share a colour.
        if(logAbsensi.getNum()%2==1){
            holder.layout.setBackgroundColor(Color.parseColor("#3498DB"));
        }else{
            holder.layout.setBackgroundColor(Color.parseColor("#4A89DC"));
        }
    }

    @Override
    public int getItemCount() {
        return logAbsensiList.size();
    }
}
