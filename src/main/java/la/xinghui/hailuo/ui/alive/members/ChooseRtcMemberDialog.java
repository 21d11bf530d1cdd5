/*
 * Bottom sheet for choosing a member of an RTC line. It lists the line's own members merged with
 * those fetched from the server, filtered by typing, pressing Enter, pulling to refresh or
 * scrolling for more. setUiBeforShow runs init, which wires the views, builds the adapter, starts
 * the debounced search stream and makes the first request. Refresh and search reset the API
 * model's skipCount to 0 and replace the list; load more appends only members not already listed.
 * Every request's disposable goes into one CompositeDisposable that onStop disposes.
 */
package la.xinghui.hailuo.ui.alive.members;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.adapter.multi.MultiTypeAdapter;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundEditTextView;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.yj.gs.R;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.ALectureApiModel;
import la.xinghui.hailuo.entity.response.alive.GetMemberResponse;
import la.xinghui.hailuo.entity.ui.alive.RTCMemberView;
import la.xinghui.hailuo.entity.ui.alive.RTCUserView;
import la.xinghui.hailuo.message.YJMessageAgent;
import la.xinghui.hailuo.ui.alive.members.invite.RtcMemberItemBinder;
import la.xinghui.hailuo.ui.alive.members.invite.RtcTeacherItemBinder;
import la.xinghui.hailuo.ui.alive.model.RtcLineData;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

/**
 * 直播说明:
 *
 * 选人
 * 输入框(搜索)
 * 人员列表
 *
 */
public class ChooseRtcMemberDialog extends BottomBaseDialog<ChooseRtcMemberDialog> {

    private ImageView backButton;
    private RoundEditTextView searchView;
    private RecyclerView recyclerView;
    private PtrClassicFrameLayout refreshLayout;
    private LoadingLayout loadingLayout;

    private YJMessageAgent messageAgent;
    /**
     * Created on first use by getApiModel; its skipCount is the paging position shared by refresh,
     * search and load more.
     */
    private ALectureApiModel apiModel;
    private MultiTypeAdapter adapter;
    private RtcLineData lineData;

    /**
     * Created lazily by addDisposable and set back to null by cancelRequests.
     */
    protected CompositeDisposable disposables;

    /**
     * Read once, when initAdapter builds the binders, so setListener must come before the dialog
     * is shown or the binders keep the old value.
     */
    private OnMemberChosenListener listener;
    /**
     * Last search text; empty means unfiltered and selects the default empty-state text instead of
     * the no-match one.
     */
    private String keyword = "";

    public ChooseRtcMemberDialog(Context context, RtcLineData lineData, YJMessageAgent messageAgent) {
        super(context);
        this.lineData = lineData;
        this.messageAgent = messageAgent;
    }

    @Override
    public View onCreateView() {
        View rootView = View.inflate(mContext, R.layout.choose_rtc_member_dialog, null);
        initViews(rootView);

        return rootView;
    }

    @Override
    public void setUiBeforShow() {
        init();
    }

    private void initViews(View rootView) {
        backButton = (ImageView) rootView.findViewById(R.id.crm_back_btn);
        searchView = (RoundEditTextView) rootView.findViewById(R.id.search_m_view);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.crm_rv);
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.crm_ptr_view);
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.crm_loading_layout);
    }

    /**
     * The adapter is built before it is wrapped in RecyclerAdapterWithHF, and the search stream
     * and first load start only after the handlers exist.
     */
    private void init() {
        backButton.setOnClickListener(v -> onBackClicked(v));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .marginResId(R.dimen.commom_margin_extra, R.dimen.commom_margin_extra)
                .sizeResId(R.dimen.divider_line_height).colorResId(R.color.app_divider_color)
                .build());

        initAdapter();
        RecyclerAdapterWithHF adapterWithHF = new RecyclerAdapterWithHF(adapter);
        recyclerView.setAdapter(adapterWithHF);
        loadingLayout.setEmptyImageVisible(true).setEmptyTextSize(14).setEmptyText(mContext.getResources().getString(R.string.no_connect_rtc_user_tips));

        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshMembers();
            }
        });
        refreshLayout.setLoadMoreHandler(() -> loadMoreMembers());
        searchView.setOnKeyListener((v, keyCode, event) -> onSearchKey(v, keyCode, event));

        setupSearch();
        loadInitial();
    }

    /**
     * Typed text reaches searchRequest at most once per 400 ms pause, so typing "ab" quickly sends
     * one request for "ab". skip(1) drops the value textChanges emits on subscription. switchMap
     * drops a request in flight when newer text arrives. retry resubscribes after doOnError
     * reports a failure; because skip(1) sits upstream, the current text is skipped again and not
     * re-sent until it changes.
     */
    private void setupSearch() {
        addDisposable(com.jakewharton.rxbinding2.widget.RxTextView.textChanges(searchView)
                // 跳过第一次初始化时的kong
                .skip(1)
                // 防抖
                .debounce(400, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                // 搜索API
                .switchMap(text -> searchRequest(text))
                // 主线程处理
                .compose(RxUtils.io_main())
                .doOnError(e -> onSearchError(e))
                .retry()
                .subscribe(result -> onSearchResult(result)));
    }

    private void onBackClicked(View v) {
        dismiss();
    }

    private boolean onSearchKey(View v, int keyCode, KeyEvent event) {
        // Only Enter's key-up triggers a search and is consumed; key-down and other keys return
        // false and pass through.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            searchMembers(searchView.getText().toString());
            return true;
        }
        return false;
    }

    /**
     * Mirrors the refresh success path but leaves the search box as it is, since the user is
     * typing in it; load more is turned on only in the non-empty branch.
     */
    private void onSearchResult(GetMemberResponse result) throws Exception {
        refreshLayout.refreshComplete();
        List<RTCMemberView> members = lineData.toMemberList();
        mergeMembers(members, result.list);
        List<Object> data = result.toChooseMemberData(members);
        if (data.isEmpty()) {
            if (TextUtils.isEmpty(keyword)) {
                loadingLayout.setEmptyText(mContext.getResources().getString(R.string.no_connect_rtc_user_tips));
            } else {
                loadingLayout.setEmptyText("没有相关用户");
            }
            loadingLayout.setStatus(LoadingLayout.Empty);
        } else {
            adapter.setDatas(data);
            loadingLayout.setStatus(LoadingLayout.Success);
            refreshLayout.setLoadMoreEnable(true);
            refreshLayout.loadMoreComplete(result.hasMore);
        }
    }

    /**
     * Mutates and returns members: a member equal to one already present replaces it in place,
     * others are appended. With local [A, B] and server [B', C], where B' equals B, the result is
     * [A, B', C].
     */
    private List<RTCMemberView> mergeMembers(List<RTCMemberView> members, List<RTCMemberView> newMembers) {
        for (RTCMemberView newMember : newMembers) {
            if (members.contains(newMember)) {
                int index = members.indexOf(newMember);
                if (index != -1)
                    members.set(index, newMember);
            } else {
                members.add(newMember);
            }
        }
        return members;
    }

    private void onSearchError(Throwable e) throws Exception {
        refreshLayout.refreshComplete();
        // Error is shown only while the first load's spinner is up; if a list is already on
        // screen, a failed request leaves it.
        if (loadingLayout.getStatus() == LoadingLayout.Loading) {
            loadingLayout.setStatus(LoadingLayout.Error);
        }
    }

    private ObservableSource<GetMemberResponse> searchRequest(CharSequence text) throws Exception {
        // keyword is set before the request, so later load-more calls page through this search.
        keyword = text.toString();
        getApiModel().skipCount = 0;
        return getApiModel().searchMembers(lineData.lineId, keyword, true).subscribeOn(Schedulers.io());
    }

    private void initAdapter() {
        adapter = new MultiTypeAdapter.Builder()
                .bind(RTCMemberView.class, new RtcMemberItemBinder(mContext, lineData, messageAgent, listener))
                .bind(GetMemberResponse.RtcTeachersView.class, new RtcTeacherItemBinder(mContext, lineData, listener))
                .build();
    }

    private void loadMoreMembers() {
        // skipCount is not reset here, so paging continues from where the last refresh or search
        // left it.
        getApiModel().listMembers(lineData.lineId, keyword, true, new RequestInf<GetMemberResponse>() {
            @Override
            public void loadSuccess(GetMemberResponse result) {
                List<RTCMemberView> newMembers = filterNewMembers(result.list);
                List<Object> list = result.toChooseMemberData(newMembers);
                adapter.addAll(list);
                refreshLayout.loadMoreComplete(result.hasMore);
            }

            @Override
            public void loadFailed(Throwable e) {
                refreshLayout.loadMoreFail();
            }

            @Override
            public void addDispose(Disposable d) {
                addDisposable(d);
            }
        });
    }

    /**
     * Reloads from skipCount 0 for the current keyword and replaces the list with the line's own
     * members merged with the server's. If the result is empty and there is no keyword, the search
     * box is hidden because there is nothing to filter. With a keyword it stays visible so the
     * user can change it.
     */
    private void refreshMembers() {
        getApiModel().skipCount = 0;
        getApiModel().listMembers(lineData.lineId, keyword, true, new RequestInf<GetMemberResponse>() {
            @Override
            public void loadSuccess(GetMemberResponse result) {
                refreshLayout.refreshComplete();
                List<RTCMemberView> members = lineData.toMemberList();
                mergeMembers(members, result.list);
                List<Object> data = result.toChooseMemberData(members);
                if (data.isEmpty()) {
                    if (TextUtils.isEmpty(keyword)) {
                        searchView.setVisibility(View.GONE);
                        loadingLayout.setEmptyText(mContext.getResources().getString(R.string.no_connect_rtc_user_tips));
                    } else {
                        searchView.setVisibility(View.VISIBLE);
                        loadingLayout.setEmptyText("没有相关用户");
                    }
                    loadingLayout.setStatus(LoadingLayout.Empty);
                } else {
                    searchView.setVisibility(View.VISIBLE);
                    adapter.setDatas(data);
                    loadingLayout.setStatus(LoadingLayout.Success);
                    refreshLayout.setLoadMoreEnable(true);
                    refreshLayout.loadMoreComplete(result.hasMore);
                }
            }

            @Override
            public void loadFailed(Throwable e) {
                refreshLayout.refreshComplete();
                if (loadingLayout.getStatus() == LoadingLayout.Loading) {
                    loadingLayout.setStatus(LoadingLayout.Error);
                }
            }

            @Override
            public void addDispose(Disposable d) {
                addDisposable(d);
            }
        });
    }

    private ALectureApiModel getApiModel() {
        if (apiModel == null) {
            apiModel = new ALectureApiModel(mContext);
        }
        return apiModel;
    }

    protected void loadInitial() {
        // Loading is set first because the failure handlers switch to Error only from Loading.
        loadingLayout.setStatus(LoadingLayout.Loading);
        refreshMembers();
    }

    public void setListener(OnMemberChosenListener listener) {
        this.listener = listener;
    }

    public interface OnMemberChosenListener {
        void onMemberChosen(RTCUserView rtcUserView);
    }

    private void searchMembers(String keyword) {
        // Enter bypasses the debounce and goes through refreshMembers and listMembers, not
        // searchRequest.
        this.keyword = keyword;
        refreshMembers();
    }

    protected void cancelRequests() {
        if (disposables != null && !disposables.isDisposed()) {
            // Nulled after dispose because a disposed CompositeDisposable disposes anything added
            // later; addDisposable then creates a fresh one.
            disposables.dispose();
            disposables = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the dialog cancels every tracked request, including the search stream.
        cancelRequests();
    }

    public void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    /**
     * Returns the members of newMembers not already in the adapter, compared with equals. For a
     * match, the adapter item's isOnline is copied from the new one and that row is redrawn. With
     * the adapter holding [A offline, teacher] and newMembers [A online, C], A becomes online and
     * [C] is returned. Before the adapter exists it returns an empty list.
     */
    public List<RTCMemberView> filterNewMembers(List<RTCMemberView> newMembers) {
        List<RTCMemberView> members = new ArrayList<>();
        if (adapter == null) return members;
        for (int i = 0; i < newMembers.size(); i++) {
            RTCMemberView newMember = newMembers.get(i);
            boolean isContained = false;
            for (int j = 0; j < adapter.getItemCount(); j++) {
                Object data = adapter.getItem(j);
                if(data instanceof RTCMemberView) {
                    RTCMemberView originMember = (RTCMemberView) data;
                    if (newMember.equals(originMember)) {
                        isContained = true;
                        originMember.isOnline = newMember.isOnline;
                        adapter.notifyItemChanged(j);
                        break;
                    }
                }

            }
            if (!isContained) {
                members.add(newMember);
            }
        }
        return members;
    }
}
