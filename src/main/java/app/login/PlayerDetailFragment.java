/*
 * Carries one player and a match id into a fragment through its arguments Bundle, so that both
 * survive the system re-creating the fragment. The two-argument constructor writes the Bundle, and
 * onCreate reads it back into the fields.
 */
package app.login;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.daltebex.model.PlayerModel;

/**
 * Opened from the team preview for one player of a match; its content is not part of this code.
 */
public class PlayerDetailFragment extends Fragment {

    PlayerModel player;
    String matchId;

    /** The system re-creates the fragment with this constructor; onCreate reads the arguments. */
    public PlayerDetailFragment() {
    }

    public PlayerDetailFragment(PlayerModel player, String matchId) {
        Bundle args = new Bundle();
        // Stored as a Serializable, which is why PlayerModel implements Serializable. The key must
        // match the one onCreate reads.
        args.putSerializable("player", player);
        args.putString("match_id", matchId);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        player = (PlayerModel) requireArguments().getSerializable("player");
        // A missing key gives null here rather than an error.
        matchId = requireArguments().getString("match_id");
    }
}
