/*
 * Hosts the profile-edit screen. It binds and titles the header, then places a new
 * MainInfoEditFragment into fragment_container, which holds the actual editing views.
 */
package la.xinghui.hailuo.ui.profile.edit;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yj.gs.R;

import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class UserProfileEditActivity extends BaseActivity {
    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;

    /**
     * replace swaps out whatever the container already holds, so each run of onCreate leaves
     * exactly one new MainInfoEditFragment there.
     */
    private void addInfoFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, new MainInfoEditFragment());
        transaction.commit();
    }

    private void readIntent() {
        getIntent();
    }

    private void setupHeader() {
        this.headerLayout.applyDefaultStyle();
        this.headerLayout.setTitleText(R.string.edit_person_info);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment_activity);
        // Binding must precede setupHeader, which uses headerLayout.
        ButterKnife.bind(this);
        readIntent();
        setupHeader();
        addInfoFragment();
    }
}
