/*
 * Spaces a three-column grid so each cell gives up the same width. Column c gets left c*s/3 and
 * right s-(c+1)*s/3: with s=30, the columns get 0/20, 10/10 and 20/0. From position 3 on, items
 * get a top gap of s.
 */
package la.xinghui.hailuo.ui.main;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import la.xinghui.hailuo.app.AppConstants;

public class NineGridItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount = 3;
    private int spacing = AppConstants.defaultSpacing;
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        if (position > column) {
            outRect.top = spacing;
        }
    }
}
