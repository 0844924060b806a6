package ui;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.daltebex.R;
import com.daltebex.model.BannerModel;
import com.daltebex.model.StoryDetailsModel;
import com.daltebex.session.MyApp;
import com.daltebex.util.StoryPlayerDialogFragment;

import utils.AppUtils;

/**
 * One page of the story player: the story's picture, its text and its banner.
 */
public class StoryFragment extends Fragment {

    private StoryDetailsModel story;
    private StoryPlayerDialogFragment player;
    private ImageView storyImage;

    public static StoryFragment newInstance(StoryDetailsModel story, StoryPlayerDialogFragment player) {
        StoryFragment fragment = new StoryFragment();
        fragment.player = player;
        Bundle args = new Bundle();
        args.putSerializable("story", story);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_story, container, false);
        story = (StoryDetailsModel) requireArguments().getSerializable("story");
        storyImage = view.findViewById(R.id.imgStory);
        AppUtils.loadImage(getContext(), storyImage, MyApp.imageBaseUrl, story.getImage(), android.R.color.black);
        ((TextView) view.findViewById(R.id.txtStory)).setText(story.getText());

        BannerModel banner = story.getBanner();
        if (banner != null) {
            ImageView bannerImage = view.findViewById(R.id.imgBanner);
            bannerImage.setVisibility(View.VISIBLE);
            AppUtils.loadImage(getContext(), bannerImage, MyApp.imageBaseUrl, banner.getImage(), android.R.color.darker_gray);
            bannerImage.setOnClickListener(v -> player.onBannerSelected(banner));
        }
        return view;
    }

    /**
     * Stops an animated picture while the story is held
     */
    public void pauseStory() {
        Drawable picture = storyImage.getDrawable();
        if (picture instanceof Animatable) {
            ((Animatable) picture).stop();
        }
    }

    public void resumeStory() {
        Drawable picture = storyImage.getDrawable();
        if (picture instanceof Animatable) {
            ((Animatable) picture).start();
        }
    }
}
