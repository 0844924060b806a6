/*
 * Shows match rows in a RecyclerView, each inflated from row_match with the two team names and the
 * start time. updateList swaps in a whole new list and redraws every row. onBindViewHolder and
 * getItemCount always read the current field, so they follow the swap.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.daltebex.R;
import com.daltebex.model.MatchModel;

import java.util.List;

/**
 * Match rows: both team names and the start time.
 */
public class MatchListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Not final, so that updateList can replace it. The reference is kept, not a copy.
     */
    private List<MatchModel> matches;

    public MatchListAdapter(Context context, List<MatchModel> matches, Fragment fragment) {
        this.context = context;
        this.matches = matches;
    }

    /**
     * Shows the given list in place of the current one.
     */
    public void updateList(List<MatchModel> matches) {
        this.matches = matches;
        // A full refresh: no per-item changes are computed, so every visible row rebinds. The list
        // must not be null, because getItemCount calls size() on it.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_match, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // RecyclerView only asks for positions below getItemCount, so the position indexes the
        // current list.
        MatchModel match = matches.get(position);
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.txtTeam1)).setText(match.getTeam1Name());
        ((TextView) view.findViewById(R.id.txtTeam2)).setText(match.getTeam2Name());
        ((TextView) view.findViewById(R.id.txtStartTime)).setText(match.getStartDate());
    }

    @Override
    public int getItemCount() {
        return matches.size();
    }
}
