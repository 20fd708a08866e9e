/*
 * Hosts a TabLayout whose tabs swap fragments into R.id.container. initView takes the fragment
 * array and tab views from TabFactory, registers a selection listener, and then adds one tab per
 * fragment. Selecting a tab replaces the container's fragment and restyles every tab's icon and
 * title. An intent extra doaction equal to freewifi_connect makes the second tab the starting one.
 */
package com.mx.jaldalix.cleaner.ui.organic;

import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.mx.jaldalix.cleaner.R;
import com.mx.jaldalix.cleaner.ui.base.IBaseActivity;

public class MainActivity extends IBaseActivity {

    public long cacheSize;
    public long selectedSize;
    public long totalSize;

    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    public long downloadFileSize;
    public long logSize;
    public long wechatTempCache;
    public long curAppSize;
    public int memerySizeper;
    /**
     * Filled once in initView, and tab positions map directly onto its indexes.
     */
    private Fragment[] mFragmensts;
    Fragment curFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initData() {
    }

    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void initListener() {


    }

    /**
     * Only indexes 0 to 3 pick a fragment. Any other index leaves fragment null, so the container
     * keeps what it shows. The transaction replaces rather than adds and adds no back stack entry.
     */
    private void onTabItemSelected(int index) {
        Fragment fragment = null;
        switch (index) {
            case 0:
                fragment = mFragmensts[0];
                break;
            case 1:
                fragment = mFragmensts[1];
                break;
            case 2:
                fragment = mFragmensts[2];
                break;
            case 3:
                fragment = mFragmensts[3];
                break;
        }

        if (null != fragment) {
            curFragment=fragment;
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    @Override
    protected void initView() {

        mFragmensts = TabFactory.createFragments();
        mTabLayout = findViewById(R.id.tabLayout);
        // The listener is added before any tab. When addTab auto-selects the first tab added, the
        // listener runs and loads fragment 0.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                onTabItemSelected(tab.getPosition());
                // Walks every current tab: the selected one gets its selected icon and a fake-bold
                // title, and the rest get the plain icon at normal weight. All titles stay white.
                for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                    View view = mTabLayout.getTabAt(i).getCustomView();

                    // Each custom view from TabFactory.createTabView must hold iv_tab_icon and text_title,
                    // and both icon arrays need an entry for every tab.
                    ImageView imageView = view.findViewById(R.id.iv_tab_icon);
                    TextView textView = view.findViewById(R.id.text_title);
                    if (i == tab.getPosition()) {
                        imageView.setImageResource(TabFactory.tabSelectedIcons[i]);
                        textView.setTextColor(getResources().getColor(R.color.white));
                        Paint paint = textView.getPaint();
                        paint.setFakeBoldText(true);
                    } else {
                        imageView.setImageResource(TabFactory.tabIcons[i]);
                        textView.setTextColor(getResources().getColor(R.color.white));
                        Paint paint = textView.getPaint();
                        paint.setFakeBoldText(false);
                    }

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        for (int i = 0; i < mFragmensts.length; i++) {
            mTabLayout.addTab(mTabLayout.newTab().setCustomView(TabFactory.createTabView(this, i)));
        }
        // getTabAt(1) needs at least two fragments. Selecting it fires the listener, which
        // replaces fragment 0 with fragment 1.
        if ("freewifi_connect".equals(getIntent().getStringExtra("doaction"))) {
            mTabLayout.getTabAt(1).select();
        }

    }



}
