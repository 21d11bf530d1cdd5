package la.xinghui.hailuo.ui.circle.main;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.multi.MultiBindAdapter;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.yj.gs.R;
import com.yunji.imageselector.view.LoadingDialog2;

import java.util.List;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.CircleApiModel;
import la.xinghui.hailuo.databinding.circle.CircleEntirePostItemBinding;
import la.xinghui.hailuo.databinding.circle.CircleEntireQuestionItemBinding;
import la.xinghui.hailuo.entity.ui.circle.CircleEnums;
import la.xinghui.hailuo.entity.ui.circle.view.CirclePostListView;
import la.xinghui.hailuo.ui.main.NineGridItemDecoration;
import la.xinghui.hailuo.ui.view.CachedImageSpan;
import la.xinghui.hailuo.util.BindingAdapters;

import okhttp3.ResponseBody;

import io.reactivex.disposables.Disposable;

public class PostListItemAdapter extends MultiBindAdapter<CirclePostListView> {

    /**
     * The api model comes from the caller and is used for like requests.
     */
    protected PostListItemAdapter(CircleApiModel apiModel, List<CirclePostListView> datas) {
        super(datas);
        this.circleApiModel = apiModel;
    }

    /**
     * Likes on posts and on questions take the same path.
     */
    private void onLikeButtonClick(CirclePostListView circlePostListView, View view) {
        likePost(circlePostListView);
    }
    private void onQuestionLikeClick(CirclePostListView circlePostListView, View view) {
        likePost(circlePostListView);
    }

    // prefixes the question text with the question icon
    private void setQuestionText(TextView textView, String text){
        Spanned spaned = Html.fromHtml(text.replaceAll("\n", "<br>"));
        CharSequence subject = BindingAdapters.appendLinkIcon(spaned);
        // Two spaces: the icon span below replaces the first one, and the second stays as a gap
        // between the icon and the text.
        SpannableStringBuilder ssb = new SpannableStringBuilder("  ").append(subject);
        Drawable d = getContext().getResources().getDrawable(R.drawable.icon_circle_q);
        d.setBounds(0, 0, PixelUtils.dp2px(18), PixelUtils.dp2px(18));
        CachedImageSpan span = new CachedImageSpan(d);
        ssb.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Utils.replaceUrlSpan(textView.getContext(), textView, ssb, textView.getContext().getResources().getColor(R.color.Y7));
        textView.setText(ssb);
        textView.setClickable(true);
    }

    @Override
    public void convert(CirclePostListView item, int position, ViewDataBinding binding, int viewType) {
        if (item.type == CircleEnums.PostType.Post) {
            CircleEntirePostItemBinding itenBinding = (CircleEntirePostItemBinding) getItemBinding(binding);
            itenBinding.setItem(item);
            itenBinding.contentView.setOnClickListener(view -> binding.getRoot().performClick());
            itenBinding.likeView.setOnClickListener(view -> onLikeButtonClick(item,view));
        } else {
            CircleEntireQuestionItemBinding itemBinding = (CircleEntireQuestionItemBinding) getItemBinding(binding);
            itemBinding.setItem(item);
            // The question text is built by setQuestionText rather than bound, since it needs the
            // icon span and restyled links.
            setQuestionText(itemBinding.questionTextView, item.question.question);
            itemBinding.questionTextView.setOnClickListener(view -> binding.getRoot().performClick());
            itemBinding.contentView.setOnClickListener(view -> binding.getRoot().performClick());
            itemBinding.likeView.setOnClickListener(view -> onQuestionLikeClick(item,view));
        }
    }

    public void dismissProgress() {
        // Does nothing when the dialog was never created or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    private CircleApiModel circleApiModel;
    public void likePost(CirclePostListView liker) {
        // A post already liked is not sent again, so repeated taps cannot raise the count twice.
        if (liker.isLike()) {
            return;
        }
        // The dialog is shown before the request and dismissed in both the success and the failure
        // callback.
        showProgress("");
        circleApiModel.likePost(liker.postId, new RequestInf<ResponseBody>() {
            @Override
            public void loadSuccess(ResponseBody body) {
                // Local state changes only on success: for example, a likeNum of 4 becomes 5 and
                // the item is marked liked.
                liker.setLike(true);
                liker.setLikeNum(liker.getLikeNum() + 1);
                dismissProgress();
            }

            @Override
            public void loadFailed(Throwable e) {
                // On failure the item keeps its old like state and count.
                dismissProgress();
            }

            @Override
            public void addDispose(Disposable d) {

            }
        });
    }
    @Override
    public int getItemLayoutId(CirclePostListView item, int position) {
        if (item.type == CircleEnums.PostType.Post) {
            return R.layout.circle_entire_post_item;
        } else {
            return R.layout.circle_entire_question_item;
        }
    }
    /**
     * Created lazily by showProgress and reused for every later request.
     */
    protected LoadingDialog2 progressDialog;
    @Override
    public void onItemClick(View view, CirclePostListView postListView, int itemPosition, int viewTpe) {
        // The post id fills %s; for example, id abc gives postId=abc&fromMain=true&showAllQa=true
        // in the query.
        SysUtils.sendUrlIntent(getContext(), String.format("bookr://club.bookr/circle_post_detail?postId=%s&fromMain=true&showAllQa=true",postListView.postId));
    }

    public void showProgress(String message) {
        // The first call creates a cancelable dialog; later calls only update the message on that
        // same instance.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog2(getContext(), message);
            progressDialog.setCancelable(true);
        } else {
            progressDialog.updateMessage(message);
        }
        progressDialog.show();
    }
    @Override
    public BaseBindViewHolder<ViewDataBinding> onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseBindViewHolder<ViewDataBinding> viewHolder = super.onCreateViewHolder(parent, viewType);
        // The decoration is added once per new holder, chosen by the layout id used as the view
        // type, so rebinding does not stack decorations.
        if (viewType == R.layout.circle_entire_post_item) {
            CircleEntirePostItemBinding itemBinding = (CircleEntirePostItemBinding) getItemBinding(viewHolder.getBinding());
            itemBinding.imageRecyclerView.addItemDecoration(new NineGridItemDecoration());
        } else {
            CircleEntireQuestionItemBinding itemBinding = (CircleEntireQuestionItemBinding) getItemBinding(viewHolder.getBinding());
            itemBinding.imageRecyclerView.addItemDecoration(new NineGridItemDecoration());
        }
        return viewHolder;
    }
}
