/*
 * EditText with @-mention support that several parts feed into. The constructors install an
 * editable factory carrying a MentionSpanWatcher, which keeps the caret out of mentions and drops
 * broken ones. Hardware keys, through the OnKeyListener, and soft-keyboard input, through
 * MentionInputConnection, both reach handleKeyEvent, which lets the KeyEventProxy consume an event
 * before normal handling. A text watcher tells the listener when a single '@' is typed, and
 * getAtMembers reads the mentioned members back from the MentionSpans in the text.
 */
package la.xinghui.hailuo.ui.view.mention;

import android.content.Context;
import android.text.Editable;
import android.text.NoCopySpan;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import com.avoscloud.leanchatlib.emoji.EmojiconEditText;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.ui.post.AtMember;
import la.xinghui.hailuo.ui.view.mention.watcher.MentionSpanWatcher;

public class AtEditText extends EmojiconEditText {

    private OnMentionInputListener mentionListener;

    /**
     * Replaceable through setKeyEventProxy; when set to null, handleKeyEvent returns false and
     * every key event takes normal handling.
     */
    private KeyEventProxy keyEventProxy = new DefaultKeyEventProxy();

    public AtEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMentionSupport();
    }

    public AtEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMentionSupport();

    }

    private void initMentionSupport() {
        List<NoCopySpan> spans = new ArrayList<>();
        spans.add(new MentionSpanWatcher());
        setEditableFactory(new MentionEditableFactory(spans));
        // Returning true from the proxy consumes the hardware key event, so the default handling
        // never runs.
        setOnKeyListener((v, keyCode, event) -> onKey(v, keyCode, event));
        addTextChangedListener(new MentionTextWatcher());
    }

    private class MentionTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 输入单个 @ 时通知监听器
            if (count == 1 && !TextUtils.isEmpty(s) && s.toString().charAt(start) == '@' && mentionListener != null) {
                mentionListener.onMentionTrigger();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Soft keyboards often delete through deleteSurroundingText rather than key events, so this
     * wrapper turns a one-character backspace into DEL key events that the proxy can intercept.
     */
    private class MentionInputConnection extends InputConnectionWrapper {

        public MentionInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Before 1 and after 0 is a single backspace. With &&, the UP event is not sent if the
            // DOWN event returns false.
            if (beforeLength == 1 && afterLength == 0) {
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }

            return super.deleteSurroundingText(beforeLength, afterLength);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // The proxy sees the event first; if it consumes it, the wrapped connection never
            // receives it.
            return handleKeyEvent(event) || super.sendKeyEvent(event);
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection ic = super.onCreateInputConnection(outAttrs);
        return new MentionInputConnection(ic, true);
    }

    /**
     * Collects the members of all MentionSpans over the whole text, skipping any already present
     * by AtMember.equals, so repeated mentions yield one entry; empty text yields an empty list.
     */
    public List<AtMember> getAtMembers() {
        List<AtMember> atMembers = new ArrayList<>();
        MentionSpan[] spans = getText()
                .getSpans(0, length(), MentionSpan.class);
        for (MentionSpan span : spans) {
            if (!atMembers.contains(span.member)) {
                atMembers.add(span.member);
            }
        }
        return atMembers;
    }


    public static interface OnMentionInputListener {

        public void onMentionTrigger();
    }

    public void setOnMentionInputListener(
            OnMentionInputListener listener) {
        this.mentionListener = listener;
    }

    private boolean handleKeyEvent(KeyEvent event) {
        return keyEventProxy != null && keyEventProxy.onKeyEvent(event, getText());
    }

    public void setKeyEventProxy(KeyEventProxy proxy) {
        this.keyEventProxy = proxy;
    }

    private boolean onKey(View v, int keyCode, KeyEvent event) {
        return handleKeyEvent(event);
    }
}
