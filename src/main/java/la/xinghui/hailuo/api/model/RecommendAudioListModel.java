/*
 * Pages through the recommended-audio list for one category from HomeService: loadData asks for
 * offset 0, loadMoreData asks for the skip stored from the last reply, and each reply goes to the
 * caller's RequestInf.
 */
package la.xinghui.hailuo.api.model;

import android.content.Context;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.HomeService;

/**
 * Description: 推荐音频列表
 */
public class RecommendAudioListModel extends BaseModel {
  private String category;
  /**
   * Sent with every request; public, so callers can change it before loading.
   */
  public boolean reverse=true;

  public RecommendAudioListModel(Context context, String category) {
    super(context);
    this.category = category;
  }

  public void loadData(RequestInf<HomeService.AudioRecommendListResponse> requestInf) {
    reqData(requestInf, 0);
  }

  public void loadMoreData(RequestInf<HomeService.AudioRecommendListResponse> requestInf) {
    reqData(requestInf, skipCount);
  }

  private void reqData(RequestInf<HomeService.AudioRecommendListResponse> requestInf, int skip) {
    // Errors go straight to loadFailed, with no ErrorAction in between.
    requestInf.addDispose(RestClient.getInstance().getHomeService().getAudioRecommendList(category,  reverse, skip)
      .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(audioRecommendListResponse ->
        loadRecommendAudios(requestInf, audioRecommendListResponse), requestInf::loadFailed));
  }

  private void loadRecommendAudios(RequestInf requestInf, HomeService.AudioRecommendListResponse audioRecommendListResponse) throws Exception {
    // The cursor is stored before delivery, so a loadMoreData call from the callback uses the new
    // offset.
    skipCount = audioRecommendListResponse.skip;
    requestInf.loadSuccess(audioRecommendListResponse);
  }
}
