/*
 * Home screen: a two-page ViewPager (junk page at index 0, memory page at index 1) with a
 * MagicIndicator tab strip bound to it, a settings button and a function list shown in a
 * TwoWayView. onCreateView builds all views first, then wires the settings click, then starts a
 * background scan of the WeChat temp cache. That scan stores its result on MainActivity and
 * JunkSizeUtil and then has the handler rebind the list. Which page shows is read from a per-day
 * preference index that the two child pages advance when their cleanup buttons are tapped, and
 * onResume reapplies it.
 */
package com.mx.jaldalix.cleaner.ui.organic.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.common.util.log.AppLogger;

import com.cytalia.uicommon.base.BaseFragment;
import com.cytalia.uicommon.prefs.SpUtils;
import com.cytalia.uicommon.util.DeviceUtil;
import com.mx.jaldalix.cleaner.R;
import com.mx.jaldalix.cleaner.ui.adapter.FuncListAdapter;
import com.mx.jaldalix.cleaner.ui.adapter.MyFragmentPagerAdapter;
import com.mx.jaldalix.cleaner.ui.organic.MainActivity;
import com.mx.jaldalix.cleaner.ui.organic.SettingsActivity;
import com.mx.jaldalix.cleaner.utils.DateUtils;
import com.mx.jaldalix.cleaner.utils.JunkSizeUtil;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

import org.lucasr.twowayview.widget.TwoWayView;

public class MainFragment extends BaseFragment {

    private MainActivity mainActivity;

    private ViewPager mViewPager;
    private FuncListAdapter funcListAdapter;
    private TwoWayView twoWayView;
    /**
     * Rebuilt on every initView. Its order fixes the page indices that viewpageGuide and the tab
     * clicks rely on.
     */
    private List<Fragment> fragments;

    boolean isCreated = false;
    private JunkCleanupFragment junkCleanupFragment;
    private PhoneMemeryCleanupFragment phoneMemeryCleanupFragment;
    ImageView iv_settings;

    /**
     * Message 0 comes from the scan thread in initData and rebinds the function list on the main
     * thread after the scan has stored its result.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0){
                if(funcListAdapter!=null){
                    funcListAdapter.notifyDataSetChanged();
                }
            }
        }
    };
    View rootView;

    public static MainFragment newInstance() {
        return new MainFragment();
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreated = true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so layout_ attributes on the layout's root are not applied. The
        // fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_main,null);
        // initView must run first: initListener needs iv_settings, and the scan's handler callback
        // needs funcListAdapter, both set there.
        initView(rootView);
        AppLogger.log("test------------mainfragment----onCreateView>");
        initListener();
        initData();
        return rootView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initData() {
        //扫描微信专属清理
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread because it measures files. The result is kept on
                // MainActivity and also in the static JunkSizeUtil.junkSize for readers elsewhere.
                mainActivity.wechatTempCache = JunkSizeUtil.getWechatTempCache(mainActivity);
                JunkSizeUtil.junkSize = mainActivity.wechatTempCache;
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
            }
        }).start();


    }

    private void initListener() {
        iv_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLogger.log("点击");
                startActivity(new Intent(mainActivity, SettingsActivity.class));
            }
        });
    }

    private void initView(View rootView) {
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        // Each new view gets fresh child pages, so the list is emptied rather than appended to.
        fragments.clear();
        junkCleanupFragment = JunkCleanupFragment.newInstance();
        phoneMemeryCleanupFragment = PhoneMemeryCleanupFragment.newInstance();
        fragments.add(junkCleanupFragment);
        fragments.add(phoneMemeryCleanupFragment);
        // Uses the child fragment manager so both pages live inside this fragment's lifecycle.
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragments);
        mViewPager = rootView.findViewById(R.id.view_pager);
        mViewPager.setAdapter(adapter);
        initMagicIndicator1(rootView);
        // Runs after setAdapter, because setCurrentItem has no pages to select before an adapter
        // is set.
        viewpageGuide();
        iv_settings = rootView.findViewById(R.id.iv_settings);
        //定制功能列表
        twoWayView = rootView.findViewById(R.id.twoWayView);
        // Fixed height of four 65 dp rows. For example, at density 3 that is 195 px per row, 780
        // px in total.
        int listHeight = DeviceUtil.dp2px(mainActivity,65.0) * 4;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listHeight);
        params.bottomMargin = DeviceUtil.dp2px(mainActivity,26.0);
        params.topMargin = DeviceUtil.dp2px(mainActivity,10.0);
        twoWayView.setLayoutParams(params);
        twoWayView.setHasFixedSize(true);
        funcListAdapter = new FuncListAdapter(mainActivity);
        twoWayView.setAdapter(funcListAdapter);
    }

    /**
     * Guide index 0, or no value stored today, opens the junk page. A value of 1, written when the
     * junk button was tapped today, opens the memory page. A value of 2, written by the memory
     * page's button, falls through to the junk page again. Because the key is day-prefixed, a new
     * day starts from page 0.
     */
    private void viewpageGuide() {
        int current_viewpage_guide_index = SpUtils.get(mainActivity, DateUtils.getPeriodPrefix(DateUtils.PeriodType.ONLY_DAY) + "viewpage_guide_index", 0);
        if(current_viewpage_guide_index == 0){
            mViewPager.setCurrentItem(0);
        }else if(current_viewpage_guide_index==1){
            mViewPager.setCurrentItem(1);
        }else{
            mViewPager.setCurrentItem(0);
        }
    }

    private void initMagicIndicator1(View rootView) {
        MagicIndicator magicIndicator = rootView.findViewById(R.id.magic_indicator1);
        CommonNavigator commonNavigator = new CommonNavigator(mainActivity);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Must match the two fragments in the pager; every tab index is also a page index.
                return 2;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);

                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                // Tabs carry no text, so only the indicator line marks the current page.
                clipPagerTitleView.setText("");
                clipPagerTitleView.setTextColor(Color.parseColor("#FF2494BC"));
                clipPagerTitleView.setClipColor(Color.parseColor("#FF2494BC"));
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Switches the pager to this tab's index, which is captured as final for
                        // the listener.
                        mViewPager.setCurrentItem(index);
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(clipPagerTitleView);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // With a zero border, the line height equals the full 4 dp, and the radius is half
                // of it, giving fully rounded ends. For example, at density 3 the line is 12 px
                // high with a 6 px radius.
                float navigatorHeight = DeviceUtil.dp2px(context,4.0);
                float borderWidth = UIUtil.dip2px(context,0.0);
                float lineHeight = navigatorHeight - 2 * borderWidth;
                indicator.setLineHeight(lineHeight);
                indicator.setRoundRadius(lineHeight / 2);
                indicator.setYOffset(borderWidth);
                indicator.setColors(Color.parseColor("#FF2494BC"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        // Keeps the indicator's position in step with pager scrolling and page changes.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isCreated) {
            return;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the guide so that, after returning from a cleanup animation, the pager lands
        // on the page the new index selects. The null check covers a resume with no view built.
        if(mViewPager!=null){
            AppLogger.log("test------setUserVisibleHint-true->");
            viewpageGuide();
        }
        // Rebinds the list on every return so it reflects any values changed while another screen
        // was open.
        if(funcListAdapter!=null){
            funcListAdapter.notifyDataSetChanged();
        }
    }
}
