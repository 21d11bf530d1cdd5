/*
 * Lists the user's mobile contacts page by page, with pull-to-refresh and load-more. onCreate
 * binds the views, sets up the header and list, then calls showContactsPermitted. That call shows
 * the friends panel, hides the no-permission panel and starts a delayed refresh. A refresh
 * requests offset 0 and replaces the data, while load-more requests from the stored skip and
 * appends. skip is overwritten by each successful response, which links the two paths.
 */
package la.xinghui.hailuo.ui.contact;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.yj.gs.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.model.Contact;
import la.xinghui.hailuo.entity.response.ListContactsResponse;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

/**
 * 通讯录中邀请朋友加入
 */
public class InviteFriendsActivity extends BaseActivity {

    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.common_reclyer_view)
    RecyclerView commonReclyerView;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;
    @BindView(R.id.ll_friends)
    LinearLayout llFriends;
    @BindView(R.id.btn_open_contact)
    Button btnOpenContact;
    @BindView(R.id.ll_no_permission)
    LinearLayout llNoPermission;

    /**
     * Next load-more offset. It is only set from a successful response's skip.
     */
    private int skip;
    private InviteFriendsItemAdapter adapter;
    private RecyclerAdapterWithHF headerAdapter;

    private List<Contact> contacts = new ArrayList<>();

    private void setupRecyclerView() {
        // Shares the inherited disposables with the adapter, so its requests are tracked with the
        // activity's.
        adapter = new InviteFriendsItemAdapter(this, contacts, disposables);
        headerAdapter = new RecyclerAdapterWithHF(adapter);
        commonReclyerView.setLayoutManager(new LinearLayoutManager(this));
        commonReclyerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .sizeResId(R.dimen.divider_line_height)
                .marginResId(R.dimen.divider_margin_left, R.dimen.zero_margin)
                .colorResId(R.color.app_line_color2)
                .build());
        // The header/footer wrapper is attached, not the plain adapter.
        commonReclyerView.setAdapter(headerAdapter);

        ptrFrame.setPullToRefreshEnabled(true);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Offset 0 restarts the list. The subscription goes through addDisposable, and the
                // callbacks run on the main thread because they touch views.
                addDisposable(RestClient.getInstance().getContactService().listMobileContact(0)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(InviteFriendsActivity.this::onRefreshSuccess, InviteFriendsActivity.this::onRefreshError));
            }
        });
        // Load-more calls the same service with the current skip.
        ptrFrame.setLoadMoreHandler(this::loadContacts);
    }

    /**
     * Replaces all items; load-more is enabled only if the server reports more pages. For example,
     * a response with skip 20 and hasMore true makes the next load-more request offset 20.
     */
    private void onRefreshSuccess(ListContactsResponse response) throws Exception {
        ptrFrame.refreshComplete();
        skip = response.skip;
        adapter.setData(response.list);
        ptrFrame.setLoadMoreEnable(response.hasMore);
    }

    /**
     * Only stops the indicator; items and skip stay unchanged.
     */
    private void onRefreshError(Throwable throwable) throws Exception {
        ptrFrame.refreshComplete();
    }

    private void setupHeader() {
        headerLayout.setTitleText(App.instance.getString(R.string.add_contact_friend));
        // Back closes the activity through finish.
        headerLayout.setOnBackClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void loadContacts() {
        addDisposable(RestClient.getInstance().getContactService().listMobileContact(skip)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::onLoadMoreSuccess, this::onLoadMoreError));
    }

    /**
     * Passes hasMore to the footer, stores the new offset and appends the page after the existing
     * items.
     */
    private void onLoadMoreSuccess(ListContactsResponse response) throws Exception {
        ptrFrame.loadMoreComplete(response.hasMore);
        skip = response.skip;
        adapter.addAll(response.list);
    }

    /**
     * skip is unchanged, so a retry asks for the same offset again.
     */
    private void onLoadMoreError(Throwable throwable) throws Exception {
        ptrFrame.loadMoreFail();
    }

    /**
     * The refresh starts 150 ms later, at which point the list panel is visible and the
     * no-permission panel is gone.
     */
    private void showContactsPermitted() {
        ptrFrame.autoRefreshDelayed(true, 150);
        llFriends.setVisibility(View.VISIBLE);
        llNoPermission.setVisibility(View.GONE);
    }

    private void readIntent() {
        getIntent();
    }

    // -----------
    // Android LifeCycle
    // -----------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_friend_activity);
        ButterKnife.bind(this);
        readIntent();
        setupHeader();
        setupRecyclerView();
        // Comes last because the delayed refresh relies on the handler installed in
        // setupRecyclerView.
        showContactsPermitted();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
