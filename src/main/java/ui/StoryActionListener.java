package ui;

import androidx.fragment.app.FragmentManager;

import com.daltebex.model.BannerModel;

/**
 * What the story player reports to the screen that opened it (a Fragment).
 */
public interface StoryActionListener {

    /**
     * @param userChanged true when the player closes to open the next or previous user
     */
    void onStoryDialogClosed(boolean userChanged);

    void onAllStoriesFinished();

    void openBanner(BannerModel banner);

    FragmentManager getChildFragmentManager();
}
