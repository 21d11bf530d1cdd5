/*
 * Request callback for the registration submit that hands a successful reply to
 * EnterRegInfoActivity's routing.
 */
package la.xinghui.hailuo.ui.lecture.bookr.enter;

import la.xinghui.hailuo.entity.response.lecture.EnterRoomResponse;
import la.xinghui.hailuo.ui.base.BaseActivity;

class RegistrationCallback extends BaseActivity.LoadingRequestCallback<EnterRoomResponse> {

    final EnterRegInfoActivity enterRegInfoActivity;

    RegistrationCallback(EnterRegInfoActivity enterRegInfoActivity) {
      // Qualified super call that makes the activity the outer instance of BaseActivity's inner
      // callback class.
      enterRegInfoActivity.super();
      this.enterRegInfoActivity = enterRegInfoActivity;
    }

    @Override
    public void loadSuccess(EnterRoomResponse response) {
      // The base success handling runs before the reply is routed.
      super.loadSuccess(response);
      enterRegInfoActivity.handleEnterResult(response);
    }
  }
