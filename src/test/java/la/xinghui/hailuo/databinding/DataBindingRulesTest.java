/*
 * Checks the generated data binding mapper in three ways. First, reflection reads the mapper's
 * private table of layout ids, and every listed layout is inflated and matched back to its tag
 * key. Then two concrete bindings are filled with entity objects: set values show only after
 * executePendingBindings, and a later change to an observable reaches the view. Each test inflates
 * into the same detached FrameLayout built in setUp, with attachToParent false, so the parent only
 * supplies layout params.
 */
package la.xinghui.hailuo.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.DataBinderMapperImpl;
import la.xinghui.hailuo.databinding.college.BoardMsgDetailHeaderBinding;
import la.xinghui.hailuo.databinding.college.BoardMsgReplyItemBinding;
import la.xinghui.hailuo.entity.ui.college.msg.MsgAuthorView;
import la.xinghui.hailuo.entity.ui.college.msg.MsgDetailView;
import la.xinghui.hailuo.entity.ui.college.msg.MsgReplyView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The data binding rules through the app's own mapper: each layout it lists inflates to its
 * binding through DataBindingUtil, a variable set shows once the bindings run, and an observable
 * changed later updates the view.
 */
@RunWith(RobolectricTestRunner.class)
public class DataBindingRulesTest {

    private Activity activity;
    private FrameLayout parent;

    /**
     * Runs before each test, so each one gets a fresh resumed Activity whose context supplies the
     * inflater and the resources the layouts need.
     */
    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new FrameLayout(activity);
    }

    /**
     * Collects the keys of the mapper's static layoutIds table in the SparseIntArray's key order;
     * field.get(null) works because the field is static, and getDeclaredField throws if the field
     * is not there.
     */
    private static List<Integer> mappedLayouts() throws Exception {
        Field field = DataBinderMapperImpl.class.getDeclaredField("layoutIds");
        field.setAccessible(true);
        SparseIntArray ids = (SparseIntArray) field.get(null);
        List<Integer> layouts = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            layouts.add(ids.keyAt(i));
        }
        return layouts;
    }

    @Test
    public void everyMappedLayoutInflatesToItsBinding() throws Exception {
        List<Integer> layouts = mappedLayouts();
        // The count pins the table's size, so adding or removing a binding layout fails here until
        // the number is changed to match.
        assertEquals(53, layouts.size());
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        for (int layout : layouts) {
            String name = activity.getResources().getResourceEntryName(layout);
            // DataBindingUtil looks the layout up through the app's mapper; a null result means
            // that lookup does not know the layout.
            ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity), layout, parent, false);
            assertNotNull(name, binding);
            // The tag key is built from the resource entry name plus the suffix _0, so a layout
            // named foo is looked up as layout/foo_0, and the id returned must be the one the loop
            // started from.
            assertEquals(name, layout, mapper.getLayoutId("layout/" + name + "_0"));
            // A class name ending in BindingImpl shows that a concrete generated class came back
            // rather than the abstract binding type.
            assertTrue(name, binding.getClass().getSimpleName().endsWith("BindingImpl"));
            // The root knows its binding, as DataBindingUtil.getBinding reads it back.
            assertEquals(name, binding, DataBindingUtil.getBinding(binding.getRoot()));
        }
    }

    @Test
    public void aVariableShowsOnceTheBindingsRun() {
        BoardMsgReplyItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity),
                com.yj.gs.R.layout.board_detail_reply_item, parent, false);
        // Both author and replyTo are filled because the content line shown below includes the
        // replyTo name as well as the author's.
        MsgReplyView reply = new MsgReplyView();
        reply.author = new MsgAuthorView();
        reply.author.name = "李华";
        reply.replyTo = new MsgAuthorView();
        reply.replyTo.name = "王芳";
        reply.content = "同意";
        reply.created = System.currentTimeMillis();
        binding.setReply(reply);
        // Until this call the bindings are only scheduled, so the text views would still hold
        // their layout defaults.
        binding.executePendingBindings();
        assertEquals("李华", binding.nameTv.getText().toString());
        // The content line joins a reply prefix, the replyTo name, a colon and the content, as the
        // expected string shows.
        assertEquals("回复 王芳: 同意", binding.contentTv.getText().toString());
    }

    @Test
    public void anObservableChangedLaterUpdatesTheView() {
        BoardMsgDetailHeaderBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity),
                com.yj.gs.R.layout.board_msg_detail_header, parent, false);
        MsgDetailView detail = new MsgDetailView();
        detail.content = "第一课的案例很实用";
        detail.created = System.currentTimeMillis();
        binding.setDetail(detail);
        binding.executePendingBindings();
        // A new detail has no replies yet, so the count reads 0 before any change.
        assertEquals("全部回复(0)", binding.replyCountTv.getText().toString());

        // The count is changed through its setter rather than a field, and the second
        // executePendingBindings then rewrites the text from 0 to 3.
        detail.setReplyCount(3);
        binding.executePendingBindings();
        assertEquals("全部回复(3)", binding.replyCountTv.getText().toString());
    }
}
