/*
 * Shows the commentary for one over: its description, an "Over N" heading, the time remaining
 * taken from the first shared score entry, and a one-row list drawn by CommentaryAdapter. The
 * commentary is passed to the constructor, which also stores it in the fragment arguments;
 * onCreate reads it back from there, so it is available again when the fragment is re-created. The
 * back icon returns through goBack.
 */
package app.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daltebex.R;
import com.daltebex.model.ScoreModel;
import com.daltebex.session.MyApp;

import java.util.ArrayList;
import java.util.List;

import adapter.CommentaryAdapter;

import base.BaseFragment;

import utils.AppConstants;

public class OverDetailFragment extends BaseFragment {

    private TextView descText, teamNamesText, timeRemainText;
    /**
     * Set by the constructor and set again from the arguments in onCreate, before initViews reads
     * it.
     */
    private ScoreModel.Commentary commentary;
    private RecyclerView overRecycler;
    private CommentaryAdapter overAdapter;
    private List<ScoreModel.Commentary> commentaryList;
    private ImageView backImage;

    /**
     * The system re-creates the fragment with this constructor; onCreate takes the commentary back
     * from the arguments.
     */
    public OverDetailFragment() {
    }

    public OverDetailFragment(ScoreModel.Commentary commentary) {
        // The field covers immediate use; the Bundle copy is what survives re-creation.
        this.commentary = commentary;
        Bundle args = new Bundle();
        args.putSerializable("commentary", commentary);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_over_detail, container, false);
        setupView(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws when no arguments were set, so the empty constructor only works
        // when the system restores the saved arguments.
        commentary = (ScoreModel.Commentary) requireArguments().getSerializable("commentary");
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApp.trackScreen(OverDetailFragment.class  , "Over Details", context);
    }

    @Override
    public void setupListeners() {
        backImage.setOnClickListener(l -> onBackClick(l));
    }

    private void onBackClick(View l) {
        goBack();
    }

    @Override
    public void initViews(View view) {
        descText = view.findViewById(R.id.txtOverDesc);
        overRecycler = view.findViewById(R.id.recyclerOver);
        teamNamesText = view.findViewById(R.id.team_names);
        timeRemainText = view.findViewById(R.id.time_remain);
        backImage = view.findViewById(R.id.back_img);

        // With no shared score entries, the time field keeps whatever the layout gives it.
        if (AppConstants.scoreList != null && AppConstants.scoreList.size() > 0)
        timeRemainText.setText(AppConstants.scoreList.get(0).getTimeRemaining());
        descText.setText(commentary.getDescription());
        teamNamesText.setText("Over " + commentary.getOver());

        // The adapter receives a one-element list holding only this over, passed with the label
        // "Overs".
        commentaryList = new ArrayList<>();
        commentaryList.add(commentary);

        overRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        overAdapter = new CommentaryAdapter(context, commentaryList, "Overs");
        overRecycler.setAdapter(overAdapter);
    }

}
