/*
 * Binds the search result rows of one category into a recycler list, choosing the row layout from
 * the category name and highlighting the search keyword in each title and description. One
 * constructor starts from a SearchBlock's rows; the other starts with no data, to be filled later.
 * Tapping a row sends the item's action URL through SysUtils.
 */
package la.xinghui.hailuo.ui.search;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.avoscloud.leanchatlib.helper.QNImageLoader;
import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.search.SearchBlock;
import la.xinghui.hailuo.entity.ui.search.SearchItem;
import la.xinghui.hailuo.highlight.HighlightHelper;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.hailuo.util.HailuoUtils;

public class SearchChildItemAdapter extends BaseRecvQuickAdapter<SearchItem> {

  public SearchChildItemAdapter(Context ctx, SearchBlock searchBlock,String keyword) {
    super(ctx, searchBlock.list, layoutForCategory(searchBlock.category));
    keywordHighlighter = new HighlightHelper(ctx);
    keywordHighlighter.setKeyword(keyword);
  }

  /**
   * Switches on the string, so category must not be null; any name other than the four listed
   * falls through to the lecture layout.
   */
  private static int layoutForCategory(String category) {
    switch (category) {
      case "User":
        return R.layout.g_search_user_item;
      case "Album":
        return R.layout.g_search_album_item;
      case "DailyAudio":
        return R.layout.g_search_daily_audio_item;
      case "Article":
        return R.layout.g_search_article_item;
    }
    //默认就是课程
    return R.layout.g_search_lecture_item;
  }

  public SearchChildItemAdapter(Context ctx, String category,String keyword) {
    // Starts with null data; rows arrive later through setData or addAll as the category fragment
    // pages its results.
    super(ctx, null, layoutForCategory(category));
    keywordHighlighter = new HighlightHelper(ctx);
    keywordHighlighter.setKeyword(keyword);
  }
  private HighlightHelper keywordHighlighter;

  private void openItemUrl(SearchItem item, View view) {
    SysUtils.sendUrlIntent(context, item.action);
  }

  @Override
  public void convert(final BaseViewHolder helper, final SearchItem item, int pos) {
    SimpleDraweeView draweeView = helper.getView(R.id.item_img);
    YJFile image = item.img;
    if (image == null) {
      // Rows without an image still get a placeholder, so a recycled row never keeps the previous
      // item's picture.
      draweeView.setImageURI(HailuoUtils.placeholderImageUri());
    } else {
      // Requests a thumbnail 60 dp wide but displays it at 40 by 40 dp.
      FrescoImageLoader.displayImage(draweeView, QNImageLoader.getThumbUrlByWidth(image.url, PixelUtils.dp2px(60.0F)),
              PixelUtils.dp2px(40.0F), PixelUtils.dp2px(40.0F));
    }

    if (!TextUtils.isEmpty(item.title)) {
      SpannableString titleSpannable = new SpannableString(item.title);
      keywordHighlighter.highlight(titleSpannable);
      helper.setSpannableText(R.id.title_tv, titleSpannable);
    } else {
      // An empty text is set explicitly so a reused holder does not keep the text of the row it
      // showed before.
      helper.setSpannableText(R.id.title_tv, new SpannableString(""));
    }
    if (!TextUtils.isEmpty(item.desc)) {
      SpannableString titleSpannable = new SpannableString(item.desc);
      keywordHighlighter.highlight(titleSpannable);
      helper.setSpannableText(R.id.desc_tv, titleSpannable);
    } else {
      helper.setSpannableText(R.id.desc_tv, new SpannableString(""));
    }

    helper.itemView.setOnClickListener(v -> openItemUrl(item, v));
  }

}
