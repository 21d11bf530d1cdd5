package la.xinghui.hailuo.ui.lecture.all;

import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.OnItemClickListener;

/**
 * 点击热门搜索词：把词填进搜索框，再按一次回车，走和手动输入相同的搜索流程。
 */
class HotSearchClickListener implements OnItemClickListener {
    private final LectureSearchActivity activity;

    HotSearchClickListener(LectureSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position) {
        String keyword = activity.hotSearchAdapter.getItem(position);
        activity.searchTxt.setText(keyword);
        activity.searchTxt.setSelection(keyword.length());
        activity.searchTxt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }
}
