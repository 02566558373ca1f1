/*
 * Fills a RecyclerView with exactly one row, inflated from row_empty, that shows a fixed title and
 * message given at construction. onCreateViewHolder inflates the row and the holder looks up its
 * two TextViews once, so onBindViewHolder only writes the stored strings into them.
 */
package obmelia.simpdamkotamalang.been.obmelia.Adapter;

import obmelia.simpdamkotamalang.been.obmelia.R;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A single row that tells the list has no data: a title above its message.
 */
public class EmptyRecyclerViewAdapter extends RecyclerView.Adapter<EmptyRecyclerViewAdapter.MyViewHolder> {

    /**
     * Both strings are set only by the constructor and bound unchanged. The constructor takes
     * message before title, the reverse of the order in which the row shows them.
     */
    private String message, title;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle, tvMessage;

        public MyViewHolder(View itemView) {
            super(itemView);

            // The views are looked up once per holder. row_empty must contain tvTitle and
            // tvMessage, or these stay null and binding fails.
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvMessage = (TextView) itemView.findViewById(R.id.tvMessage);
        }
    }

    public EmptyRecyclerViewAdapter(String message, String title) {
        this.message = message;
        this.title = title;
    }

    @Override
    public EmptyRecyclerViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // but leaves attaching it to the RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_empty, parent, false);
        return new EmptyRecyclerViewAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(EmptyRecyclerViewAdapter.MyViewHolder holder, int position) {
        holder.tvTitle.setText(title);
        holder.tvMessage.setText(message);
    }

    @Override
    public int getItemCount() {
        // Always one, so position in onBindViewHolder is always 0 and is not used.
        return 1;
    }
}
