/*
 * Turns the model16 switch of a fetched CommonConfig into three stored preferences: a boolean
 * under pb_key, a long under startpb_key and an int under endpb_key. A config missing at any
 * level, the hc flag, or an unrecognised range value writes the fallback start of 1500000 and day
 * count of 8. Only the hc flag pairs those fallbacks with true. Range values 1, 2 and 3 copy htime
 * and sday from the config instead.
 */
package com.mx.jaldalix.cleaner.ui.switches;

import android.content.Context;

import com.cytalia.uicommon.prefs.SpUtils;
import com.cytalia.uicommon.netearn.entity.CommonConfig;
import com.mx.jaldalix.cleaner.utils.AdPlatformNames;
import app.common.util.log.AppLogger;

/**
 * 根据配置保存 pb 开关、开始时间和天数，最多写入 30 次
 */
public class PbSwitchConfig {



    public static void applyConfig(Context context, CommonConfig commonConfig) {
        // The check is cacheCount > 30, so counts 0 through 30 pass. At 30 the config is applied
        // and 31 is stored, and every later call returns without writing.
        int cacheCount = SpUtils.get(context,"cache_key", 0);
        if(cacheCount>30){
            return;
        }

        AppLogger.log("是否买量用户："+AdPlatformNames.getChannel(context)+"_"+AdPlatformNames.getVersion(context));

        if (commonConfig ==null ||
                commonConfig.getData() ==null ||
                commonConfig.getData().getSwitchs() == null ||
                commonConfig.getData().getSwitchs().getModel16() ==null ){

            // A missing config writes the fallback values without incrementing the counter, so it
            // never uses up the limit.
            SpUtils.put(context,"pb_key",false);
            SpUtils.put(context,"startpb_key",1500000L);
            SpUtils.put(context,"endpb_key",8);
            return;
        }

        // Incremented before branching, so every call that reaches here counts, including calls
        // that end in the final fallback branch.
        SpUtils.put(context,"cache_key", cacheCount+1);



        if (commonConfig.getData().getSwitchs().getModel16().isHc()){
            SpUtils.put(context,"pb_key",true);
            SpUtils.put(context,"startpb_key",1500000L);
            SpUtils.put(context,"endpb_key",8);
        }else {
            // Range "1" keeps the switch off and range "2" turns it on. Both copy htime as a long
            // and sday as an int from the config.
            if (commonConfig.getData().getSwitchs().getModel16().getZhanshifanwei().equals("1")){
                SpUtils.put(context,"pb_key",false);
                SpUtils.put(context,"startpb_key",Long.valueOf(commonConfig.getData().getSwitchs().getModel16().getHtime()).longValue());
                SpUtils.put(context,"endpb_key",Integer.valueOf(commonConfig.getData().getSwitchs().getModel16().getSday()).intValue());

            } else if (commonConfig.getData().getSwitchs().getModel16().getZhanshifanwei().equals("2")) {
                SpUtils.put(context,"pb_key",true);
                SpUtils.put(context,"startpb_key",Long.valueOf(commonConfig.getData().getSwitchs().getModel16().getHtime()).longValue());
                SpUtils.put(context,"endpb_key",Integer.valueOf(commonConfig.getData().getSwitchs().getModel16().getSday()).intValue());
            }else if(commonConfig.getData().getSwitchs().getModel16().getZhanshifanwei().equals("3")) {
                // Range "3" turns the switch on only when the channel is an empty string and the
                // version is anything other than "1", and otherwise leaves it off. Both outcomes
                // store the config's htime and sday.
                if ("".equals(AdPlatformNames.getChannel(context)) && !"1".equals(AdPlatformNames.getVersion(context))){
                    SpUtils.put(context,"pb_key",true);
                    SpUtils.put(context,"startpb_key",Long.valueOf(commonConfig.getData().getSwitchs().getModel16().getHtime()).longValue());
                    SpUtils.put(context,"endpb_key",Integer.valueOf(commonConfig.getData().getSwitchs().getModel16().getSday()).intValue());
                }else {

                    SpUtils.put(context,"pb_key",false);
                    SpUtils.put(context,"startpb_key",Long.valueOf(commonConfig.getData().getSwitchs().getModel16().getHtime()).longValue());
                    SpUtils.put(context,"endpb_key",Integer.valueOf(commonConfig.getData().getSwitchs().getModel16().getSday()).intValue());
                }

            }else {
                // Any other range value writes the same off state and fallback values as a missing
                // config.
                SpUtils.put(context,"pb_key",false);
                SpUtils.put(context,"startpb_key",1500000L);
                SpUtils.put(context,"endpb_key",8);
            }
        }

    }
}
