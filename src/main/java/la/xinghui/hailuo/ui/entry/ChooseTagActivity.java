/*
 * Lets the user choose up to three tags from groups fetched from the server, and saves the choice
 * to the profile. Preselected tags come from the "SELECT_TAGS" extra and are normalized. Every
 * entry in selectedTags uses the formatWithDot(group, name) form. loadTags fetches all groups,
 * marks the matching tags as checked on a computation thread, and hands the result to the adapter.
 * Tag clicks keep Tag.isChecked, selectedTags and the button's counter in step. confirm requires
 * between one and three tags, then sends them through UserProfileModel with
 * ChooseTagUpdateCallback. The screen also closes itself on LoginFinishEvent.
 */
package la.xinghui.hailuo.ui.entry;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.yj.gs.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.model.UserProfileModel;
import la.xinghui.hailuo.api.service.TagService;
import la.xinghui.hailuo.api.service.UserProfileService;
import la.xinghui.hailuo.entity.model.Tag;
import la.xinghui.hailuo.service.chat.LoginFinishEvent;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.util.HailuoUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChooseTagActivity extends BaseActivity {

    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.tag_gridview)
    RecyclerView tagGridview;
    @BindView(R.id.ok_btn)
    TextView okBtn;

    private UserProfileModel userProfileModel;


    /**
     * Entries are in formatWithDot(group, name) form. The field is package-visible because
     * ChooseTagUpdateCallback returns it as the result.
     */
    ArrayList<String> selectedTags;

    /**
     * Read from "IS_FROM_USER_EDIT_SETTING". It decides whether ChooseTagUpdateCallback returns a
     * result or opens MainActivity.
     */
    boolean fromUserEdit;


    private TagOptionsAdapter adapter;


    /**
     * Walks every group map, key and tag, and sets isChecked when formatWithDot(key, tag.name)
     * equals any selected entry. For example, key "A" with tag "b" becomes checked if selectedTags
     * contains formatWithDot("A", "b"). Tags are never unchecked here, and the list is changed in
     * place and returned.
     */
    private List<Map<String, List<Tag>>> markCheckedTags(List<Map<String, List<Tag>>> list) {
        for (Map<String, List<Tag>> map : list) {
            for (Map.Entry<String, List<Tag>> entry : map.entrySet()) {
                for (Tag tag : entry.getValue()) {
                    String key = entry.getKey();
                    String formatWithDot = HailuoUtils.formatWithDot(key, tag.name);

                    for (String selectedTag : selectedTags) {
                        if (formatWithDot.equals(selectedTag)) {
                            tag.isChecked = true;
                        }
                    }
                }
            }
        }
        return list;

    }


    private void readIntent() {
        if (getIntent() != null) {
            selectedTags = getIntent().getStringArrayListExtra("SELECT_TAGS");
            // A missing extra becomes an empty list, so later size checks, adds and iteration
            // never meet null.
            if (selectedTags == null) {
                selectedTags = new ArrayList<>();
            }
            // This must run before markCheckedTags compares entries, otherwise entries with the
            // stripped suffix would not match any tag.
            normalizeSelectedTags();
            fromUserEdit = getIntent().getBooleanExtra("IS_FROM_USER_EDIT_SETTING", false);
        }
    }


    private void loadTags() {
        // With no preselection the default label is shown. Otherwise the counter shows selected/3,
        // for example 2/3.
        if (selectedTags.isEmpty()) {
            okBtn.setText(getString(R.string.choose_tag_text));
        } else {
            okBtn.setText(String.format("确定 (已选择%s/%s)", selectedTags.size(), 3));
        }


        // processTagList runs in map on the computation scheduler, and showTags runs on the main
        // thread. Failures go to ErrorAction, and the adapter keeps its current data.
        Disposable disposable = RestClient.getInstance().getTagService().syncTag()
                .map(response -> processTagList(response))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> showTags(list), new ErrorAction(activityContext));
        disposables.add(disposable);
    }

    private void setupViews() {
        userProfileModel = new UserProfileModel(this);
        headerLayout.showBackButton();
        headerLayout.showTitle(getString(R.string.choose_tag_title));
        tagGridview.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activityContext).colorResId(R.color.transparent).sizeResId(R.dimen.common_medium_margin).build());
        tagGridview.setLayoutManager(new LinearLayoutManager(activityContext));

        // Starts with an empty list. showTags replaces it once the request returns.
        adapter = new TagOptionsAdapter(activityContext, new ArrayList<>(), true);
        tagGridview.setAdapter(adapter);
        adapter.setOnChildClickListener((adapter, holder, groupPosition, childPosition) -> onTagClicked(adapter, holder, groupPosition, childPosition));
    }

    private List processTagList(TagService.GetAllTagListResponse response) throws Exception {
        List<Map<String, List<Tag>>> list = response.list;
        markCheckedTags(list);
        return list;
    }

    private void showTags(List list) throws Exception {
        adapter.setData(list);
    }

    /**
     * Takes the group at groupPosition and the tag at childPosition in that group's entry. When
     * three tags are already selected, checking a new one shows a toast and returns unchanged,
     * while unchecking is always allowed. The toggled tag's formatted key is then added to or
     * removed from selectedTags, and the counter is refreshed.
     */
    private void onTagClicked(TagOptionsAdapter adapter, RecyclerView.ViewHolder holder, int groupPosition, int childPosition) {
        Map<String, List<Tag>> tagGroup = adapter.getItem(groupPosition);
        for (Map.Entry<String, List<Tag>> entry : tagGroup.entrySet()) {

            String parentKey = entry.getKey();
            Tag tag = entry.getValue().get(childPosition);
            String key = tag.name;
            if (selectedTags.size() == 3 && !tag.isChecked) {
                ToastUtils.showToast(activityContext, getString(R.string.max_number_choose_txt_desc, 3));
                return;
            }
            tag.isChecked = !tag.isChecked;
            if (tag.isChecked) {
                selectedTags.add(HailuoUtils.formatWithDot(parentKey, key));
            } else {
                selectedTags.remove(HailuoUtils.formatWithDot(parentKey, key));
            }
            okBtn.setText(String.format("确定 (已选择%s/%s)", selectedTags.size(), 3));
        }

    }

    private void normalizeSelectedTags() {
        for (int i = 0; i < selectedTags.size(); i++) {
            // Each entry is rewritten in place, so the list keeps its length and order.
            selectedTags.set(i, HailuoUtils.stripOtherSuffix(selectedTags.get(i)));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tag_choose_activity);
        ButterKnife.bind(this);
        // Registers for LoginFinishEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        onInitNoop();
        // readIntent must run before loadTags, because loadTags reads selectedTags.size() and
        // markCheckedTags iterates over it.
        readIntent();
        setupViews();
        loadTags();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        disposeRequests();

    }

    /**
     * 响应登陆成功的结束事件
     *
     * @param event 登陆成功event
     */
    @Subscribe
    public void onEvent(LoginFinishEvent event) {
        LogUtils.d("LoginFinishEvent : try to finish " + this.getClass().getSimpleName());
        finish();
    }

    @OnClick(R.id.ok_btn)
    public void confirm(View view) {

        // The allowed range is 1 to 3. Clicks cap the list at three, so a larger count can only
        // come from the intent extra.
        if (selectedTags.size() < 1) {
            ToastUtils.showToast(activityContext, getString(R.string.min_number_choose_txt_desc));
            return;
        } else if (selectedTags.size() > 3) {
            ToastUtils.showToast(activityContext, getString(R.string.max_number_choose_txt_desc, 3));
            return;
        }

        UserProfileService.ProfileForm profile = new UserProfileService.ProfileForm();
        profile.tags = selectedTags;
        // ChooseTagUpdateCallback decides what happens after a successful update, using
        // fromUserEdit and selectedTags.
        userProfileModel.updateTag(profile, new ChooseTagUpdateCallback(this));
    }

    private void onInitNoop() {
    }

}
