/*
 * Lays out a centre "+" button, plus one avatar-and-name item per friend spaced evenly round a
 * circle, starting at the top and running clockwise. Child 0 is always the centre view and friend
 * i is child i + 1, and onLayout relies on this order. setMenuItemIconsAndTexts rebuilds every
 * item and requests layout; onMeasure then caps each child's width, and onLayout places the
 * children.
 */
package la.xinghui.hailuo.ui.view.relationship;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import la.xinghui.hailuo.entity.model.UserFriend;

/**
 * 人脉圈：好友头像和名字沿圆周均匀排开，中间是“添加”按钮。点击头像回调 onMenuItemClick（位置即列表下标）。
 */
public class CircleItemLayout extends ViewGroup {

    public interface OnMenuItemClickListener {
        void onAddClick(View view);

        void onMenuItemClick(View view, int pos);
    }

    private OnMenuItemClickListener listener;
    private final TextView centerView;
    /**
     * Number of friend items currently added; onLayout uses this count instead of getChildCount so
     * that the centre view is not included.
     */
    private int itemCount = 0;

    public CircleItemLayout(Context context) {
        this(context, null);
    }

    public CircleItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        centerView = new TextView(context);
        centerView.setText("+");
        centerView.setGravity(Gravity.CENTER);
        centerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        centerView.setTextColor(Color.parseColor("#D4A35F"));
        centerView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAddClick(v);
            }
        });
        addView(centerView);
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    public void setMenuItemIconsAndTexts(List<UserFriend> friends) {
        // The centre view is re-added first so that it stays at index 0.
        removeAllViews();
        addView(centerView);
        itemCount = friends == null ? 0 : friends.size();
        for (int i = 0; i < itemCount; i++) {
            UserFriend friend = friends.get(i);
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            SimpleDraweeView avatar = new SimpleDraweeView(getContext());
            avatar.getHierarchy().setRoundingParams(RoundingParams.asCircle());
            // Without a URL, the avatar is left with no image.
            if (friend.avatar != null && friend.avatar.fileUrl != null) {
                avatar.setImageURI(Uri.parse(friend.avatar.fileUrl));
            }
            item.addView(avatar, new LinearLayout.LayoutParams(dp(40), dp(40)));
            TextView name = new TextView(getContext());
            name.setText(friend.getDisplayName());
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            name.setTextColor(Color.parseColor("#666666"));
            name.setSingleLine(true);
            item.addView(name, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            final int pos = i;
            // pos is the friend's index in the list that was passed in, not the child index, which
            // is one higher.
            item.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onMenuItemClick(v, pos);
                }
            });
            addView(item);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit the view uses 280dp. The height is resolved from that same size, so
        // the view is square unless the height spec forces something else.
        int size = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? dp(280) : width;
        int height = resolveSize(size, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Every child, the centre view included, is at most 64dp wide and takes its own
            // content height.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(dp(64), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        setMeasuredDimension(size, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cx = (r - l) / 2;
        int cy = (b - t) / 2;
        int w = centerView.getMeasuredWidth();
        int h = centerView.getMeasuredHeight();
        // Halves use integer division: an odd width of 41 gives 20 on each side, so the child is
        // laid out 40 wide.
        centerView.layout(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
        if (itemCount == 0) {
            return;
        }
        // The 36dp inset pulls the items in from the edge. Example: a 280x280 view at density 1
        // has cx = cy = 140 and a radius of 104.
        float radius = Math.min(cx, cy) - dp(36);
        for (int i = 0; i < itemCount; i++) {
            View child = getChildAt(i + 1);
            // Example with 4 friends: angles of -90, 0, 90 and 180 degrees put the items at top,
            // right, bottom and left.
            double angle = 2 * Math.PI * i / itemCount - Math.PI / 2;
            int x = (int) (cx + radius * Math.cos(angle));
            int y = (int) (cy + radius * Math.sin(angle));
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            child.layout(x - cw / 2, y - ch / 2, x + cw / 2, y + ch / 2);
        }
    }
}
