/*
 * Backs a grid of picked image strings for post editing, which can end in an "add" placeholder
 * cell. When adding is enabled and the list has fewer than maxCount entries, setImages and
 * onDeleteClick append an empty string and set addItemShown. Binding, clicks and getSelectedImages
 * treat the last position as that placeholder only while the flag is set. Bound cells send taps to
 * the add listener, the item click listener or the delete handler.
 */
package la.xinghui.hailuo.ui.topic;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;

/**
 * 文章编辑页的图片添加RecyclerView适配器
 */
public class ImagePickPostAdapter extends BaseRecycerViewAdapter<String> {
  private int maxCount;
  private OnAddClickListener addListener;
  private OnDeleteClickListener deleteListener;
  private boolean addEnabled;
  /**
   * True while the last list entry is the empty placeholder; only setImages clears it, when the
   * list has already reached maxCount.
   */
  private boolean addItemShown;

  public ImagePickPostAdapter(Context context, List<String> data, int maxImages, boolean hasAddOption) {
    super(context, data);
    this.maxCount = maxImages;
    addEnabled = hasAddOption;
    setImages(data);
  }

  private void onDeleteClick(RecyclerView.ViewHolder vholder, int position, View v) {
    if (deleteListener != null) {
      deleteListener.onClick(vholder, position);
    }
    // The listener runs before the removal, so it still sees the deleted entry at position. After
    // removal the placeholder comes back if there is room: with maxCount 9 and 9 images, deleting
    // one leaves 8, so the empty entry is appended again.
    dataList.remove(position);
    if (addEnabled && !addItemShown && getItemCount() < maxCount) {
      dataList.add("");
      addItemShown = true;
    }
    notifyDataSetChanged();
  }

  private void onItemClicked(int position, RecyclerView.ViewHolder vholder, ChildViewHolder holder, View v) {
    if (addEnabled && addItemShown && position == getItemCount() - 1) {
      if (addListener != null) {
        addListener.onClick(vholder, position);
      }
    } else if (onItemClickListener != null) {
      onItemClickListener.onItemClick(this, holder, holder.position);
    }
  }

  public List<String> getSelectedImages() {
    if (addEnabled && addItemShown) {
      // With the placeholder present, a new list without the last entry is returned. Otherwise the
      // adapter's own list is returned, so a caller that changes it changes the adapter's data.
      return new ArrayList<>(dataList.subList(0, dataList.size() - 1));
    }
    return dataList;
  }

  public void setImages(List<String> data) {
    // The given list becomes the adapter's list and the placeholder is appended to it in place, so
    // the caller's list gains an empty string. The count is checked before the append: with
    // maxCount 9, 8 images get a placeholder and 9 do not.
    dataList = data;
    // 添加一个添加图片的样式（未达到最大数量时才显示）
    if (addEnabled) {
      if (getItemCount() < maxCount) {
        dataList.add("");
        addItemShown = true;
      } else {
        addItemShown = false;
      }
    }
    notifyDataSetChanged();
  }

  public void setOnAddClickListener(OnAddClickListener listener) {
    addListener = listener;
  }

  public void setOnDeleteClickListener(OnDeleteClickListener listener) {
    deleteListener = listener;
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder vholder, final int position) {
    super.onBindViewHolder(vholder, position);
    final ChildViewHolder holder = (ChildViewHolder) vholder;
    String image = dataList.get(position);
    if (addEnabled && addItemShown && position == getItemCount() - 1) {
      // add item
      holder.ivImg.setImageURI(UriUtil.getUriForResourceId(R.drawable.btn_theme_reply_selimg));
      // A position of -1 marks the holder as the placeholder cell.
      holder.position = -1;
      holder.cbCheck.setVisibility(View.GONE);
    } else {
      holder.cbCheck.setVisibility(View.VISIBLE);
      // Network URIs are loaded as given, and anything else is treated as a local file path.
      if (UriUtil.isNetworkUri(Uri.parse(image))) {
        holder.ivImg.setImageURI(image);
      } else {
        holder.ivImg.setImageURI(UriUtil.getUriForFile(new File(image)));
      }
      holder.position = position;
      holder.cbCheck.setVisibility(View.VISIBLE);
      holder.cbCheck.setOnClickListener((v) -> onDeleteClick(vholder, position, v));
    }

    holder.itemView.setOnClickListener((v) -> onItemClicked(position, vholder, holder, v));
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = inflater.inflate(R.layout.topic_add_post_img_item, null);
    return new ChildViewHolder(view);
  }

  public interface OnAddClickListener {
    void onClick(RecyclerView.ViewHolder vh, int pos);
  }

  public interface OnDeleteClickListener {
    void onClick(RecyclerView.ViewHolder vh, int pos);
  }


  static class ChildViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.iv_img)
    SimpleDraweeView ivImg;
    @BindView(R.id.cb_check)
    ImageView cbCheck;
    int position;

    public ChildViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }
}
