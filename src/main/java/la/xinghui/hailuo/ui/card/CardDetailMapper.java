package la.xinghui.hailuo.ui.card;

import io.reactivex.functions.Function;

import la.xinghui.hailuo.entity.response.GetVCardDetailResponse;

/**
 * Holds an already loaded detail so a later one can be combined with it in a stream map step.
 */
public final class CardDetailMapper implements Function<GetVCardDetailResponse, GetVCardDetailResponse> {

  public final GetVCardDetailResponse response;

  public CardDetailMapper(GetVCardDetailResponse getVCardDetailResponse) {
    response = getVCardDetailResponse;
  }

  // Passes the incoming detail on unchanged after letting the activity merge it with the held one.
  @Override
  public final GetVCardDetailResponse apply(GetVCardDetailResponse detail) throws Exception {
    GetVCardDetailResponse.compareLocalWithServerData(this.response, detail);
    return detail;
  }
}
