/*
 * Screen for asking a question in a circle, free while remaining free questions are above zero and
 * paid through WeChat otherwise. initData reads the circle id and free count, builds
 * CircleApiModel, initialises the pay service in paid mode and loads the circle settings;
 * initHeader and initViews pick labels and visible rows from the same count. Submitting sends the
 * content, the anonymity flag and a fee that is null when the question is free. In paid mode
 * success continues into requestPayOrder, then handlePayOrder, then WeChat pay, and each outcome
 * except a null order posts CircleUnRepliedRefreshEvent and finishes.
 */
package la.xinghui.hailuo.ui.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.LimitCountTextWatcher;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.widget.dialog.CustomSheetDialog;
import com.flyco.dialog.widget.NormalDialog;
import com.yj.gs.R;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.CircleApiModel;
import la.xinghui.hailuo.entity.event.circle.CircleRemainFreeQuestionEvent;
import la.xinghui.hailuo.entity.event.circle.CircleUnRepliedRefreshEvent;
import la.xinghui.hailuo.entity.response.GenOrderResponse;
import la.xinghui.hailuo.entity.response.QuestionResponse;
import la.xinghui.hailuo.entity.ui.circle.view.CircleSettingView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.util.ViewUtils;
import la.xinghui.umeng_lib.pay.wechat.WeChatPay;

import org.greenrobot.eventbus.EventBus;

public class CircleAddQuestionActivity extends BaseActivity {
  @BindView(R.id.headerLayout)
  HeaderLayout headerLayout;

  @BindView(R.id.edit_content)
  EditText editContent;

  @BindView(R.id.remail_count_tv)
  TextView remailCountTv;

  @BindView(R.id.cb_anonymous)
  CheckBox cbAnonymous;

  @BindView(R.id.remain_free_tips_tv)
  TextView remainFreeTipsTv;

  @BindView(R.id.pay_fee_tips_tv)
  TextView payFeeTipsTv;

  @BindView(R.id.pay_fee_tv)
  TextView payFeeTv;

  @BindView(R.id.ll_pay_fee)
  RelativeLayout llPayFee;

  @BindView(R.id.ll_choose_fee)
  LinearLayout llChooseFee;

  private CircleApiModel apiModel;

  /**
   * Character cap used both by the text watcher and by the counter text.
   */
  private int maxContentLength = 200;

  /**
   * Sent to the API as 0 or 1 and set by the anonymous checkbox.
   */
  private int isAnonymous;

  private String circleId;
  /**
   * Defaults to 0 when the extra is missing, which puts the screen in paid mode.
   */
  private int remainFreeCount;
  /**
   * Stays 0 until initViews sets it to the default cost from the settings; the fee sheet or the
   * custom dialog can change it later.
   */
  private int questionFee = 0;

  /**
   * May be null; then the fee row gets no click handler and requestPayOrder stops with a failure
   * toast.
   */
  private CircleSettingView circleSettings;


  public static void start(Context context, String circleId, int remainFreeCount) {
    Intent intent = new Intent(context, CircleAddQuestionActivity.class);
    intent.putExtra("CIRCLE_ID", circleId);
    intent.putExtra("REMAIN_FREE_POST_QUESTION_COUNT", remainFreeCount);
    context.startActivity(intent);
  }

  private void initData() {
    if (getIntent() != null) {
      circleId = getIntent().getStringExtra("CIRCLE_ID");
      remainFreeCount = getIntent().getIntExtra("REMAIN_FREE_POST_QUESTION_COUNT", 0);
      apiModel = new CircleApiModel(this, circleId);
      // The pay service is set up only when no free questions remain.
      if (remainFreeCount <= 0) {
        // 初始化支付服务
        apiModel.initPayService();
      }
      circleSettings = apiModel.getCircleSettings();
    }
  }

  private void initHeader() {
    headerLayout.setBackClickListener(this::onBackClick);
    headerLayout.setTitleText("提问");
    if (remainFreeCount > 0) {
      headerLayout.setRightText("发布", submitClickListener);
    } else {
      headerLayout.setRightText("支付并发布", submitClickListener);
    }
    headerLayout.setRightTextColor(getResources().getColor(R.color.Y7));
  }

  private View.OnClickListener submitClickListener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      final String content = editContent.getText().toString();
      if (TextUtils.isEmpty(content)) {
        ToastUtils.showToast(activityContext, "请输入提问内容");
      } else {
        showProgressWithMessage("正在发布，请稍候...");
        // The fee argument is null in free mode and the selected fee otherwise, autoboxed to an
        // Integer.
        apiModel.addQuestion(content, isAnonymous, remainFreeCount > 0 ? null : questionFee, new RequestInf<QuestionResponse>() {

          @Override
          public void loadSuccess(QuestionResponse data) {
            // Both modes publish the server's updated free-question count.
            EventBus.getDefault().post(new CircleRemainFreeQuestionEvent(data.remainFreeQuestionCount));
            if (remainFreeCount > 0) {
              EventBus.getDefault().post(new CircleUnRepliedRefreshEvent());
              CircleAddQuestionActivity.this.finish();
              hideLoading();
              ToastUtils.showToast(activityContext, "提问成功");
            } else {
              // In paid mode the loading indicator stays up until the order request completes.
              requestPayOrder(data);
            }
          }

          @Override
          public void addDispose(Disposable disposable) {
            disposables.add(disposable);
          }

          @Override
          public void loadFailed(Throwable throwable) {
            hideLoading();
          }
        });
      }
    }
  };

  private void requestPayOrder(QuestionResponse data) {
    // Without settings there is no goods id to order, so the screen refreshes the unreplied list,
    // closes and reports a payment failure.
    if (circleSettings == null) {
      EventBus.getDefault().post(new CircleUnRepliedRefreshEvent());
      hideLoading();
      CircleAddQuestionActivity.this.finish();
      ToastUtils.showToast(activityContext, "支付失败!");
      return;
    }
    // Orders payment for the question that was just created, using the goods id from the settings
    // and the chosen fee.
    apiModel.getPayOrderInfo(data.detail.postId, circleSettings.questionGoodsId, questionFee, 1, new RequestInf<GenOrderResponse>() {

      @Override
      public void loadSuccess(GenOrderResponse data) {
        hideLoading();
        // Loading is hidden before the WeChat payment starts.
        handlePayOrder(data);
      }

      @Override
      public void addDispose(Disposable disposable) {
        disposables.add(disposable);
      }

      @Override
      public void loadFailed(Throwable throwable) {
        EventBus.getDefault().post(new CircleUnRepliedRefreshEvent());
        hideLoading();
        CircleAddQuestionActivity.this.finish();
        ToastUtils.showToast(activityContext, "支付失败!");
      }
    });
  }

  private void handlePayOrder(GenOrderResponse data) {
    // A null order response only hides the loading indicator, and the screen stays open.
    if (data == null) {
      hideLoading();
    } else {
      WeChatPay.init(activityContext, "YOUR_WECHAT_APP_ID");
      WeChatPay.getInstance().pay(data.genWeChatParams(), new WeChatPay.WeChatPayCallback() {
        @Override
        public void onSuccess() {
          EventBus.getDefault().post(new CircleUnRepliedRefreshEvent());
          CircleAddQuestionActivity.this.finish();
          ToastUtils.showToast(activityContext, "支付成功!");
        }

        @Override
        public void onError(int errCode) {
          // The refresh event is posted on every error because addQuestion has already succeeded.
          // The switch turns each known error code into its own toast, and any other code gets the
          // generic failure message.
          EventBus.getDefault().post(new CircleUnRepliedRefreshEvent());
          switch (errCode) {
            case 6:
              ToastUtils.showToast(activityContext, "支付参数错误!");
              break;
            case 4:
              ToastUtils.showToast(activityContext, "未安装微信!");
              break;
            case -2:
              ToastUtils.showToast(activityContext, "已取消付款!");
              break;
            case -1:
              ToastUtils.showToast(activityContext, "支付失败!");
              break;
            case -5:
              ToastUtils.showToast(activityContext, "当前版本微信不支持该功能!");
              break;
            default:
              ToastUtils.showToast(activityContext, "支付失败!");
              break;
          }
          CircleAddQuestionActivity.this.finish();
        }
      });
    }
  }

  private void initViews() {
    editContent.addTextChangedListener(new LimitCountTextWatcher(this, editContent, maxContentLength) {
      @Override
      public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        remailCountTv.setText(s.length() +  "/" + maxContentLength);
      }
    });
    cbAnonymous.setOnCheckedChangeListener(this::onAnonymousChanged);
    // Free mode shows the remaining-count tip and hides the fee rows; paid mode does the opposite.
    if (remainFreeCount > 0) {
      remainFreeTipsTv.setVisibility(View.VISIBLE);
      remainFreeTipsTv.setText(Html.fromHtml(getString(R.string.free_fee_post_question_format,
              remainFreeCount)));

      llPayFee.setVisibility(View.GONE);
      payFeeTipsTv.setVisibility(View.GONE);

    } else {
      remainFreeTipsTv.setVisibility(View.GONE);

      llPayFee.setVisibility(View.VISIBLE);
      payFeeTipsTv.setVisibility(View.VISIBLE);

      if (circleSettings != null) {
        // The default fee is the cost at defaultCostIndex; for example, costs [100, 500, 1000]
        // with index 1 give 500.
        questionFee = circleSettings.questionCosts.get(circleSettings.defaultCostIndex);
        payFeeTv.setText(ViewUtils.formatFee(questionFee));
        llChooseFee.setOnClickListener(this::showFeeOptions);
      }
    }
  }


  private void closeDialogAndFinish(final NormalDialog dialog) {
    dialog.superDismiss();
    finish();
  }

  private void onBackClick(View v) {
    confirmExit();
  }

  private void onAnonymousChanged(CompoundButton buttonView, boolean isChecked)
  {
    // Stored as an int flag because addQuestion takes it in that form.
    isAnonymous = isChecked ? 1 : 0;
  }

  private void showFeeOptions(View view) {
    showFeeSheet(circleSettings.questionCosts);
  }

  /**
   * Passed as the callback of PayfeeCustomDialog, so a custom amount updates both the fee and its
   * label.
   */
  private void setQuestionFee(int fee) {
    questionFee = fee;
    payFeeTv.setText(ViewUtils.formatFee(fee));
  }

  private void showFeeSheet(final List<Integer> costOptions)
  {
    // Builds one price label per cost option and then appends an "other amount" entry, so 3
    // options give 4 entries.
    List<String> showList = new ArrayList<>();
    for (int option: costOptions) {
      showList.add("￥" + ViewUtils.formatPrice(option));
    }
    // The custom-amount dialog starts from the first option, or from 1 when there are no options.
    int defaultValue = costOptions.isEmpty() ? 1 : costOptions.get(0);
    showList.add("其他金额");
    final CustomSheetDialog dialog = new CustomSheetDialog(activityContext, showList, null);
    dialog.isTitleShow(false);
    dialog.itemTextColor(activityContext.getResources().getColor(R.color.Y1));
    dialog.setOnOperItemClickL((parent, view, position, id) -> {
      dialog.dismiss();
      // The last entry lets the user enter a custom amount
      if (position == showList.size() -1 ) {
        PayfeeCustomDialog c = new PayfeeCustomDialog(activityContext, defaultValue, this::setQuestionFee);
        c.show();
      } else {
        // Any position before the last maps directly onto the same index in costOptions.
        questionFee = costOptions.get(position);
        payFeeTv.setText(ViewUtils.formatFee(questionFee));
      }
    });
    dialog.show();
  }

  public void confirmExit() {
    final String content = editContent.getText().toString();
    // Only typed text counts as unsaved input here, because this screen has no images.
    if (TextUtils.isEmpty(content)) {
      finish();
    } else {
      final NormalDialog confirmExitDialog = DialogUtils.getTwoBtnsDialog(activityContext, getResources().getString(R.string.confirm_cancel_publish_txt), getResources().getString(R.string.common_sure),
              getResources().getString(R.string.cancel));
      confirmExitDialog.setOnBtnClickL(() -> closeDialogAndFinish(confirmExitDialog),
              confirmExitDialog::dismiss);
    }
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.circle_add_question_activity);
    ButterKnife.bind(this);
    // initData must run before initHeader and initViews, since both read remainFreeCount and
    // initViews also reads circleSettings.
    initData();
    initHeader();
    initViews();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      // Consumes the back key on key-down so that it goes through confirmExit instead of closing
      // the screen at once.
      if (keyCode == KeyEvent.KEYCODE_BACK) {
        confirmExit();
        return true;
      }
    }
    return super.onKeyDown(keyCode, event);
  }
}
