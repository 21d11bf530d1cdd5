/*
 * Sets the contact layout as the content view, then places a new ContactFragment in its fl_content
 * container with one replace transaction. This happens every time onCreate runs.
 */
package la.xinghui.hailuo.ui.contact;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.yj.gs.R;

import la.xinghui.hailuo.ui.base.BaseActivity;

public class ContactActivity extends BaseActivity {

    private void showContactFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        ContactFragment fragment = new ContactFragment();
        // replace removes any fragment already in the container, including one restored from
        // savedInstanceState.
        fragmentTransaction.replace(R.id.fl_content, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        showContactFragment();
    }
}
