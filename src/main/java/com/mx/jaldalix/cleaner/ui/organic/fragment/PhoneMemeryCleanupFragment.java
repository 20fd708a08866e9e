/*
 * Memory page: shows a memory-usage percentage and a button that starts the memory cleanup
 * animation. The percentage is not measured. speedup picks a random value from 50 to 64 and counts
 * up to it on a background thread, posting each step to ramdomHandler, which stores it in
 * MainActivity.memerySizeper and shows it. When the count ends, message 0 to handler calls
 * refreshView. Whether cleanup is due comes from checkCleanupStatus, which uses a 3-minute window
 * on the stored last-cleanup time.
 */
package com.mx.jaldalix.cleaner.ui.organic.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cytalia.uicommon.base.BaseFragment;
import com.cytalia.uicommon.prefs.SpUtils;
import com.mx.jaldalix.cleaner.R;
import com.mx.jaldalix.cleaner.ui.CpuJwAnimActivity;
import com.mx.jaldalix.cleaner.ui.organic.MainActivity;
import com.mx.jaldalix.cleaner.utils.DateUtils;
import com.mx.jaldalix.cleaner.view.CleanValueView;

import java.util.Random;

public class PhoneMemeryCleanupFragment extends BaseFragment {

    private MainActivity mainActivity;

    View rootView;
    CleanValueView  cleanValueView;
    private TextView   tv_finish_hint;
    private TextView   tv_major_time;

    private TextView   tv_go_cleanup;
    boolean isCreated     = false;
    boolean isNeedCleanup = true;
    Message message;
    /**
     * Cleared in onDestroy. The loop then skips its remaining sends and sleeps, but still posts
     * the final refresh.
     */
    private boolean isCounting = true;
    int value = 0;

    /**
     * Here msg.what is the percentage itself, not a message code. It is saved on MainActivity so
     * refreshView and other screens can redraw it later.
     */
    private Handler ramdomHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mainActivity.memerySizeper = msg.what;
            if(isNeedCleanup){
                tv_major_time.setText(String.valueOf(msg.what)+"%");
            }else{
                tv_major_time.setText("已优化");
            }
        }
    };

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0){
                refreshView();
            }
        }
    };

    public static PhoneMemeryCleanupFragment newInstance() {
        return new PhoneMemeryCleanupFragment();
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_phone_memery_cleanup, container, false);
        loadView(rootView);
        initListener();
        return rootView;
    }

    private void initListener() {
        tv_go_cleanup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCleanupStatus();
                if(isNeedCleanup){
                    // Default 1 here, not 0. If the junk page already stored 1 today, or nothing
                    // is stored, the index becomes 2, which sends MainFragment back to the junk
                    // page. Other values stay as they are.
                    int current_viewpage_guide_index = SpUtils.get(mainActivity, DateUtils.getPeriodPrefix(DateUtils.PeriodType.ONLY_DAY) + "viewpage_guide_index", 1);
                    if(current_viewpage_guide_index == 1){
                        current_viewpage_guide_index++;
                        SpUtils.put(mainActivity, DateUtils.getPeriodPrefix(DateUtils.PeriodType.ONLY_DAY) + "viewpage_guide_index",current_viewpage_guide_index);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("type",5);
                    mainActivity.startActivity(CpuJwAnimActivity.class,bundle);
                }else{
                    Toast.makeText(mainActivity,"手机状态很棒，无需优化！",Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Due when more than 180000 ms (3 minutes) have passed since phone_cleanup_last_time. A
     * missing key reads as 0, so it is due.
     */
    private void checkCleanupStatus() {
        long phone_cleanup_last_time = SpUtils.get(mainActivity, "phone_cleanup_last_time", 0L);
        if(System.currentTimeMillis()-phone_cleanup_last_time>180000){
            isNeedCleanup = true;
        }else{
            isNeedCleanup = false;
        }
    }

    private void loadView(View rootView) {
        cleanValueView = rootView.findViewById(R.id.clean_value_view);
        tv_finish_hint = rootView.findViewById(R.id.tv_finish_hint);
        tv_major_time = rootView.findViewById(R.id.tv_major_time);
        tv_go_cleanup = rootView.findViewById(R.id.tv_go_cleanup);
        // True on first creation, so the count-up runs when the page is first built.
        if(isNeedCleanup){
            tv_go_cleanup.setBackgroundResource(R.drawable.shape_cornner_cleanup_selector);
            speedup();
        }else{
            tv_go_cleanup.setBackgroundResource(R.drawable.shape_cornner_normal_selector);
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        checkCleanupStatus();
        refreshView();
    }

    private void refreshView() {
        // Guards against the final handler message arriving after the fragment is detached, when
        // getResources would throw.
        if(isAdded()){
            // Stays 0 until ramdomHandler stores the first step, then follows the count.
            cleanValueView.setProgress(mainActivity.memerySizeper);
            //检查手机状态
            if(isNeedCleanup){
                cleanValueView.setStatus(CleanValueView.CleanStatus.STATUS_NEED_CLEAN);
                tv_major_time.setTextColor(getResources().getColor(R.color.color_f07a56));
                tv_major_time.setText(mainActivity.memerySizeper+"%");
                tv_finish_hint.setText("内存占用");
                tv_go_cleanup.setBackgroundResource(R.drawable.shape_cornner_cleanup_selector);
            }else{
                cleanValueView.setStatus(CleanValueView.CleanStatus.STATUS_NO_CLEAN);
                tv_major_time.setTextColor(getResources().getColor(R.color.color_2494bc));
                tv_finish_hint.setText("手机状态很棒");
                tv_major_time.setText("已优化");
                tv_go_cleanup.setBackgroundResource(R.drawable.shape_cornner_normal_selector);
            }
        }

    }

    /**
     * 加速
     */
    private void speedup() {
        tv_major_time.setText("0");
        Random random = new Random();
        // nextInt(15) gives 0 to 14, so the target is 50 to 64.
        final int memeryPer = random.nextInt(15)+50;
        new Thread(new Runnable() {
            @Override
            public void run() {
                message = ramdomHandler.obtainMessage();
                // 修改数值
                for (int i = 0; i <= memeryPer; i++) {
                    if (isCounting) {
                        try {
                            message.what = value;
                            value += 1;
                            // 发送消息到主线程修改UI
                            ramdomHandler.sendEmptyMessage(message.what);
                            // Integer division spreads the count over about 3 seconds. For
                            // example, with a target of 57 the sleep is 52 ms, and 58 steps take
                            // about 3016 ms.
                            Thread.sleep(3000/memeryPer);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Posted after the loop whether or not counting was stopped, so refreshView runs
                // once with the final percentage.
                handler.sendEmptyMessage(0);
            }
        }).start();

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
        // Stops the count-up from sending further values once the fragment is destroyed.
        isCounting = false;
    }
}
