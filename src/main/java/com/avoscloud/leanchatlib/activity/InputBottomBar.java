/*
 * Input bar built in code: a row with voice toggle, optional danmu switch, text field or record
 * button, more and send, plus a hidden panel with image, camera, material and vote buttons. Text
 * and image actions go to the ModuleProxy; material, vote and danmu go to their own listeners.
 * Recording is a two-click state machine centred on the recorder field. The first click asks the
 * proxy for permission and then startRecording creates a MediaRecorder and starts a main-thread
 * ticker. The second click, leaving voice mode, or detaching ends it through finishRecorder, after
 * which the file is either sent as audio or deleted.
 */
package com.avoscloud.leanchatlib.activity;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.avoscloud.leanchatlib.activity.inf.ModuleProxy;
import com.yunji.permission.PermissionHelper;

import java.io.File;

/**
 * 直播间底部输入栏：文字输入和发送、录音（点一下开始，再点一下发送）、更多面板（图片、拍照、素材、投票）、
 * 弹幕开关。用户操作通过 ModuleProxy 交给页面。
 */
public class InputBottomBar extends LinearLayout {
    /** 普通文字消息 */
    public static final int TEXT_TYPE_NORMAL = 0;
    /** 少于 1 秒的录音不发送 */
    private static final long MIN_RECORD_MILLIS = 1000;
    /**
     * Interval between onRecording progress calls while recording, about five calls per second.
     */
    private static final long RECORD_TICK_MILLIS = 200;

    /**
     * addMask is called when recording starts, with the bar's height; removeMask is called
     * whenever finishRecorder ends a recording, whether it is sent or discarded.
     */
    public interface ShowMaskListener {
        /**
         * 录音开始，页面盖上遮罩；bottomOffset 为输入栏高度
         */
        void addMask(int bottomOffset);

        void removeMask();
    }

    /**
     * Called from the material button in the more panel, after the bar collapses.
     */
    public interface OnClickLivePPtListener {
        void onLiveMaterialClicked(View view);
    }

    /**
     * Called from the vote button in the more panel, after the bar collapses.
     */
    public interface OnClickLiveVoteListener {
        void onLiveVoteClicked(View view);
    }

    /**
     * onStartRecord follows a successful start, onRecording follows every tick, and onCancelRecord
     * follows a cancelled or too-short recording; a sent recording triggers none of them.
     */
    public interface OnLiveRecordListener {
        void onStartRecord();

        void onCancelRecord();

        /**
         * 已录时长，毫秒
         */
        void onRecording(long duration);
    }

    /**
     * Receives each change of the danmu switch made after showDanmuSwitcherBtn.
     */
    public interface OnDanmuSwitchListener {
        void onSwitch(boolean isChecked);
    }

    /**
     * The handler is bound to the main looper, so the ticker always runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ModuleProxy moduleProxy;
    private ShowMaskListener showMaskListener;
    private OnClickLivePPtListener onClickLivePPtListener;
    private OnClickLiveVoteListener onClickLiveVoteListener;
    private OnLiveRecordListener onLiveRecordListener;
    private String imConversationId;
    /**
     * Set through decideLectureRecording; when true, detaching the bar does not cancel an ongoing
     * recording.
     */
    private boolean lectureRecording;

    private EditText contentEdit;
    private Button voiceBtn;
    private Button recordBtn;
    private Button moreBtn;
    private Button sendBtn;
    private CheckBox danmuSwitcher;
    private LinearLayout morePanel;
    private Button materialBtn;
    private Button voteBtn;

    /**
     * Non-null exactly while a recording is running; every recording method checks this field.
     */
    private MediaRecorder recorder;
    /**
     * Path of the current or latest recording; kept after the recorder is finished so the send or
     * delete step can use it.
     */
    private String recordPath;
    private long recordStartTime;
    /**
     * Reposts itself only while recorder is non-null, and finishRecorder also removes any pending
     * post, so no tick runs after the stop.
     */
    private final Runnable recordTicker = new Runnable() {
        @Override
        public void run() {
            if (recorder != null) {
                if (onLiveRecordListener != null) {
                    onLiveRecordListener.onRecording(SystemClock.elapsedRealtime() - recordStartTime);
                }
                handler.postDelayed(this, RECORD_TICK_MILLIS);
            }
        }
    };

    public InputBottomBar(Context context) {
        this(context, null);
    }

    public InputBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        initView(context);
    }

    private Button newButton(Context context, String text, OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    private void initView(Context context) {
        LinearLayout inputRow = new LinearLayout(context);
        inputRow.setOrientation(HORIZONTAL);
        inputRow.setGravity(Gravity.CENTER_VERTICAL);

        voiceBtn = newButton(context, "语音", v -> toggleVoiceMode());
        contentEdit = new EditText(context);
        // Focusing the text field closes the more panel and tells the page that the input
        // expanded.
        contentEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                morePanel.setVisibility(GONE);
                if (moduleProxy != null) {
                    moduleProxy.onInputPanelExpand();
                }
            }
        });
        // In voice mode the record button takes the place of the text field; it is hidden at
        // first.
        recordBtn = newButton(context, "点击开始录音", v -> onRecordClick());
        recordBtn.setVisibility(GONE);
        moreBtn = newButton(context, "+", v -> toggleMorePanel());
        sendBtn = newButton(context, "发送", v -> sendText());
        danmuSwitcher = new CheckBox(context);
        danmuSwitcher.setText("弹幕");
        // Stays hidden until showDanmuSwitcherBtn is called.
        danmuSwitcher.setVisibility(GONE);

        inputRow.addView(voiceBtn, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inputRow.addView(danmuSwitcher, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The text field and the record button share the weight-1 slot; toggleVoiceMode keeps only
        // one of them visible.
        inputRow.addView(contentEdit, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        inputRow.addView(recordBtn, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        inputRow.addView(moreBtn, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inputRow.addView(sendBtn, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(inputRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        morePanel = new LinearLayout(context);
        morePanel.setOrientation(HORIZONTAL);
        morePanel.setVisibility(GONE);
        // Each panel action collapses the bar first and then hands off the click.
        morePanel.addView(newButton(context, "图片", v -> {
            collapseInputBottomBar();
            if (moduleProxy != null) {
                moduleProxy.selectImageFromLocal();
            }
        }));
        morePanel.addView(newButton(context, "拍照", v -> {
            collapseInputBottomBar();
            if (moduleProxy != null) {
                moduleProxy.selectImageFromCamera();
            }
        }));
        materialBtn = newButton(context, "素材", v -> {
            collapseInputBottomBar();
            if (onClickLivePPtListener != null) {
                onClickLivePPtListener.onLiveMaterialClicked(v);
            }
        });
        // The material and vote buttons stay hidden until setDisplayMaterial or setDisplayVoteBtn
        // shows them.
        materialBtn.setVisibility(GONE);
        morePanel.addView(materialBtn);
        voteBtn = newButton(context, "投票", v -> {
            collapseInputBottomBar();
            if (onClickLiveVoteListener != null) {
                onClickLiveVoteListener.onLiveVoteClicked(v);
            }
        });
        voteBtn.setVisibility(GONE);
        morePanel.addView(voteBtn);
        addView(morePanel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setModuleProxy(ModuleProxy moduleProxy) {
        this.moduleProxy = moduleProxy;
    }

    public void setShowMaskListener(ShowMaskListener showMaskListener) {
        this.showMaskListener = showMaskListener;
    }

    public void setOnClickLivePPtListener(OnClickLivePPtListener onClickLivePPtListener) {
        this.onClickLivePPtListener = onClickLivePPtListener;
    }

    public void setOnClickLiveVoteListener(OnClickLiveVoteListener onClickLiveVoteListener) {
        this.onClickLiveVoteListener = onClickLiveVoteListener;
    }

    public void setOnLiveRecordListener(OnLiveRecordListener onLiveRecordListener) {
        this.onLiveRecordListener = onLiveRecordListener;
    }

    /**
     * 录音文件按会话 id 命名
     */
    public void setImConversationId(String imConversationId) {
        this.imConversationId = imConversationId;
    }

    /**
     * 课堂录音中（由外部遮罩决定），此时收起输入栏不会丢弃录音
     */
    public void decideLectureRecording(boolean lectureRecording) {
        this.lectureRecording = lectureRecording;
    }

    public void setContentHintText(String hint) {
        contentEdit.setHint(hint);
    }

    public void appendInputContent(String content) {
        if (content == null) {
            return;
        }
        // A null value is ignored; after appending, the cursor moves to the end of the text.
        contentEdit.append(content);
        contentEdit.setSelection(contentEdit.getText().length());
    }

    /**
     * 只能发文字：隐藏语音和更多
     */
    public void setOnlyTextMode(boolean onlyTextMode) {
        // The one-argument form ties the more button to the mode: true hides both voice and more,
        // and false shows both.
        setOnlyTextMode(onlyTextMode, !onlyTextMode);
    }

    /**
     * @param showMoreBtn 只能发文字时是否仍显示“更多”（图片）
     */
    public void setOnlyTextMode(boolean onlyTextMode, boolean showMoreBtn) {
        voiceBtn.setVisibility(onlyTextMode ? GONE : VISIBLE);
        // More is hidden only when the bar is text-only and showMoreBtn is false.
        moreBtn.setVisibility(onlyTextMode && !showMoreBtn ? GONE : VISIBLE);
        if (onlyTextMode) {
            // Switching to text-only leaves voice mode so that the text field is visible.
            showTextInput();
        }
    }

    public void setDisplayMaterial(boolean display) {
        materialBtn.setVisibility(display ? VISIBLE : GONE);
    }

    public void setDisplayVoteBtn(boolean display) {
        voteBtn.setVisibility(display ? VISIBLE : GONE);
    }

    public void showDanmuSwitcherBtn(OnDanmuSwitchListener listener) {
        danmuSwitcher.setVisibility(VISIBLE);
        // The switch is checked before the listener is set, so the listener is not called for this
        // initial state.
        danmuSwitcher.setChecked(true);
        danmuSwitcher.setOnCheckedChangeListener((buttonView, isChecked) -> listener.onSwitch(isChecked));
    }

    /**
     * 收起更多面板和软键盘
     */
    public void collapseInputBottomBar() {
        morePanel.setVisibility(GONE);
        contentEdit.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hides the keyboard attached to the text field's window; the imm null check covers a
            // missing service.
            imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
        }
    }

    private void toggleMorePanel() {
        // Closing only hides the panel; opening first hides the keyboard and then notifies the
        // page.
        if (morePanel.getVisibility() == VISIBLE) {
            morePanel.setVisibility(GONE);
        } else {
            collapseInputBottomBar();
            morePanel.setVisibility(VISIBLE);
            if (moduleProxy != null) {
                moduleProxy.onInputPanelExpand();
            }
        }
    }

    private void showTextInput() {
        contentEdit.setVisibility(VISIBLE);
        recordBtn.setVisibility(GONE);
        voiceBtn.setText("语音");
        sendBtn.setVisibility(VISIBLE);
    }

    private void toggleVoiceMode() {
        // A visible record button means voice mode; leaving it cancels any ongoing recording and
        // deletes its file.
        if (recordBtn.getVisibility() == VISIBLE) {
            stopRecording();
            showTextInput();
        } else {
            collapseInputBottomBar();
            contentEdit.setVisibility(GONE);
            recordBtn.setVisibility(VISIBLE);
            sendBtn.setVisibility(GONE);
            voiceBtn.setText("键盘");
        }
    }

    private void sendText() {
        String content = contentEdit.getText().toString();
        // Input made only of whitespace is neither sent nor cleared; otherwise the field is
        // cleared and the untrimmed text is passed on.
        if (TextUtils.isEmpty(content.trim())) {
            return;
        }
        contentEdit.setText("");
        if (moduleProxy != null) {
            moduleProxy.sendTextMsg(content, TEXT_TYPE_NORMAL);
        }
    }

    private void onRecordClick() {
        // The same button toggles: a click while recording stops and sends, and a click while idle
        // asks for permission first.
        if (recorder != null) {
            stopAndSendRecording();
            return;
        }
        // Without a proxy no permission can be requested, so recording never starts.
        if (moduleProxy == null) {
            return;
        }
        moduleProxy.checkRecordPermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                startRecording();
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions) {
            }
        });
    }

    private void startRecording() {
        // Recordings go under the cache dir's record folder, named by conversation id, or by the
        // word record, plus current millis, e.g. c1_<millis>.aac.
        File dir = new File(getContext().getCacheDir(), "record");
        dir.mkdirs();
        String name = (imConversationId == null ? "record" : imConversationId) + "_" + System.currentTimeMillis() + ".aac";
        recordPath = new File(dir, name).getAbsolutePath();
        MediaRecorder mediaRecorder = new MediaRecorder();
        // MediaRecorder needs this order: source, format, encoder, output file, prepare, start.
        // Any failure releases the recorder, deletes the file and shows a toast, leaving recorder
        // null.
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            new File(recordPath).createNewFile();
            mediaRecorder.setOutputFile(recordPath);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            mediaRecorder.release();
            new File(recordPath).delete();
            Toast.makeText(getContext(), "录音失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The recorder is stored only after start succeeds, so a failed start never counts as
        // recording.
        recorder = mediaRecorder;
        recordStartTime = SystemClock.elapsedRealtime();
        recordBtn.setText("点击发送录音");
        if (onLiveRecordListener != null) {
            onLiveRecordListener.onStartRecord();
        }
        if (showMaskListener != null) {
            // The mask offset is the bar's height at the moment recording starts.
            showMaskListener.addMask(getHeight());
        }
        // The first tick runs right away and reports a duration of about 0 ms.
        handler.post(recordTicker);
    }

    /**
     * 结束录音；返回已录时长（毫秒），没有在录音时为 -1
     */
    private long finishRecorder() {
        if (recorder == null) {
            return -1;
        }
        // The ticker is removed before stopping, so no progress call follows the end.
        handler.removeCallbacks(recordTicker);
        long duration = SystemClock.elapsedRealtime() - recordStartTime;
        try {
            // MediaRecorder.stop throws when no valid audio was captured, e.g. when it is stopped
            // right after starting; a duration of 0 then makes stopAndSendRecording discard the
            // file as too short.
            recorder.stop();
        } catch (RuntimeException e) {
            duration = 0;
        }
        recorder.release();
        recorder = null;
        recordBtn.setText("点击开始录音");
        if (showMaskListener != null) {
            showMaskListener.removeMask();
        }
        return duration;
    }

    /**
     * 取消正在进行的录音（不发送）
     */
    public void stopRecording() {
        // Acts only when something was recording; a result of -1 means idle, and then nothing is
        // deleted or reported.
        if (finishRecorder() >= 0) {
            if (recordPath != null) {
                new File(recordPath).delete();
            }
            if (onLiveRecordListener != null) {
                onLiveRecordListener.onCancelRecord();
            }
        }
    }

    /**
     * 结束并发送正在进行的录音；没有在录音时返回 false
     */
    public boolean stopAndSendRecording() {
        long duration = finishRecorder();
        if (duration < 0) {
            return false;
        }
        // Anything under 1000 ms is too short: the file is deleted and the cancel is reported, yet
        // true is returned because a recording was stopped.
        if (duration < MIN_RECORD_MILLIS) {
            new File(recordPath).delete();
            if (onLiveRecordListener != null) {
                onLiveRecordListener.onCancelRecord();
            }
            return true;
        }
        if (moduleProxy != null) {
            // Milliseconds are rounded to whole seconds, e.g. 2600 ms gives 3 and 1499 ms gives 1.
            moduleProxy.sendAudioMsg(recordPath, (int) Math.round(duration / 1000.0));
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching cancels an ongoing recording and deletes its file, unless a lecture recording
        // is in progress.
        if (!lectureRecording) {
            stopRecording();
        }
        super.onDetachedFromWindow();
    }
}
