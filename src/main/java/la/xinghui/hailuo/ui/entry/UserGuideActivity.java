/*
 * Shows a four-page swipeable introduction, then hands off to the login screen. onCreate sets the
 * layout, binds the views and styles the status bar before calling initFragments, which needs the
 * bound viewPager and btStart. initFragments fills the fragment list, installs the pager adapter
 * that reads from that list and shows the start button only on the last page. It also wires that
 * button to open EntryLoginActivity and close this activity.
 */
package la.xinghui.hailuo.ui.entry;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yj.gs.R;
import com.yunji.imageselector.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.ui.base.BaseActivity;

public class UserGuideActivity extends BaseActivity {
  @BindView(R.id.viewPager)ViewPager viewPager;
  @BindView(R.id.bt_start)TextView btStart;
  private List<Fragment> fragments = new ArrayList<>();

  private void initFragments() {
    // Rebuilt here, so the adapter created below reads this list through the fragments field.
    fragments = new ArrayList<>();
    for (int i = 0; i < 4; i++) {
      Fragment fragment = new Fragment();
      Bundle bundle = new Bundle();
      // Pages are numbered from 1, so INDEX runs 1 to 4 while pager positions run 0 to 3.
      bundle.putInt("INDEX", i + 1);
      fragment.setArguments(bundle);
      fragments.add(fragment);
    }
    viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager()));

    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // With four pages the button shows only at position 3; swiping back to an earlier page
        // hides it again.
        if (position == fragments.size() - 1) {
          btStart.setVisibility(View.VISIBLE);
        } else {
          btStart.setVisibility(View.GONE);
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });

    btStart.setOnClickListener(this::onStartClick);
  }

  private void onStartClick(View view) {
    EntryLoginActivity.start(this);
    // finish() removes the guide from the back stack, so pressing Back on the login screen does
    // not return here.
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.user_guide_activity);
    ButterKnife.bind(this);
    StatusBarUtils.applyStatusBarStyle(this);
    initFragments();
  }

  private class FragmentAdapter extends FragmentPagerAdapter {
    public FragmentAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public int getCount() {
      // Count and items come from the shared fragments list, so the list must be filled before the
      // pager asks for pages.
      return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
      return fragments.get(position);
    }
  }
}
