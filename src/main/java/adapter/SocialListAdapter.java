/*
 * Shows social link entries with row_social as the row layout and keeps MoreListAdapter's title
 * binding and tap handling. row_social therefore also needs a txtTitle TextView.
 */
package adapter;

import android.content.Context;

import com.daltebex.R;
import com.daltebex.model.MoreListModel;

import java.util.ArrayList;

/**
 * Social link rows of the More tab: the title as the link's icon; a tap hands the item to the listener.
 */
public class SocialListAdapter extends MoreListAdapter {

    public SocialListAdapter(Context context, ArrayList<MoreListModel> items, onItemClickListener listener) {
        super(context, items, listener, R.layout.row_social);
    }
}
