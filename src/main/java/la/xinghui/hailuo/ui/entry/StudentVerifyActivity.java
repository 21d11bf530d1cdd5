package la.xinghui.hailuo.ui.entry;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.yj.gs.R;
import com.yunji.imageselector.ImageSelector;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.MultipartBodyBuilder;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.VcardOperService;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.profile.UserCardStatusDisplayActivity;
import la.xinghui.hailuo.util.UserSessionHelper;

import okhttp3.MediaType;

/**
 * 学生认证：分别选择学生证封面和内页的照片，两张都选好后提交。
 * 照片走认证材料的上传接口（vcard/upload），一张接一张上传，成功后保存返回的账号并打开认证状态页。
 * 视图和点击由 StudentVerifyActivity_ViewBinding 绑定。
 */
public class StudentVerifyActivity extends BaseActivity {
    private static final int REQUEST_OUTSIDE = 2001;
    private static final int REQUEST_INSIDE = 2002;

    FrameLayout frBack;
    LinearLayout llContent;
    ImageView stuIdOutsideImg;
    RelativeLayout rlStudentIdOutside;
    ImageView stuIdInsideImg;
    RelativeLayout rlStudentIdInside;
    Button submitBtn;

    private int userType;
    private String outsidePath;
    private String insidePath;

    public static void launch(Context context, int userType) {
        Intent intent = new Intent(context, StudentVerifyActivity.class);
        intent.putExtra("USER_TYPE", userType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_verify_activity);
        ButterKnife.bind(this);
        userType = getIntent().getIntExtra("USER_TYPE", 0);
        updateSubmitState();
    }

    public void onClickBack() {
        finish();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_student_id_outside:
                pickImage(REQUEST_OUTSIDE);
                break;
            case R.id.rl_student_id_inside:
                pickImage(REQUEST_INSIDE);
                break;
            case R.id.submit_btn:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * 选单张图片。ImageSelector 固定用 REQUEST_CODE 返回，所以先记下这次选的是哪一面。
     */
    private int pendingSide = 0;

    private void pickImage(int side) {
        pendingSide = side;
        ImageSelector.getInstance().setSelectLimit(1).setMultiSelect(false).start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || requestCode != ImageSelector.REQUEST_CODE || data == null) {
            return;
        }
        ArrayList<String> paths = data.getStringArrayListExtra(ImageSelector.EXTRA_RESULT_ITEMS);
        if (paths == null || paths.isEmpty()) {
            return;
        }
        String path = paths.get(0);
        if (pendingSide == REQUEST_OUTSIDE) {
            outsidePath = path;
            stuIdOutsideImg.setImageURI(Uri.fromFile(new File(path)));
        } else if (pendingSide == REQUEST_INSIDE) {
            insidePath = path;
            stuIdInsideImg.setImageURI(Uri.fromFile(new File(path)));
        }
        updateSubmitState();
    }

    private void updateSubmitState() {
        submitBtn.setEnabled(outsidePath != null && insidePath != null);
    }

    private Observable<VcardOperService.UpdateVCardResponse> upload(String path) {
        return RestClient.getInstance().getCardRecService().uploadCard(
                MultipartBodyBuilder.file2Part("file", new File(path), MediaType.parse("image/*")));
    }

    private void submit() {
        if (outsidePath == null || insidePath == null) {
            ToastUtils.showToast(activityContext, "请选择学生证封面和内页照片");
            return;
        }
        showProgressWithMessage("正在上传...");
        Disposable disposable = upload(outsidePath)
                .flatMap(res -> upload(insidePath))
                .doOnNext(res -> UserSessionHelper.saveUser(activityContext, res.detail))
                .compose(RxUtils.io_main())
                .subscribe(res -> onUploaded(), new ErrorAction(activityContext) {
                    @Override
                    public void onError(Throwable t) {
                        hideLoading();
                    }
                });
        disposables.add(disposable);
    }

    private void onUploaded() {
        hideLoading();
        UserCardStatusDisplayActivity.start(activityContext);
        finish();
    }
}
