/*
 * Binds a list of per-over commentary entries to a RecyclerView. Each row is inflated from
 * row_commentary and filled with the over label and its description. The adapter keeps the
 * caller's list by reference and reads it at bind time, so the caller must notify the adapter
 * after changing the list.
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
import com.daltebex.model.ScoreModel;

import java.util.List;

/**
 * Commentary rows: the over and its description.
 */
public class CommentaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Held by reference, not copied. Its size is the row count and its order is the row order.
     */
    private final List<ScoreModel.Commentary> items;

    /**
     * mode names the screen showing the rows (e.g. "Overs"); every mode shows the same row.
     */
    public CommentaryAdapter(Context context, List<ScoreModel.Commentary> items, String mode) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_commentary, parent, false);
        // An anonymous holder is enough because onBindViewHolder looks up the text views on
        // itemView at every bind instead of caching them.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ScoreModel.Commentary commentary = items.get(position);
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.txtOver)).setText(commentary.getOver());
        ((TextView) view.findViewById(R.id.txtDesc)).setText(commentary.getDescription());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
