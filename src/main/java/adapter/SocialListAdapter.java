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
 * Social link rows of the More tab: the title as the link's icon; a tap hands the item to the listener.
 */
public class SocialListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface onItemClickListener {
        void onItemClick(MoreListModel model);
    }

    private final Context context;
    private final ArrayList<MoreListModel> items;
    private final onItemClickListener listener;

    public SocialListAdapter(Context context, ArrayList<MoreListModel> items, onItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_social, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MoreListModel model = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.txtTitle)).setText(model.getTitle());
        holder.itemView.setOnClickListener(v -> listener.onItemClick(model));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
