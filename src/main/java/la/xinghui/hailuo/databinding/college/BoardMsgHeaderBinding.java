/*
 * Declares the board header's public views and its one bindable variable, detail, and provides
 * static factories that inflate msg_board_header_view or bind an already inflated view. How detail
 * reaches the views is left to the subclass's setDetail.
 */
package la.xinghui.hailuo.databinding.college;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.yj.gs.R;

/**
 * Views and variables of layout msg_board_header_view.xml; BoardMsgHeaderBindingImpl binds them.
 */
public abstract class BoardMsgHeaderBinding extends ViewDataBinding {

    /**
     * All five views are final and set once by the constructor, so callers can keep references to
     * them for the binding's whole life.
     */
    @NonNull
    public final android.widget.TextView classNameTv;
    @NonNull
    public final android.widget.LinearLayout membersLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView avatarRv;
    @NonNull
    public final android.widget.TextView moreMembersTv;
    @NonNull
    public final la.xinghui.hailuo.ui.view.viewflipper.VMarqueeView eventFlipper;

    /**
     * Written by the subclass's setDetail and read back by getDetail and by the binding pass.
     */
    @Bindable
    protected la.xinghui.hailuo.entity.response.college.GetMsgBoardResponse.BoardDetailView mDetail;

    /**
     * localFieldCount is the number of observable slots the subclass tracks. The views arrive
     * already looked up from the inflated tree.
     */
    protected BoardMsgHeaderBinding(Object bindingComponent, View root, int localFieldCount, android.widget.TextView classNameTv, android.widget.LinearLayout membersLayout, androidx.recyclerview.widget.RecyclerView avatarRv, android.widget.TextView moreMembersTv, la.xinghui.hailuo.ui.view.viewflipper.VMarqueeView eventFlipper) {
        super(bindingComponent, root, localFieldCount);
        this.classNameTv = classNameTv;
        this.membersLayout = membersLayout;
        this.avatarRv = avatarRv;
        this.moreMembersTv = moreMembersTv;
        this.eventFlipper = eventFlipper;
    }

    /**
     * Implementations store the value and schedule a rebind instead of writing the views at once.
     */
    public abstract void setDetail(@Nullable la.xinghui.hailuo.entity.response.college.GetMsgBoardResponse.BoardDetailView detail);

    @Nullable
    public la.xinghui.hailuo.entity.response.college.GetMsgBoardResponse.BoardDetailView getDetail() {
        return mDetail;
    }


    @NonNull
    public static BoardMsgHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the app-wide default DataBindingComponent, which is null unless one was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BoardMsgHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout, attaches it to root only when attachToRoot is true,
        // and returns the binding built for it.
        return ViewDataBinding.<BoardMsgHeaderBinding>inflateInternal(inflater, R.layout.msg_board_header_view, root, attachToRoot, component);
    }

    @NonNull
    public static BoardMsgHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater does not apply the root element's layout parameters.
        return inflate(inflater, null, false);
    }

    public static BoardMsgHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static BoardMsgHeaderBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells bind which binding class to build for the given view.
        return (BoardMsgHeaderBinding) bind(component, view, R.layout.msg_board_header_view);
    }
}
