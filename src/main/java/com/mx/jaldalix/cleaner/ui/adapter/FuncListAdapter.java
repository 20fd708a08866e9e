/*
 * Drives a fixed four-tile home grid of cleaning functions, each tile set to span 2 in a
 * twowayview staggered grid at 65dp tall. Binding fills the icon, title and value line by
 * position, and shows a Lottie guide on the tile whose position matches a counter stored through
 * SpUtils. Clicking a tile advances that counter when it points at the clicked tile, so the guide
 * moves to the next tile on the following bind. The click then opens CpuJwAnimActivity with a type
 * code chosen by position.
 */
package com.mx.jaldalix.cleaner.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.cytalia.uicommon.prefs.SpUtils;
import com.cytalia.uicommon.util.DeviceUtil;
import com.mx.jaldalix.cleaner.R;
import com.mx.jaldalix.cleaner.ui.CpuJwAnimActivity;
import com.mx.jaldalix.cleaner.ui.MainAct;
import com.mx.jaldalix.cleaner.utils.ConfigUtil;
import com.mx.jaldalix.cleaner.utils.DateUtils;
import com.mx.jaldalix.cleaner.utils.JunkSizeUtil;

import java.util.Random;

import org.lucasr.twowayview.widget.StaggeredGridLayoutManager;

import app.common.util.log.AppLogger;

public class FuncListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for SpUtils reads and writes, for the dp conversion in setItemSpan, and for
     * startActivity in openFunction.
     */
    private Context context;


    public FuncListAdapter(Context context) {
        this.context = context;
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every position uses the same layout and holder, and viewType is ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hf_inspect_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        AppLogger.log("绘制");


        // Layout params are set on every bind, so recycled views also get the span-2, 65dp size.
        setItemSpan(holder, position);
        MyHolder myHolder = (MyHolder) holder;

        // The guide counter key is the DateUtils period prefix plus a fixed suffix. A prefix with
        // no stored value reads 0, so the guide starts on the first tile. Values of 4 and up match
        // no tile, which hides the guide everywhere.
        int sz_guied_index = SpUtils.get(context, DateUtils.getPeriodPrefix(DateUtils.PeriodType.ONLY_DAY) + "homepage_sz_guide_index", 0);

        if (sz_guied_index == position) {
            myHolder.lt_sz.setVisibility(View.VISIBLE);

        } else {
            // INVISIBLE rather than GONE keeps the animation's space in the layout, so tile
            // contents do not shift when the guide moves.
            myHolder.lt_sz.setVisibility(View.INVISIBLE);
        }


        if (position == 0) {
            myHolder.tab_icon.setImageResource(R.drawable.ic_hf1);
            myHolder.use_name.setText("手机加速");
            // The value is random rather than measured and is redrawn on each bind. nextInt(15)+50
            // gives 50 to 64, so the text reads 占用50% through 占用64%. The number is also kept as
            // the view's tag.
            int crr_value = new Random().nextInt(15) + 50;
            myHolder.crr_value.setText("占用" + crr_value + "%");
            myHolder.crr_value.setTag(crr_value);
            myHolder.rl_item.setBackgroundResource(R.drawable.shape_big_8);
        } else if (position == 1) {
            myHolder.tab_icon.setImageResource(R.drawable.ic_hf2);
            myHolder.use_name.setText("手机降温");
            // nextInt(5)+5 yields 5 to 9, and a new value is drawn whenever the tile rebinds.
            int crr_value = new Random().nextInt(5) + 5;
            myHolder.crr_value.setText("可降温" + crr_value + "℃");
            myHolder.crr_value.setTag(crr_value);
            myHolder.rl_item.setBackgroundResource(R.drawable.shape_big_8);
        } else if (position == 2) {
            myHolder.tab_icon.setImageResource(R.drawable.ic_dl);
            myHolder.use_name.setText("电量优化");
            // Same 5 to 9 range as the cooling tile.
            int crr_value = new Random().nextInt(5) + 5;
            myHolder.crr_value.setText("可优化" + crr_value + "%");
            myHolder.crr_value.setTag(crr_value);
            myHolder.rl_item.setBackgroundResource(R.drawable.shape_big_8);
        } else if (position == 3) {
            myHolder.use_name.setText("微信专清");
            long last_wechat_cleanup_time = SpUtils.get(context, "wechat_cleanup_last_time", 0L);
            // 1000*60*5 is 300000 ms. If more than five minutes have passed since the stored
            // cleanup time, extraSize is added to junkSize. With no stored time, the default 0
            // makes the difference the full current epoch time, so the larger total shows.
            if (System.currentTimeMillis() - last_wechat_cleanup_time > 1000 * 60 * 5) {
                myHolder.crr_value.setText("可清" + JunkSizeUtil.formatSize(JunkSizeUtil.junkSize + JunkSizeUtil.extraSize));
            } else {
                myHolder.crr_value.setText("可清" + JunkSizeUtil.formatSize(JunkSizeUtil.junkSize));
            }

            // The icon reflects the unlock state reported by isUnLocker.
            if (isUnLocker()) {
                myHolder.tab_icon.setImageResource(R.drawable.ic_hf4);
            } else {
                myHolder.tab_icon.setImageResource(R.drawable.ic_hf3);
            }

            myHolder.rl_item.setBackgroundResource(R.drawable.shape_red);
        }
        // A new listener is attached on each bind and captures the bound position, which
        // openFunction then receives.
        myHolder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFunction(position);

            }
        });
    }


    @Override
    public int getItemCount() {
        // Fixed at four, matching the four positions handled in onBindViewHolder and openFunction.
        return 4;
    }


    /**
     * Holds the views of hf_inspect_item, looked up once per inflated view so binds avoid repeated
     * findViewById calls.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        public ImageView tab_icon;
        public TextView use_name;
        public TextView crr_value, tv_major;
        public RelativeLayout rl_item;
        public LottieAnimationView lt_sz;

        public MyHolder(View itemView) {
            super(itemView);
            rl_item = itemView.findViewById(R.id.rl_item);
            tab_icon = itemView.findViewById(R.id.imgIcon);
            use_name = itemView.findViewById(R.id.tvName);
            crr_value = itemView.findViewById(R.id.tvDesc);
            tv_major = itemView.findViewById(R.id.tv_major);
            lt_sz = itemView.findViewById(R.id.lt_sz);
        }
    }

    /**
     * 设置item 布局属性。
     */
    private void setItemSpan(RecyclerView.ViewHolder holder, int position) {
        View itemView = holder.itemView;
        // The cast only holds when the RecyclerView uses the twowayview
        // StaggeredGridLayoutManager. Params from another layout manager would throw
        // ClassCastException here.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
        // 65dp is converted to pixels for the device, and every tile gets the same height and
        // span, so all four share one size.
        layoutParams.height = DeviceUtil.dp2px(context, 65.0);
        layoutParams.span = 2;
        itemView.setLayoutParams(layoutParams);
    }



    /**
     * Returns true whenever ConfigUtil reports that no unlock is required. Otherwise it reads the
     * stored unlock flag, which defaults to false when never written.
     */
    private boolean isUnLocker() {
        boolean isUnLocked = true;
        if (ConfigUtil.isUnlockRequired()) {
            isUnLocked = SpUtils.get(context, "sp_wechat_cleanup_unlock", false);
        }
        return isUnLocked;
    }

    private void openFunction(int position) {
        // Each branch advances the guide counter only when it currently points at this tile, so
        // taps on other tiles and repeat taps leave it unchanged. For example, with the counter at
        // 0, tapping tile 0 stores 1, and the guide shows on tile 1 at the next bind.
        if (position == 0) {
            int sz_guied_int = SpUtils.get(context, DateUtils.getPeriodPrefix(DateUtils.PeriodType.ONLY_DAY) + "homepage_sz_guide_index", 0);
            if (sz_guied_int == 0) {
                SpUtils.put(context, DateUtils.getPeriodPrefix(DateUtils.PeriodType.ONLY_DAY) + "homepage_sz_guide_index", sz_guied_int + 1);
            }

            Intent intent = new Intent(context, CpuJwAnimActivity.class);
            Bundle bundle = new Bundle();
            // Type codes sent to CpuJwAnimActivity differ from positions: position 0 sends 1,
            // position 1 sends 0, position 2 sends 2 and position 3 sends 4.
            bundle.putInt("type", 1);
            intent.putExtras(bundle);
            context.startActivity(intent);

        } else if (position == 1) {

            int sz_guied_int = SpUtils.get(context, DateUtils.getPeriodPrefix(DateUtils.PeriodType.ONLY_DAY) + "homepage_sz_guide_index", 0);
            if (sz_guied_int == 1) {
                SpUtils.put(context, DateUtils.getPeriodPrefix(DateUtils.PeriodType.ONLY_DAY) + "homepage_sz_guide_index", sz_guied_int + 1);
            }


            Intent intent = new Intent(context, CpuJwAnimActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("type", 0);
            intent.putExtras(bundle);
            context.startActivity(intent);


        } else if (position == 2) {

            int sz_guied_int = SpUtils.get(context, DateUtils.getPeriodPrefix(DateUtils.PeriodType.ONLY_DAY) + "homepage_sz_guide_index", 0);
            if (sz_guied_int == 2) {
                SpUtils.put(context, DateUtils.getPeriodPrefix(DateUtils.PeriodType.ONLY_DAY) + "homepage_sz_guide_index", sz_guied_int + 1);
            }


            Intent intent = new Intent(context, CpuJwAnimActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("type", 2);
            intent.putExtras(bundle);
            context.startActivity(intent);

        } else if (position == 3) {


            // For this tile the counter advances only while unlocked, but the activity is started
            // in either case.
            if (isUnLocker()) {
                int sz_guied_int = SpUtils.get(context, DateUtils.getPeriodPrefix(DateUtils.PeriodType.ONLY_DAY) + "homepage_sz_guide_index", 0);
                if (sz_guied_int == 3) {
                    SpUtils.put(context, DateUtils.getPeriodPrefix(DateUtils.PeriodType.ONLY_DAY) + "homepage_sz_guide_index", sz_guied_int + 1);
                }
            } else {
                if (context instanceof MainAct) {

                } else {

                }

            }

            Intent intent = new Intent(context, CpuJwAnimActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("type", 4);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }
}
