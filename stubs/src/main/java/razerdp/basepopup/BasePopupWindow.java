/*
 * Stand-in for razerdp.basepopup.BasePopupWindow (BasePopup, not served by a registry): a
 * PopupWindow whose content comes from onCreateContentView() and is handed to onViewCreated()
 * when the popup is built. showPopupWindow(anchor) places it by the popup gravity relative to the
 * anchor, moved by the x and y offsets.
 */
package razerdp.basepopup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

/**
 * Places the popup with its own arithmetic, from the anchor's screen location and the content's
 * unconstrained measured size. Unlike BasePopup, it draws no dimmed backdrop behind the popup.
 */
public abstract class BasePopupWindow {

    public enum GravityMode {
        /** The gravity places the popup beside the anchor (START puts it to the anchor's left). */
        RELATIVE_TO_ANCHOR,
        /** The gravity aligns the popup with the anchor's sides. */
        ALIGN_TO_ANCHOR_SIDE
    }

    private final Context mContext;
    private PopupWindow mPopupWindow;
    private View mContentView;
    private View mLinkedTarget;
    private GravityMode mGravityMode = GravityMode.RELATIVE_TO_ANCHOR;
    private int mPopupGravity = Gravity.NO_GRAVITY;
    private int mOffsetX;
    private int mOffsetY;

    public BasePopupWindow(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
    }

    public BasePopupWindow(Context context, int width, int height, int flag) {
        mContext = context;
        if (context != null) {
            mContentView = onCreateContentView();
            // The window is not focusable, so the back key does not close it here, while BasePopup
            // closes on back press by default.
            mPopupWindow = new PopupWindow(mContentView, width, height, false);
            mPopupWindow.setOutsideTouchable(true);
            onViewCreated(mContentView);
        }
    }

    /** The popup's content. */
    public abstract View onCreateContentView();

    /** Called once with the content view, when the popup is built. */
    public void onViewCreated(@NonNull View contentView) {
    }

    protected View createPopupById(int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, null);
    }

    public Context getContext() {
        return mContext;
    }

    public View getContentView() {
        return mContentView;
    }

    public BasePopupWindow setBackground(Drawable background) {
        mPopupWindow.setBackgroundDrawable(background);
        return this;
    }

    public BasePopupWindow setPopupGravity(GravityMode mode, int popupGravity) {
        mGravityMode = mode;
        mPopupGravity = popupGravity;
        return this;
    }

    /** Ties the popup to target: it closes when target leaves the window. */
    public BasePopupWindow linkTo(View target) {
        mLinkedTarget = target;
        target.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                dismiss();
            }
        });
        return this;
    }

    public BasePopupWindow setOffsetX(int offsetX) {
        mOffsetX = offsetX;
        return this;
    }

    public BasePopupWindow setOffsetY(int offsetY) {
        mOffsetY = offsetY;
        return this;
    }

    public void showPopupWindow(View anchorView) {
        mContentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = mContentView.getMeasuredWidth();
        int height = mContentView.getMeasuredHeight();
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int gravity = Gravity.getAbsoluteGravity(mPopupGravity, anchorView.getLayoutDirection());
        int x = location[0];
        int y = location[1];
        boolean beside = mGravityMode == GravityMode.RELATIVE_TO_ANCHOR;
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                x = beside ? location[0] - width : location[0];
                break;
            case Gravity.RIGHT:
                x = beside ? location[0] + anchorView.getWidth() : location[0] + anchorView.getWidth() - width;
                break;
            case Gravity.CENTER_HORIZONTAL:
                x = location[0] + (anchorView.getWidth() - width) / 2;
                break;
            default:
                break;
        }
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                y = beside ? location[1] - height : location[1];
                break;
            case Gravity.BOTTOM:
                y = beside ? location[1] + anchorView.getHeight() : location[1] + anchorView.getHeight() - height;
                break;
            case Gravity.CENTER_VERTICAL:
                y = location[1] + (anchorView.getHeight() - height) / 2;
                break;
            default:
                y = location[1] + anchorView.getHeight();
                break;
        }
        mPopupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, x + mOffsetX, y + mOffsetY);
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }
}
