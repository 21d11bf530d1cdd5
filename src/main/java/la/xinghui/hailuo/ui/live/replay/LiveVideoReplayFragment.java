/*
 * Shows the playback recordings of a live event in a pull-to-refresh list and tracks which one is
 * playing. Once the activity is created, the list is built from the inherited liveDetail, with an
 * empty-view header when there are no playbacks. A click asks the hosting live activity to play
 * the recording and moves the playing flag from the previous row to the clicked one. An IM event
 * can mark playback as ended, after which rows show an ended text and clicks only toast.
 * Pull-to-refresh and reloadLiveData reapply liveDetail.playbacks after 300 ms without fetching
 * anything.
 */
package la.xinghui.hailuo.ui.live.replay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.event.ImTypeMessageEvent;
import com.avoscloud.leanchatlib.leancloud.AVIMLiveInstantMessage;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.yj.gs.R;

import java.util.ArrayList;
import java.util.WeakHashMap;

import la.xinghui.hailuo.databinding.LiveReplayItemBinding;
import la.xinghui.hailuo.entity.event.PlayLiveEvent;
import la.xinghui.hailuo.entity.ui.lecture.LiveDetailView;
import la.xinghui.hailuo.entity.ui.lecture.LivePlaybackView;
import la.xinghui.hailuo.entity.ui.lecture.LiveStatus;
import la.xinghui.hailuo.ui.live.live_room.BaseVideoLiveFragment;
import la.xinghui.hailuo.util.HailuoUtils;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveVideoReplayFragment extends BaseVideoLiveFragment {

	@BindView(R.id.replay_list_view)
	RecyclerView replayListView;
	@BindView(R.id.replay_ptr_frame)
	PtrClassicFrameLayout replayPtrFrame;
	/**
	 * Wrapped by headerAdapter, which the RecyclerView shows, so the empty view can be added as a
	 * header.
	 */
	private SingleBindAdapter<LivePlaybackView, LiveReplayItemBinding> playbackAdapter;
	private View emptyView;
	private RecyclerAdapterWithHF headerAdapter;

	/**
	 * Adapter position of the row marked as playing, or -1 when none is.
	 */
	private int playingPosition = -1;

	public LiveVideoReplayFragment() {
		// Required empty public constructor
		new WeakHashMap<>();
	}

	/**
	 * 监听 IM 消息
	 */
	@Subscribe
	public void onEvent(ImTypeMessageEvent event) {
		// Only messages from this fragment's conversation pass; conversationId is dereferenced, so
		// it must be set before events arrive.
		if (event != null && conversationId.equals(event.conversation.getConversationId())) {
			AVIMTypedMessage typedMessage = event.message;
			if (typedMessage instanceof AVIMLiveInstantMessage) {
				handleLiveMessage((AVIMLiveInstantMessage) typedMessage);
			}
		}
	}

	private void handleLiveMessage(AVIMLiveInstantMessage message) {
		// Messages of any other category are ignored.
		if (message.getCategory() != 2) {
			return;
		}
		AVIMLiveInstantMessage.LiveStatus status = message.getLiveStatus();
		if (status != null) {
			// Maps the IM status by enum name; a name not in LiveStatus makes valueOf throw
			// IllegalArgumentException.
			LiveStatus liveStatus = LiveStatus.valueOf(status.name());
			switch (liveStatus) {
				// Only PlaybackEnd is handled: storing it on liveDetail and rebinding every row
				// lets convert and onItemClick see the new status.
				case PlaybackEnd:
					liveDetail.status = liveStatus;
					playbackAdapter.notifyDataSetChanged();
					break;

			}
		}
	}

	/**
	 * Delivered on the main thread; clears the flag on the remembered row but leaves
	 * playingPosition unchanged.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(PlayLiveEvent event) {
		if (playingPosition != -1 && playbackAdapter != null) {
			LivePlaybackView preView = playbackAdapter.getItem(playingPosition);
			preView.setPlaying(false);
		}
	}

	private void refreshPlaybacks() {
		// After 300 ms the refresh indicator is closed and the current playbacks are applied
		// again; an empty list adds emptyView as a header instead.
		replayPtrFrame.postDelayed(new Runnable() {
			@Override
			public void run() {
				replayPtrFrame.refreshComplete();

				if (liveDetail.playbacks.isEmpty()) {
					headerAdapter.addHeader(emptyView);
				} else {
					playbackAdapter.setDatas(liveDetail.playbacks);
				}

			}
		}, 300);
	}

	private void setupReplayList() {
		replayPtrFrame.disableWhenHorizontalMove(true);
		replayPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				refreshPlaybacks();
			}
		});


		playbackAdapter = new SingleBindAdapter<LivePlaybackView, LiveReplayItemBinding>(R.layout.live_repay_video_item, new
				ArrayList<>()) {
			@Override
			public void convert(LivePlaybackView item, int position, LiveReplayItemBinding binding, BaseBindViewHolder
					<LiveReplayItemBinding> holder) {
				// Overwrites the item's desc so the binding shows the ended text.
				if (liveDetail.isPlayBackEnd()) {
					item.desc = "回放已结束";
				}
				binding.setLivePlayback(item);
				// Widens the download icon's touch area by 15 dp on each side.
				HailuoUtils.expandTouchArea(binding.downloadIcon, PixelUtils.dp2px(15.0F));
			}

			@Override
			public void onItemClick(View v, LivePlaybackView item, int position) {
				if (liveDetail.isPlayBackEnd()) {
					ToastUtils.showToast(getContext(), "应主办方要求，回放已结束");
					return;
				}
				if (liveActivity != null) {
					liveActivity.playPlaybackVideo(item);
				}
				// The previous row is cleared before the new one is set, so clicking the same row
				// clears it and then sets it again.
				if (playingPosition != -1) {
					LivePlaybackView preView = getItem(playingPosition);
					preView.setPlaying(false);
				}
				item.setPlaying(true);
				playingPosition = position;
			}
		};
		headerAdapter = new RecyclerAdapterWithHF(playbackAdapter);
		// Inflated without a parent because it is only ever added as a header.
		emptyView = LayoutInflater.from(context).inflate(R.layout.live_replay_empty_item, null);
		replayListView.setLayoutManager(new LinearLayoutManager(context));
		replayListView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
				.sizeResId(R.dimen.divider_line_height)
				.marginResId(R.dimen.common_medium_margin, R.dimen.common_medium_margin)
				.colorResId(R.color.app_line_color2)
				.build());
		// The wrapper, not playbackAdapter, is attached, so headers and items share one list.
		replayListView.setAdapter(headerAdapter);
	}

	private void loadPlaybacks() {
		// Must run first because it creates both adapters and emptyView, which the next lines use.
		setupReplayList();
		if (liveDetail.playbacks.isEmpty()) {
			headerAdapter.addHeader(emptyView);
		} else {
			playbackAdapter.setDatas(liveDetail.playbacks);
		}
	}

	private void bindLiveDetail(LiveDetailView liveDetail) {
	}

	/**
	 * Creates a new instance of this fragment for the given live detail.
	 *
	 * @param item the live detail passed in the arguments.
	 * @return A new instance of LiveVideoReplayFragment.
	 */
	public static LiveVideoReplayFragment newInstance(LiveDetailView item) {
		LiveVideoReplayFragment fragment = new LiveVideoReplayFragment();
		Bundle args = new Bundle();
		args.putParcelable("LIVE_DETAIL_DATA", item);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void reloadLiveData() {
		// Reuses the delayed pull-to-refresh path.
		refreshPlaybacks();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (liveDetail != null) {
			bindLiveDetail(liveDetail);
		}
		// Builds the list once the base class has finished its own onActivityCreated work.
		loadPlaybacks();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each visibility change passes a 0 px offset to notifyActivityTab.
		notifyActivityTab(PixelUtils.dp2px(0.0F));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_live_replay, container, false);
		// ButterKnife fills replayListView and replayPtrFrame from rootView, and the returned
		// Unbinder is kept in the inherited unbinder field.
		unbinder = ButterKnife.bind(this, rootView);

		return rootView;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
