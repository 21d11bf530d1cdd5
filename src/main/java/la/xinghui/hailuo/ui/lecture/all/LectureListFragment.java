/*
 * Shows one lecture category as a pull-to-refresh, load-more list, optionally topped by an ad
 * header and a horizontal strip of child tags. newInstance stores the category item in the
 * arguments; onActivityCreated calls loadArguments, which reads it, builds the cache manager,
 * calls initViews and posts InitRunnable 100 ms later. loadData resets paging, fetches the first
 * page through buildParams, puts ongoing lectures first and replaces the list, while the load-more
 * handler appends further pages. The fields category, tag and skip are shared by both paths: a tag
 * click changes tag and triggers a refresh, and each response writes back skip for the next
 * request.
 */
package la.xinghui.hailuo.ui.lecture.all;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.itemDecoration.VerticalDividerItemDecoration;
import com.avoscloud.leanchatlib.base.layoutmanager.CenterLayoutManager;
import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RecyclerViewUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.cache.CacheManager;
import la.xinghui.hailuo.cache.converter.JsonCacheConverter;
import la.xinghui.hailuo.cache.policy.CachePolicy;
import la.xinghui.hailuo.cache.data.CacheResponse;
import la.xinghui.hailuo.entity.ui.AdView;
import la.xinghui.hailuo.entity.ui.home.LectureHomeView;
import la.xinghui.hailuo.ui.base.BaseFragment;
import la.xinghui.hailuo.ui.view.observablescrollview.ObservableRecyclerView;
import la.xinghui.hailuo.util.CollectionUtils;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class LectureListFragment extends BaseFragment {
  @BindView(R.id.common_reclyer_view)
  ObservableRecyclerView commonReclyerView;
  @BindView(R.id.ptr_frame)
  PtrClassicFrameLayout ptrFrame;
  @BindView(R.id.category_divider_view)
  View categoryDividerVIew;

  private CacheManager cacheManager;
  private LectureService.CategoryItem categoryItem;
  @BindView(R.id.lecture_child_category)
  RecyclerView lectureChildCategory;
  /**
   * Paging offset sent as "skip"; loadData sets it to 0, and each successful page replaces it with
   * response.skip.
   */
  private int skip;
  private String category;
  private String tag;
  private View adView;
  LectureAllListItemAdapter listAdapter;
  private RecyclerAdapterWithHF headerAdapter;
  private LectureChildCategoryAdapter childCategoryAdapter;
  private LectureItemDecoration itemDecoration;

  /**
   * Builds the loadByCategory query from the current category, skip and tag, sending tag only when
   * it is non-empty. Example: category "X", skip 20 and an empty tag give {category=X, skip=20}.
   */
  private Map<String, Object> buildParams() {
    Map<String, Object> params = new HashMap<>();
    params.put("category", category);
    params.put("skip", skip);
    if (!TextUtils.isEmpty(tag)) {
      params.put("tag", tag);
    }
    return params;
  }

  private void initViews() {
    // The list adapter is wrapped in RecyclerAdapterWithHF so the ad view can be added as a header
    // above the lecture rows.
    listAdapter = new LectureAllListItemAdapter(context, new ArrayList<>());
    headerAdapter = new RecyclerAdapterWithHF(listAdapter);

    commonReclyerView.setLayoutManager(new LinearLayoutManager(context));
    // The decoration starts with an empty list; loadData later gives it the merged list and the
    // header count so its positions line up with the adapter.
    itemDecoration = new LectureItemDecoration(context, new ArrayList<>());
    commonReclyerView.addItemDecoration(itemDecoration);

    commonReclyerView.setAdapter(headerAdapter);
    RecyclerViewUtils.applyNoCangeAnim(lectureChildCategory);
    LinearLayoutManager childLayoutManager = new CenterLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    lectureChildCategory.setLayoutManager(childLayoutManager);
    lectureChildCategory.addItemDecoration(new VerticalDividerItemDecoration.Builder(context)
        .colorResId(R.color.transparent)
        .sizeProvider(((position, parent) -> {
          if (lectureChildCategory.getAdapter() != null && lectureChildCategory.getAdapter().getItemCount() - 1 == position) {
            return PixelUtils.dp2px(15.0F);
          }
          return PixelUtils.dp2px(10.0F);
        }))
        .sizeHeaderDivider(PixelUtils.dp2px(15.0F))
        .build());
    childCategoryAdapter = new LectureChildCategoryAdapter(context, null);
    childCategoryAdapter.setOnItemClickListener((adapter, view, position) -> {
      // Tag clicks are ignored unless the frame can refresh, so a tap during a running refresh
      // does not change tag mid-request.
      if (ptrFrame.canRefresh()) {
        childLayoutManager.smoothScrollToPosition(lectureChildCategory, null, position);
        childCategoryAdapter.setSelectedPosition(position);
        // The chosen tag goes into the shared tag field, so the refresh started next and every
        // later load-more request filter by it.
        tag = childCategoryAdapter.getItem(position);
        ptrFrame.autoRefresh(true);
      }
    });
    lectureChildCategory.setAdapter(childCategoryAdapter);
    // Keeps horizontal swipes on the tag strip from being taken as a pull-down.
    ptrFrame.disableWhenHorizontalMove(true);
    ptrFrame.setPtrHandler(new RefreshHandler(this));
    // Load-more requests the page after skip with the same params; on success it passes hasMore to
    // the frame, advances skip and appends rows, and errors go to LoadMoreErrorHandler.
    ptrFrame.setLoadMoreHandler(() ->
        addDisposable(RestClient.getInstance().getLectureService().loadByCategory(buildParams())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribeOn(Schedulers.io())
          .subscribe(response -> {
            ptrFrame.loadMoreComplete(response.hasMore);
            skip = response.skip;
            listAdapter.addAll(response.list);
          }, new LoadMoreErrorHandler(this, context))));
  }

  /**
   * Must run after the views are bound, since initViews touches them; the category's first tag
   * becomes the initial filter.
   */
  private void loadArguments() {
    categoryItem = getArguments().getParcelable("Category_Item_KEY");
    if (categoryItem != null) {
      category = categoryItem.name;
      if (!CollectionUtils.isEmpty(categoryItem.tags)) {
        tag = categoryItem.tags.get(0);
      }
    }
    // The cache built here is used only for the one category that loadData routes through the
    // cache transformer.
    CacheManager.Builder builder = new CacheManager.Builder();
    builder.setVersion(4);
    builder.setDebug(false);
    builder.setCacheDir(CollectionUtils.getCacheDir(context));
    builder.setConverter(new JsonCacheConverter());
    cacheManager = builder.build();
    initViews();
    // 延迟加载数据
    ptrFrame.postDelayed(new InitRunnable(this), 100L);
  }

  /**
   * Refreshes from the first page: skip goes to 0 and load-more is reset before the params are
   * built, so the request sends skip 0.
   */
  protected final void loadData() {
    skip = 0;
    ptrFrame.resetLoadMore();
    Observable<LectureService.ListLectureResponse> netObservable = RestClient.getInstance()
      .getLectureService()
      .loadByCategory(buildParams());
    Observable<LectureService.ListLectureResponse> observable;
    // Only the category equal to this fixed literal goes through the cache transformer under key
    // "All_Lectures" with the default policy; its data is unwrapped from CacheResponse so both
    // branches emit ListLectureResponse.
    if ("全部".equals(category)) {
      observable = netObservable.compose(
        cacheManager.transformer(
          "All_Lectures",
          LectureService.ListLectureResponse.class,
          CachePolicy.defaultPolicy()))
        .<LectureService.ListLectureResponse>map(CacheResponse::getData);
    } else {
      observable = netObservable;
    }
    addDisposable(
      observable.map(o -> {
      LectureService.ListLectureResponse response = (LectureService.ListLectureResponse) o;
      response.mergeList.clear();

      // 进行中的课程排在前面
      List<LectureHomeView> goings = response.goings;
      if (null != goings) {
        for (LectureHomeView going : goings) {
          going.onGoing = true;
          response.mergeList.add(going);
        }
      }
      response.mergeList.addAll(response.list);
      return response;
    }).observeOn(AndroidSchedulers.mainThread())
      .subscribeOn(Schedulers.io())
      .subscribe(response -> {
        ptrFrame.refreshComplete();

        // A response with an ad adds the ad header and tells the decoration there is one header
        // row; without an ad, an existing header is removed and the count is set back to 0.
        if (response.hasAd()) {
          addAdHeader(response.ad);
          itemDecoration.setHeaderCount(1);
        } else if (adView != null) {
          headerAdapter.removeHeader(adView);
          itemDecoration.setHeaderCount(0);
        }
        skip = response.skip;

        // The tag strip and its divider are shown only when the category has tags.
        if (categoryItem == null || CollectionUtils.isEmpty(categoryItem.tags)){
          lectureChildCategory.setVisibility(View.GONE);
          categoryDividerVIew.setVisibility(View.GONE);
        } else {
          lectureChildCategory.setVisibility(View.VISIBLE);
          categoryDividerVIew.setVisibility(View.VISIBLE);
          childCategoryAdapter.setData(categoryItem.tags);
        }
        // An empty merged list shows the empty text and leaves load-more settings as they were;
        // otherwise the list and decoration data are replaced, load-more is enabled with hasMore,
        // and the view returns to the top.
        if (response.mergeList.isEmpty()) {
          listAdapter.showEmpty("没有相关云课堂");
        } else {
          listAdapter.setData(response.mergeList);
          itemDecoration.setDatas(response.mergeList);
          ptrFrame.setLoadMoreEnable(true);
          ptrFrame.loadMoreComplete(response.hasMore);
          commonReclyerView.scrollToPosition(0);
        }
      }, new RefreshErrorHandler(this, context))
    );

  }

  /**
   * Hands the lazy load to loadData, which performs the whole refresh.
   */
  @Override protected void lazyLoad() {
    loadData();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    loadArguments();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.lecture_list_fragment, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  /**
   * The category reaches the fragment under "Category_Item_KEY", the key loadArguments reads back.
   */
  public static LectureListFragment newInstance(LectureService.CategoryItem item) {
    LectureListFragment fragment = new LectureListFragment();

    Bundle bundle = new Bundle();
    bundle.putParcelable("Category_Item_KEY", item);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Inflates the ad view once and reuses it; each call rebinds the click to the current ad URL and
   * adds the view as a header.
   */
  private void addAdHeader(AdView ad) {
    if (adView == null) {
      adView = LayoutInflater.from(context).inflate(R.layout.lecture_replay_ad_item, null, false);
    }
    adView.setOnClickListener(v -> {
      SysUtils.sendUrlIntent(context, ad.url);
    });
    headerAdapter.addHeader(adView);
    int originWidth = ad.image.getImageWidth();
    int originHeight = ad.image.getImageHeight();
    SimpleDraweeView adImageView = adView.findViewById(R.id.lecture_ad_img);
    // Target width is the screen width minus 30 dp. With a known height, the view height is that
    // width divided by the aspect ratio, so 330 px for a 600x300 image gives 330 / 2.0 = 165 px; a
    // height of 0 leaves the sizing to FrescoImageLoader.
    int limitWidth = ScreenUtils.getScreenWidth(context) - PixelUtils.dp2px(30.0F);
    if (originHeight == 0) {
      FrescoImageLoader.displayImageWithOriginRatio(adImageView, ad.image.url, limitWidth);
    } else {
      ViewGroup.LayoutParams lp = adImageView.getLayoutParams();
      lp.height = (int) ((float) limitWidth / ((float) originWidth * 1.0f / (float) originHeight));
      adImageView.setImageURI(ad.image.url);
    }
  }

}
