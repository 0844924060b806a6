package app.login;

import androidx.fragment.app.Fragment;

import com.daltebex.model.PlayerModel;

/**
 * Opened from the team preview for one player of a match; its content is not part of this code.
 */
public class PlayerDetailFragment extends Fragment {

    final PlayerModel player;
    final String matchId;

    public PlayerDetailFragment(PlayerModel player, String matchId) {
        this.player = player;
        this.matchId = matchId;
    }
}
