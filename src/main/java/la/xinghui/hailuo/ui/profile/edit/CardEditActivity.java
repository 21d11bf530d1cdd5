/*
 * Shows the card editor by placing a CardEditFragment in the shared fragment container, under a
 * header with a back button and the edit-card title. onCreate binds the header and sets it up, and
 * it adds the fragment only on a fresh start.
 */
package la.xinghui.hailuo.ui.profile.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yj.gs.R;

import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class CardEditActivity extends BaseActivity {
    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;

    public static void start(Context context) {
        Intent intent = new Intent(context, CardEditActivity.class);
        context.startActivity(intent);
    }

    /**
     * The transaction is committed right away; the container it targets comes from the
     * common_fragment_activity layout set in onCreate.
     */
    private void addCardEditFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = new CardEditFragment();
        // replace, unlike add, removes whatever is already in the container. Only the new fragment
        // remains; a recreated activity keeps its restored fragment and does not call this.
        ft.replace(R.id.fragment_container, fragment);
        ft.commit();
    }

    private void readIntent() {
        getIntent();
    }

    private void initHeader() {
        headerLayout.showBackButton();
        headerLayout.setTitle(R.string.edit_my_card_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment_activity);
        ButterKnife.bind(this);
        readIntent();
        initHeader();
        // savedInstanceState is null only the first time the activity is created, so the fragment
        // is set up once per new instance.
        if (savedInstanceState == null) {
            addCardEditFragment();
        }
    }
}
