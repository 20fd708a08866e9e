/*
 * Shows how much junk the phone holds and how full storage is, with a button that starts the
 * cleanup animation. When cleanup is due, loadView starts a background thread that adds cache, log
 * and current-app sizes into fields on MainActivity and statics on JunkSizeUtil. It then posts
 * message 0 to the main-thread handler, which calls refreshView to draw them. isNeedCleanup is
 * decided by checkCleanupStatus from the stored last-cleanup time, and is re-evaluated on every
 * resume and every button tap.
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
import com.mx.jaldalix.cleaner.utils.JunkSizeUtil;
import com.mx.jaldalix.cleaner.utils.StorageUtils;
import com.mx.jaldalix.cleaner.view.CleanValueView;

public class JunkCleanupFragment extends BaseFragment {

    private MainActivity mainActivity;
    View                 rootView;
    CleanValueView cleanValueView;
    private TextView   tv_finish_hint;
    private TextView   tv_major_size;
    private TextView   tv_unit;
    private TextView   tv_go_cleanup;
    boolean isCreated     = false;
    /**
     * Starts true, and onCreateView runs before the first onResume calls checkCleanupStatus, so
     * the first loadView always starts the size scan.
     */
    boolean isNeedCleanup = true;

    /**
     * Built on the thread that creates the fragment (the main thread), so refreshView runs there
     * even though the scan thread sends the message.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0){
                refreshView();
            }
        }
    };

    public static JunkCleanupFragment newInstance() {
        return new JunkCleanupFragment();
    }



    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The scan thread and refreshView read and write sizes through this reference, and the
        // button starts activities through it.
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
        rootView = inflater.inflate(R.layout.fragment_junk_cleanup, container, false);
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
                    // The key carries the current day's prefix, so the index restarts at the
                    // default each day. Bumping 0 to 1 makes MainFragment.viewpageGuide open the
                    // memory page (index 1) on its next resume. Any other stored value is left
                    // alone.
                    int current_viewpage_guide_index = SpUtils.get(mainActivity, DateUtils.getPeriodPrefix(DateUtils.PeriodType.ONLY_DAY) + "viewpage_guide_index", 0);
                    if(current_viewpage_guide_index == 0){
                        current_viewpage_guide_index++;
                        SpUtils.put(mainActivity, DateUtils.getPeriodPrefix(DateUtils.PeriodType.ONLY_DAY) + "viewpage_guide_index",current_viewpage_guide_index);
                    }
                    Bundle bundle = new Bundle();
                    // The memory page launches the same activity with type 5 instead.
                    bundle.putInt("type",3);
                    mainActivity.startActivity(CpuJwAnimActivity.class,bundle);
                }else{
                    Toast.makeText(mainActivity,"手机很干净，无需清理！",Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Cleanup is due once more than 300000 ms (5 minutes) have passed since
     * junk_cleanup_last_time. When the key was never stored, the default 0 makes the difference
     * the whole epoch time, so it is due. For example, a cleanup 200000 ms ago gives false and the
     * clean state.
     */
    private void checkCleanupStatus() {
        long junk_cleanup_last_time = SpUtils.get(mainActivity, "junk_cleanup_last_time", 0L);
        if(System.currentTimeMillis()-junk_cleanup_last_time>300000){
            isNeedCleanup = true;
        }else{
            isNeedCleanup = false;
        }
    }

    private void loadView(View rootView) {
        cleanValueView = rootView.findViewById(R.id.clean_value_view);
        tv_finish_hint = rootView.findViewById(R.id.tv_finish_hint);
        tv_major_size = rootView.findViewById(R.id.tv_major_size);
        tv_unit = rootView.findViewById(R.id.tv_unit);
        tv_go_cleanup = rootView.findViewById(R.id.tv_go_cleanup);
        //检查手机状态
        if(isNeedCleanup){
            tv_go_cleanup.setBackgroundResource(R.drawable.shape_cornner_cleanup_selector);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs off the main thread. Results go both to MainActivity fields and to
                    // JunkSizeUtil statics so other screens can read them. selectedSize starts
                    // equal to the total, meaning everything is selected.
                    mainActivity.cacheSize = JunkSizeUtil.getCacheSize(mainActivity);
                    mainActivity.logSize = JunkSizeUtil.getLogSize(mainActivity);
                    mainActivity.curAppSize = JunkSizeUtil.getCurAppSize(mainActivity);
                    mainActivity.totalSize = mainActivity.cacheSize + mainActivity.logSize + mainActivity.curAppSize;
                    mainActivity.selectedSize = mainActivity.totalSize;
                    JunkSizeUtil.selectedSize = mainActivity.selectedSize;
                    JunkSizeUtil.cacheSize = mainActivity.cacheSize;
                    // Signals the handler only after every field is written, so refreshView sees
                    // the full total.
                    Message message = new Message();
                    message.what = 0;
                    handler.sendMessage(message);
                }
            }).start();
        }else{
            tv_go_cleanup.setBackgroundResource(R.drawable.shape_cornner_normal_selector);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // If the scan has not finished yet, this draws whatever totalSize MainActivity already
        // holds, and the handler redraws when the scan posts.
        checkCleanupStatus();
        refreshView();
    }

    private void refreshView() {
        // A scan message can arrive after the fragment is detached, and getResources on a detached
        // fragment throws, so nothing is touched then.
        if(isAdded()){
            cleanValueView.setProgress(StorageUtils.getUsedPercent());
            //检查手机状态
            if(isNeedCleanup){
                cleanValueView.setStatus(CleanValueView.CleanStatus.STATUS_NEED_CLEAN);
                tv_unit.setVisibility(View.VISIBLE);
                tv_major_size.setTextColor(getResources().getColor(R.color.color_f07a56));
                tv_finish_hint.setText("垃圾可清理");
                // The formatted size is split into number and unit. For example, if formatSize
                // returns "12.5MB", tv_major_size shows "12.5" and tv_unit shows "MB". KB, MB and
                // GB all contain "B", so they are tested before the bare-byte fallback, which
                // strips every "B".
                String totalFormatSize = JunkSizeUtil.formatSize(mainActivity.totalSize);
                if(totalFormatSize.contains("KB")){
                    tv_unit.setText("KB");
                    tv_major_size.setText(totalFormatSize.replaceAll("KB",""));
                }else if(totalFormatSize.contains("MB")){
                    tv_unit.setText("MB");
                    tv_major_size.setText(totalFormatSize.replaceAll("MB",""));
                }else if(totalFormatSize.contains("GB")){
                    tv_unit.setText("GB");
                    tv_major_size.setText(totalFormatSize.replaceAll("GB",""));
                }else{
                    tv_unit.setText("B");
                    tv_major_size.setText(totalFormatSize.replaceAll("B",""));
                }
                tv_go_cleanup.setBackgroundResource(R.drawable.shape_cornner_cleanup_selector);
            }else{
                // The clean state hides the unit and replaces the number with a done text.
                cleanValueView.setStatus(CleanValueView.CleanStatus.STATUS_NO_CLEAN);
                tv_unit.setVisibility(View.GONE);
                tv_major_size.setTextColor(getResources().getColor(R.color.color_2494bc));
                tv_finish_hint.setText("手机很干净");
                tv_major_size.setText("已清理");
                tv_go_cleanup.setBackgroundResource(R.drawable.shape_cornner_normal_selector);
            }
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isCreated) {
            return;
        }

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }
}
