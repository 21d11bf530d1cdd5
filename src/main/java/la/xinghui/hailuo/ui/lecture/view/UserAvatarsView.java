/*
 * Shows up to three users as overlapping circular avatars in a horizontal row, newest first.
 * addUser and setRecentUsers both change the backing list and then call rebuild, which discards
 * every child and recreates avatars from the first MAX_SHOWN entries, so the children always
 * mirror the head of the list. The list keeps every user passed in, so getUsersCount can be larger
 * than the number of avatars drawn.
 */
package la.xinghui.hailuo.ui.lecture.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.ui.alive.RTCSimplyUserView;

/**
 * 一排互相压住一点的圆形头像，最近进来的用户排在最前，最多显示 MAX_SHOWN 个。
 */
public class UserAvatarsView extends LinearLayout {
    /**
     * Caps the number of avatars drawn; users past this stay in the list and are still counted.
     */
    private static final int MAX_SHOWN = 3;

    /**
     * Index 0 is the newest user. Only setRecentUsers removes entries, so each addUser grows the
     * list.
     */
    private final List<RTCSimplyUserView> users = new ArrayList<>();

    public UserAvatarsView(Context context) {
        this(context, null);
    }

    public UserAvatarsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserAvatarsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Converts dp to pixels and truncates; for example, 24 dp on a 3.0-density screen gives 72 px.
     */
    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    /**
     * 加一个用户到最前面。
     */
    public void addUser(RTCSimplyUserView user) {
        if (user == null) {
            return;
        }
        // Inserting at 0 puts the new user first. There is no duplicate check, so the same user
        // added twice is drawn twice.
        users.add(0, user);
        rebuild();
    }

    public int getUsersCount() {
        return users.size();
    }

    /**
     * Replaces the whole list, and a null list just empties it. The list is used in the order
     * given, with index 0 drawn first.
     */
    public void setRecentUsers(List<RTCSimplyUserView> list) {
        users.clear();
        if (list != null) {
            users.addAll(list);
        }
        rebuild();
    }

    private void rebuild() {
        // Children are rebuilt from scratch on each change rather than updated in place.
        removeAllViews();
        int size = dp(24);
        int count = Math.min(MAX_SHOWN, users.size());
        for (int i = 0; i < count; i++) {
            RTCSimplyUserView user = users.get(i);
            SimpleDraweeView avatar = new SimpleDraweeView(getContext());
            RoundingParams rounding = RoundingParams.asCircle();
            rounding.setBorder(Color.WHITE, dp(1));
            avatar.getHierarchy().setRoundingParams(rounding);
            // With a null or empty avatar no image is set, but the white circular border is still
            // applied.
            if (!TextUtils.isEmpty(user.avatar)) {
                avatar.setImageURI(Uri.parse(user.avatar));
            }
            LayoutParams lp = new LayoutParams(size, size);
            if (i > 0) {
                // A negative margin pulls each avatar 6 dp over the previous one, and the first
                // keeps zero so the row starts flush. Three 24 dp avatars give a row 24*3-12 = 60
                // dp wide.
                lp.leftMargin = -dp(6);
            }
            addView(avatar, lp);
        }
    }
}
