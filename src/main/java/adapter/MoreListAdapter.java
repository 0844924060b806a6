/*
 * Lists More-tab entries as tappable rows. Each row shows the entry's title in txtTitle, and a tap
 * passes that entry to the onItemClickListener given at construction. The row layout is a
 * constructor argument, so a subclass in this package can reuse the binding and click handling
 * with its own layout, as SocialListAdapter does with row_social.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daltebex.R;
import com.daltebex.model.MoreListModel;

import java.util.ArrayList;

/**
 * Menu rows of the More tab: the title; a tap hands the item to the listener.
 */
public class MoreListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Called from the row's click listener on the main thread, with the entry of the tapped row.
     */
    public interface onItemClickListener {
        void onItemClick(MoreListModel model);
    }

    private final Context context;
    private final ArrayList<MoreListModel> items;
    private final onItemClickListener listener;
    /**
     * Layout resource inflated for every row. It must contain a TextView with the id txtTitle,
     * because onBindViewHolder looks it up and casts it.
     */
    private final int rowLayout;

    public MoreListAdapter(Context context, ArrayList<MoreListModel> items, onItemClickListener listener) {
        this(context, items, listener, R.layout.row_more);
    }

    /**
     * Package-private, so only adapters in this package can choose the layout.
     */
    MoreListAdapter(Context context, ArrayList<MoreListModel> items, onItemClickListener listener, int rowLayout) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.rowLayout = rowLayout;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(rowLayout, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MoreListModel model = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.txtTitle)).setText(model.getTitle());
        // Set again on every bind because recycled rows are reused for other positions. The lambda
        // captures this position's model, so a tap reports the entry currently shown.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(model));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
