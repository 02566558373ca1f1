/*
 * Shows a strip of date pages in a ViewPager, five per screen, each with a DateObject's date and
 * day text. The page at currentItemPos has a purple background and white text, and the others are
 * white with black text. A tap on a page passes its index to the owning LogAbsensiFragment.
 * getItemPosition marks every page as gone, so a notifyDataSetChanged rebuilds all pages with the
 * current highlight.
 */
package obmelia.simpdamkotamalang.been.obmelia.Adapter;

import obmelia.simpdamkotamalang.been.obmelia.R;
import obmelia.simpdamkotamalang.been.obmelia.fragment.LogAbsensiFragment;
import obmelia.simpdamkotamalang.been.obmelia.model.DateObject;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class DateAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * Held by reference, not copied, so the caller's changes appear after the next
     * notifyDataSetChanged.
     */
    private ArrayList<DateObject> dates;
    private LayoutInflater inflater;
    /**
     * Index of the highlighted page; as an int field it starts at 0, so the first page is
     * highlighted until it is set.
     */
    private int currentItemPos;
    private LogAbsensiFragment fragment;

    private class ViewHolder
    {
        private LinearLayout outerLayout;
        private TextView dayTextview;
        private TextView dateTextView;
        private TextView monthTextView;
    }

    public DateAdapter(Context context, int resourceId, ArrayList<DateObject> objects, LogAbsensiFragment fragment) {
        mContext = context;
        dates=objects;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.fragment = fragment;
    }

    /**
     * Only records the index; pages already built keep their colours until they are instantiated
     * again.
     */
    public void setCurrentItem(int item)
    {
        currentItemPos = item;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        DateObject date=dates.get(position);
        View convertView=inflater.inflate(R.layout.layout_date_item, container, false);
        ViewHolder holder=new ViewHolder();

        holder.dateTextView = (TextView) convertView.findViewById(R.id.tvDate);
        holder.dayTextview=(TextView)convertView.findViewById(R.id.tvDay);
        holder.outerLayout=(LinearLayout)convertView.findViewById(R.id.layout_date_item_outer_layout);
        // The position is stored as the view's tag so the click listener can recover which page
        // was tapped; the Integer comes back to an int through its string form.
        convertView.setTag(position);
        /* Setting the data */
        holder.dateTextView.setText(date.getDate());
        holder.dayTextview.setText(date.getDay());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.onPagerItemClick(Integer.parseInt(v.getTag().toString()));
                Log.d("INDEX PAGER", String.valueOf(v.getTag()));
            }
        });

        if(position == currentItemPos)
        {
            holder.outerLayout.setBackgroundColor(Color.parseColor("#8E44AD"));
            holder.dateTextView.setTextColor(Color.parseColor("#FFFFFF"));
            holder.dayTextview.setTextColor(Color.parseColor("#FFFFFF"));
        }
        else
        {
            holder.outerLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.dateTextView.setTextColor(Color.parseColor("#000000"));
            holder.dayTextview.setTextColor(Color.parseColor("#000000"));
        }

        // The pager expects instantiateItem to add the view itself. The same view is returned as
        // the page key, which isViewFromObject compares by identity.
        container.addView(convertView);

        return convertView;
    }

    @Override
    public int getCount() {
        return dates.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    @Override
    public int getItemPosition(Object object) {
        // Every page counts as stale on notifyDataSetChanged and is re-instantiated, which
        // reapplies the highlight colours.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added and returned as the key.
        container.removeView((View) object);
    }
    /**
     * Return the proportional width of a given page, as a percentage
     * of the
     * ViewPager's measured width from (0.f-1.f]
     *
     * @param position
     * The position of the page requested
     * @return Proportional width for the given page position   */

    @Override
    public float getPageWidth(int position) {
        // Each page takes a fifth of the pager width, so five dates show side by side.
        return 0.2f;
    }
}
