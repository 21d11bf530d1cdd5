/*
 * A title bar that builds all its children in code: a left container with a back icon or text
 * button, a centred title, and a right container. The right container holds a row of actions
 * followed by a text button, with a one-pixel divider pinned to the bottom. Almost every public
 * method changes those child views and returns this, so calls can be chained, and many are plain
 * aliases of one another. Style methods recolour the text children and swap the back icon.
 * setFitStatusBar adds status-bar height to the top padding and keeps track of it in
 * statusBarPadding, so the change can be undone.
 */
package la.xinghui.hailuo.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.actions.ActionItem;
import la.xinghui.hailuo.ui.view.actions.ActionList;
import la.xinghui.hailuo.ui.view.actions.IntActionItem;
import la.xinghui.hailuo.ui.view.actions.StringActionItem;

/**
 * 页面顶部标题栏：左边返回按钮（或文字按钮），中间标题，右边文字按钮和一组图标/文字动作，底部一条分割线。
 * 子视图都在代码里创建，布局里只需放一个 HeaderLayout。
 * 大部分设置方法返回自身，可以链式调用。
 *
 * 布局属性：hl_title（标题）、hl_showBack（显示返回按钮）。
 *
 * 样式：dark（默认）是白底深色文字、深色返回图标；white/light 是透明底白色文字，用于盖在图片上的页面。
 */
public class HeaderLayout extends RelativeLayout {
    private static final int DARK_TEXT_COLOR = Color.parseColor("#333333");
    private static final int LIGHT_TEXT_COLOR = Color.WHITE;
    private static final int DIVIDER_COLOR = Color.parseColor("#E5E5E5");

    private LinearLayout leftContainer;
    private ImageView backBtn;
    private TextView leftTextBtn;
    private TextView titleView;
    private LinearLayout rightContainer;
    private LinearLayout actionsContainer;
    private TextView rightTextBtn;
    private View divider;

    /**
     * When null, the back button falls back to the hosting Activity's onBackPressed.
     */
    private OnClickListener backClickListener;
    /**
     * The part of the top padding that was added for the status bar. It lets setFitStatusBar
     * remove exactly what it added.
     */
    private int statusBarPadding = 0;

    public HeaderLayout(Context context) {
        this(context, null);
    }

    public HeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The child views are built before the attributes are read, because setTitle and
        // showBackButton write into them.
        initViews();
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HeaderLayout);
            String title = a.getString(R.styleable.HeaderLayout_hl_title);
            boolean showBack = a.getBoolean(R.styleable.HeaderLayout_hl_showBack, false);
            a.recycle();
            if (title != null) {
                setTitle(title);
            }
            if (showBack) {
                showBackButton();
            }
        }
    }

    /**
     * 高度按内容时固定为一行标题栏：RelativeLayout 里贴底的分割线会把 wrap_content 撑满父布局。
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // With a density of 2.0 and no padding, this forces the height to 96px. If
            // setFitStatusBar has added 50px of top padding, the height becomes 146px.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(dp(48) + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void initViews() {
        setMinimumHeight(dp(48));
        // The View constructor has already applied any background from the layout XML, so white is
        // used only when none was given.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }

        leftContainer = new LinearLayout(getContext());
        leftContainer.setId(View.generateViewId());
        leftContainer.setOrientation(LinearLayout.HORIZONTAL);
        leftContainer.setGravity(Gravity.CENTER_VERTICAL);
        // Both side containers are one bar high (48dp) and vertically centred, so their buttons
        // fill the bar's height.
        LayoutParams leftLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48));
        leftLp.addRule(ALIGN_PARENT_LEFT);
        leftLp.addRule(CENTER_VERTICAL);
        addView(leftContainer, leftLp);

        backBtn = new ImageView(getContext());
        backBtn.setScaleType(ImageView.ScaleType.CENTER);
        backBtn.setImageResource(R.drawable.btn_nav_back);
        backBtn.setVisibility(GONE);
        backBtn.setOnClickListener(this::onBackClicked);
        // The back icon is 44dp wide and as tall as its container, which gives a larger touch area
        // than the drawable itself.
        leftContainer.addView(backBtn, new LinearLayout.LayoutParams(dp(44), ViewGroup.LayoutParams.MATCH_PARENT));

        leftTextBtn = createTextButton();
        leftTextBtn.setVisibility(GONE);
        leftContainer.addView(leftTextBtn, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        rightContainer = new LinearLayout(getContext());
        rightContainer.setId(View.generateViewId());
        rightContainer.setOrientation(LinearLayout.HORIZONTAL);
        rightContainer.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams rightLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48));
        rightLp.addRule(ALIGN_PARENT_RIGHT);
        rightLp.addRule(CENTER_VERTICAL);
        addView(rightContainer, rightLp);

        actionsContainer = new LinearLayout(getContext());
        actionsContainer.setOrientation(LinearLayout.HORIZONTAL);
        actionsContainer.setGravity(Gravity.CENTER_VERTICAL);
        // The actions are added before the text button, so actions sit to the left of the right
        // text button.
        rightContainer.addView(actionsContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        rightTextBtn = createTextButton();
        rightTextBtn.setVisibility(GONE);
        rightContainer.addView(rightTextBtn, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        titleView = new TextView(getContext());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(DARK_TEXT_COLOR);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48));
        titleLp.addRule(CENTER_IN_PARENT);
        // The equal 88dp margins on both sides keep the title centred in the bar. A long title is
        // ellipsized before it reaches the side buttons.
        titleLp.leftMargin = dp(88);
        titleLp.rightMargin = dp(88);
        addView(titleView, titleLp);

        divider = new View(getContext());
        divider.setBackgroundColor(DIVIDER_COLOR);
        LayoutParams dividerLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        dividerLp.addRule(ALIGN_PARENT_BOTTOM);
        // The divider is added last, so it is drawn above the other children along the bottom
        // edge.
        addView(divider, dividerLp);
    }

    /**
     * Shared factory for the left and right text buttons and for text actions. All of them get the
     * same size, colour and 15dp horizontal padding.
     */
    private TextView createTextButton() {
        TextView tv = new TextView(getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setTextColor(DARK_TEXT_COLOR);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(15), 0, dp(15), 0);
        return tv;
    }

    /**
     * A registered listener takes priority. Without one, an Activity context gets onBackPressed.
     * Any other context does nothing.
     */
    private void onBackClicked(View v) {
        if (backClickListener != null) {
            backClickListener.onClick(v);
        } else if (getContext() instanceof Activity) {
            ((Activity) getContext()).onBackPressed();
        }
    }

    // ---------------- 返回按钮 ----------------

    /**
     * 显示返回按钮，未设置监听时点击等同按下返回键。
     */
    public HeaderLayout showBackButton() {
        backBtn.setVisibility(VISIBLE);
        return this;
    }

    public HeaderLayout showLeftBackButton() {
        return showBackButton();
    }

    public HeaderLayout showLeftBackButton(OnClickListener listener) {
        return setBackClickListener(listener);
    }

    public HeaderLayout showLeftBack() {
        return showBackButton();
    }

    public HeaderLayout showLeftButton() {
        return showBackButton();
    }

    public HeaderLayout showDefaultBack() {
        return showBackButton();
    }

    public HeaderLayout showBackAction() {
        return showBackButton();
    }

    public HeaderLayout enableBack() {
        return showBackButton();
    }

    public HeaderLayout enableBackAction() {
        return showBackButton();
    }

    public HeaderLayout initBackAction() {
        return showBackButton();
    }

    public HeaderLayout setupBackButton() {
        return showBackButton();
    }

    /**
     * Disabling also hides the button, and enabling shows it again.
     */
    public HeaderLayout setBackEnabled(boolean enabled) {
        backBtn.setEnabled(enabled);
        return setBackVisible(enabled);
    }

    public HeaderLayout setBackVisible(boolean visible) {
        backBtn.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    /**
     * 显示返回按钮并由 listener 处理点击。
     */
    public HeaderLayout setBackClickListener(OnClickListener listener) {
        backClickListener = listener;
        return showBackButton();
    }

    public HeaderLayout setOnBackClickListener(OnClickListener listener) {
        return setBackClickListener(listener);
    }

    public HeaderLayout setLeftClickListener(OnClickListener listener) {
        return setBackClickListener(listener);
    }

    public HeaderLayout setLeftBackListener(OnClickListener listener) {
        return setBackClickListener(listener);
    }

    public HeaderLayout setBackIcon(int resId) {
        backBtn.setImageResource(resId);
        return this;
    }

    public HeaderLayout setLeftIcon(int resId) {
        return setBackIcon(resId);
    }

    public HeaderLayout setLeftButtonImage(int resId) {
        return setBackIcon(resId);
    }

    /**
     * 左边换成文字按钮（如“取消”），不显示返回图标。
     */
    public HeaderLayout setLeftTextButton(int textRes, OnClickListener listener) {
        // Only the icon is hidden here. A later showBackButton makes the icon visible again
        // without hiding this text button.
        backBtn.setVisibility(GONE);
        leftTextBtn.setText(textRes);
        leftTextBtn.setOnClickListener(listener);
        leftTextBtn.setVisibility(VISIBLE);
        return this;
    }

    // ---------------- 标题 ----------------

    public HeaderLayout setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(VISIBLE);
        return this;
    }

    public HeaderLayout setTitle(int resId) {
        return setTitle(getContext().getString(resId));
    }

    public HeaderLayout setTitleText(CharSequence title) {
        return setTitle(title);
    }

    public HeaderLayout setTitleText(int resId) {
        return setTitle(resId);
    }

    public HeaderLayout setTitleRes(int resId) {
        return setTitle(resId);
    }

    public HeaderLayout setTitleResource(int resId) {
        return setTitle(resId);
    }

    public HeaderLayout setMiddleText(CharSequence title) {
        return setTitle(title);
    }

    public HeaderLayout showTitle(CharSequence title) {
        return setTitle(title);
    }

    public HeaderLayout showTitle(int resId) {
        return setTitle(resId);
    }

    public HeaderLayout showTitle() {
        titleView.setVisibility(VISIBLE);
        return this;
    }

    public HeaderLayout hideTitle() {
        // INVISIBLE keeps the title's space in the layout, unlike GONE.
        titleView.setVisibility(INVISIBLE);
        return this;
    }

    public HeaderLayout setTitleColor(int color) {
        titleView.setTextColor(color);
        return this;
    }

    public HeaderLayout setTitleAlpha(float alpha) {
        titleView.setAlpha(alpha);
        return this;
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public TextView getTitleView() {
        return titleView;
    }

    // ---------------- 右边文字按钮 ----------------

    public HeaderLayout setRightText(CharSequence text) {
        rightTextBtn.setText(text);
        rightTextBtn.setVisibility(VISIBLE);
        // This also undoes hideRightView, because the whole right container is made visible again.
        rightContainer.setVisibility(VISIBLE);
        return this;
    }

    public HeaderLayout setRightText(CharSequence text, OnClickListener listener) {
        rightTextBtn.setOnClickListener(listener);
        return setRightText(text);
    }

    public HeaderLayout setRightText(int textRes, OnClickListener listener) {
        return setRightText(getContext().getString(textRes), listener);
    }

    public HeaderLayout setRightTextButton(int textRes, OnClickListener listener) {
        return setRightText(textRes, listener);
    }

    public HeaderLayout setRightTextRes(int textRes, OnClickListener listener) {
        return setRightText(textRes, listener);
    }

    public HeaderLayout showRightText(CharSequence text, OnClickListener listener) {
        return setRightText(text, listener);
    }

    public HeaderLayout showRightText(int textRes, OnClickListener listener) {
        return setRightText(textRes, listener);
    }

    public HeaderLayout showTextButton(int textRes, OnClickListener listener) {
        return setRightText(textRes, listener);
    }

    public HeaderLayout setRightTextColor(int color) {
        rightTextBtn.setTextColor(color);
        return this;
    }

    public HeaderLayout setRightTextEnabled(boolean enabled) {
        rightTextBtn.setEnabled(enabled);
        return this;
    }

    public TextView getRightTextView() {
        return rightTextBtn;
    }

    public HeaderLayout hideRightText() {
        // Only the text button is hidden. The right container and any actions stay visible.
        rightTextBtn.setVisibility(GONE);
        return this;
    }

    /**
     * 隐藏右边的文字按钮和所有动作。
     */
    public HeaderLayout hideRightView() {
        rightContainer.setVisibility(GONE);
        return this;
    }

    // ---------------- 右边动作 ----------------

    public HeaderLayout addRightAction(ActionItem item) {
        // -1 appends at the end with no right margin.
        return addRightAction(item, -1, 0);
    }

    /**
     * index 为 -1 时加在最后；rightMargin 是该动作右侧的间距（px）。
     * IntActionItem 显示为图标，StringActionItem 显示为文字。
     */
    public HeaderLayout addRightAction(ActionItem item, int index, int rightMargin) {
        View actionView;
        if (item instanceof IntActionItem) {
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER);
            iv.setImageResource(((IntActionItem) item).getValue());
            iv.setPadding(dp(8), 0, dp(8), 0);
            actionView = iv;
        } else {
            TextView tv = createTextButton();
            // Any item that is neither an IntActionItem nor a StringActionItem still gets a text
            // button, but with no text.
            if (item instanceof StringActionItem) {
                tv.setText(((StringActionItem) item).getValue());
            }
            // A text action takes the right button's colour at the moment it is added. Later style
            // calls recolour it through applyTextColor.
            tv.setTextColor(rightTextBtn.getCurrentTextColor());
            actionView = tv;
        }
        actionView.setOnClickListener(item.getClickListener());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.rightMargin = rightMargin;
        // An index past the end is treated like -1 and appends. For example, with 2 actions, index
        // 5 adds at position 2.
        if (index < 0 || index > actionsContainer.getChildCount()) {
            actionsContainer.addView(actionView, lp);
        } else {
            actionsContainer.addView(actionView, index, lp);
        }
        // Adding an action shows the right container even if hideRightView was called earlier.
        rightContainer.setVisibility(VISIBLE);
        return this;
    }

    public HeaderLayout setRightActions(ActionList actions) {
        // The old actions are always removed. A null list therefore just leaves the right side
        // without actions.
        clearRightActions();
        if (actions != null) {
            for (ActionItem item : actions) {
                addRightAction(item);
            }
        }
        return this;
    }

    public HeaderLayout clearRightActions() {
        actionsContainer.removeAllViews();
        return this;
    }

    public HeaderLayout removeRightActions() {
        return clearRightActions();
    }

    public HeaderLayout removeAllRightActions() {
        return clearRightActions();
    }

    public HeaderLayout addAction(ActionItem item) {
        return addRightAction(item);
    }

    public HeaderLayout addActions(ActionList actions) {
        // Unlike setRightActions, existing actions are kept, and the new ones are appended after
        // them.
        for (ActionItem item : actions) {
            addRightAction(item);
        }
        return this;
    }

    public HeaderLayout clearActions() {
        return clearRightActions();
    }

    // ---------------- 分割线 ----------------

    public HeaderLayout hideDivider() {
        divider.setVisibility(GONE);
        return this;
    }

    public HeaderLayout showDivider() {
        divider.setVisibility(VISIBLE);
        return this;
    }

    // ---------------- 背景、透明度 ----------------

    public HeaderLayout setHeaderColor(int color) {
        setBackgroundColor(color);
        return this;
    }

    public HeaderLayout setHeaderBackgroundColor(int color) {
        setBackgroundColor(color);
        return this;
    }

    /**
     * 只改背景的透明度，标题和按钮不受影响。
     */
    public HeaderLayout setHeaderAlpha(float alpha) {
        if (getBackground() != null) {
            // The alpha is clamped to 0..1 and scaled to 0..255. For example, 0.5 gives 127 and
            // 1.7 gives 255. mutate gives this view its own drawable state, so the change does not
            // spread to other users of the same drawable. With no background, the call does
            // nothing.
            getBackground().mutate().setAlpha((int) (Math.max(0, Math.min(1, alpha)) * 255));
        }
        return this;
    }

    public HeaderLayout setTransparent() {
        // The background is replaced by a transparent ColorDrawable, so setHeaderAlpha afterwards
        // acts on that drawable. A later setHeaderColor puts back an opaque colour.
        setBackground(new ColorDrawable(Color.TRANSPARENT));
        divider.setVisibility(GONE);
        return this;
    }

    public HeaderLayout setTransparentBackground() {
        return setTransparent();
    }

    public HeaderLayout enableTransparentMode() {
        return setTransparent();
    }

    /**
     * 盖在内容上方：透明背景、白色文字。
     */
    public HeaderLayout enableOverlay() {
        setTransparent();
        return applyWhiteStyle();
    }

    /**
     * 沉浸式：顶部留出状态栏高度。
     */
    public HeaderLayout setImmersive(boolean immersive) {
        return setFitStatusBar(immersive);
    }

    public HeaderLayout setFitStatusBar(boolean fit) {
        // Only the difference is applied. The old status-bar part is subtracted before the new one
        // is added, so repeated calls do not stack. For example, with a top padding of 10 and a
        // 50px status bar: true gives 60, true again gives 60, and false gives 10.
        int newPadding = fit ? getStatusBarHeight() : 0;
        if (newPadding != statusBarPadding) {
            setPadding(getPaddingLeft(), getPaddingTop() - statusBarPadding + newPadding, getPaddingRight(), getPaddingBottom());
            statusBarPadding = newPadding;
            // The minimum height grows with the padding, so the 48dp bar area stays fully visible
            // under the status bar.
            setMinimumHeight(dp(48) + statusBarPadding);
        }
        return this;
    }

    private int getStatusBarHeight() {
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The system dimension is used when it exists. Otherwise 24dp is used instead.
        return resId > 0 ? getResources().getDimensionPixelSize(resId) : dp(24);
    }

    // ---------------- 样式 ----------------

    private HeaderLayout applyTextColor(int color) {
        titleView.setTextColor(color);
        rightTextBtn.setTextColor(color);
        leftTextBtn.setTextColor(color);
        // Only TextView actions are recoloured. Icon actions are ImageViews and keep their
        // drawable's colours.
        for (int i = 0; i < actionsContainer.getChildCount(); i++) {
            View child = actionsContainer.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(color);
            }
        }
        return this;
    }

    /**
     * 深色文字、深色返回图标。
     */
    public HeaderLayout applyDarkStyle() {
        backBtn.setImageResource(R.drawable.btn_nav_back);
        return applyTextColor(DARK_TEXT_COLOR);
    }

    /**
     * 白色文字、白色返回图标。
     */
    public HeaderLayout applyWhiteStyle() {
        backBtn.setImageResource(R.drawable.btn_nav_back_white);
        return applyTextColor(LIGHT_TEXT_COLOR);
    }

    public HeaderLayout setDarkStyle() {
        return applyDarkStyle();
    }

    public HeaderLayout useDarkStyle() {
        return applyDarkStyle();
    }

    public HeaderLayout setLightStyle() {
        return applyWhiteStyle();
    }

    public HeaderLayout useLightStyle() {
        return applyWhiteStyle();
    }

    /**
     * 默认样式：白底、深色文字、有分割线、显示返回按钮。
     */
    public HeaderLayout applyDefaultStyle() {
        setBackgroundColor(Color.WHITE);
        divider.setVisibility(VISIBLE);
        // The order matters: the background and divider are set first, then the dark colours, and
        // the back button is shown last.
        applyDarkStyle();
        return showBackButton();
    }

    /**
     * 无分割线的默认样式。
     */
    public HeaderLayout applyPlainStyle() {
        applyDefaultStyle();
        return hideDivider();
    }

    /**
     * 登录注册页：白底、无分割线、显示返回。
     */
    public HeaderLayout applyEntryStyle() {
        return applyPlainStyle();
    }

    public HeaderLayout setupDefaultStyle() {
        return applyDefaultStyle();
    }

    public HeaderLayout initStyle() {
        return applyDefaultStyle();
    }

    public HeaderLayout initTitleStyle() {
        titleView.setTextColor(DARK_TEXT_COLOR);
        return showTitle();
    }

    public HeaderLayout setupTitle() {
        return showTitle();
    }

    /**
     * 默认的初始化：默认样式加返回按钮。下面几个名字都是同一个动作。
     */
    public HeaderLayout init() {
        return applyDefaultStyle();
    }

    public HeaderLayout initDefault() {
        return applyDefaultStyle();
    }

    public HeaderLayout setupDefault() {
        return applyDefaultStyle();
    }

    public HeaderLayout setup() {
        return applyDefaultStyle();
    }

    public HeaderLayout setupHeader() {
        return applyDefaultStyle();
    }

    /**
     * Tab 页的标题栏：默认样式，不带返回按钮。
     */
    public HeaderLayout initTitleBar() {
        // This is the same as applyDefaultStyle minus showBackButton, so the back button keeps
        // whatever visibility it already had.
        setBackgroundColor(Color.WHITE);
        divider.setVisibility(VISIBLE);
        return applyDarkStyle();
    }

    public HeaderLayout initActions() {
        return showBackButton();
    }

    public HeaderLayout prepareLayout() {
        return showBackButton();
    }

    public HeaderLayout refreshLayout() {
        requestLayout();
        return this;
    }

    /**
     * 回到初始状态：清空标题、右边按钮和动作，保留返回按钮。
     */
    public HeaderLayout reset() {
        // Only the title text is cleared. The title's visibility, the left text button, the
        // divider and the right container's visibility are left as they are.
        titleView.setText("");
        rightTextBtn.setVisibility(GONE);
        clearRightActions();
        return showBackButton();
    }
}
