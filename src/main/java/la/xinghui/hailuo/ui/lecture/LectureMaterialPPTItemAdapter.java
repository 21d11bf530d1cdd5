package la.xinghui.hailuo.ui.lecture;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import la.xinghui.hailuo.entity.model.MaterialView;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

/**
 * 选 PPT 页面底部的缩略图条：每页一张缩略图（content 是图片地址），已发送过的页角标“已发送”。
 */
public class LectureMaterialPPTItemAdapter extends BaseRecvQuickAdapter<MaterialView> {
    private static final int ID_IMAGE = 1;
    private static final int ID_SENT = 2;

    public LectureMaterialPPTItemAdapter(Context context, List<MaterialView> data) {
        super(context, data, 0);
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, context.getResources().getDisplayMetrics());
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout item = new FrameLayout(context);
        item.setLayoutParams(new RecyclerView.LayoutParams(dp(80), dp(60)));
        SimpleDraweeView image = new SimpleDraweeView(context);
        image.setId(ID_IMAGE);
        item.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView sent = new TextView(context);
        sent.setId(ID_SENT);
        sent.setText("已发送");
        sent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        sent.setTextColor(Color.WHITE);
        sent.setBackgroundColor(Color.parseColor("#99000000"));
        sent.setPadding(dp(3), dp(1), dp(3), dp(1));
        item.addView(sent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        return new BaseViewHolder(context, item);
    }

    @Override
    public void convert(BaseViewHolder holder, MaterialView item, int position) {
        SimpleDraweeView image = holder.getView(ID_IMAGE);
        image.setImageURI(item.content == null ? null : Uri.parse(item.content));
        holder.setVisible(ID_SENT, item.isSent);
    }
}
