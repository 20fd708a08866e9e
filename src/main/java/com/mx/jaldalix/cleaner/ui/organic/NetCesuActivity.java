/*
 * Runs a network speed-test screen. A TrafficMonitor handler samples the device-wide TrafficStats
 * byte counters about every two seconds and pushes per-second rates into the dial and text views,
 * but only while a test is running. Pressing the start button moves through three steps. First
 * refreshCesuStatus marks the test as running. Then, after 1.5 s, ping() and a download thread
 * start. When the download ends or fails, a testDwonload message reaches refreshCesuStatus again,
 * which ends the test a second later. Results from worker threads reach the UI only through
 * messages to `handler`. Native and interstitial ads are loaded at the start of a test and shown
 * at its end.
 */
package com.mx.jaldalix.cleaner.ui.organic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.mx.jaldalix.cleaner.R;
import com.mx.jaldalix.cleaner.stats.EventTracker;
import com.mx.jaldalix.cleaner.net.HttpClient;
import com.mx.jaldalix.cleaner.remote.api.DownloadCallback;
import com.mx.jaldalix.cleaner.listener.DebouncedClickListener;
import com.mx.jaldalix.cleaner.ui.base.IBaseActivity;
import com.mx.jaldalix.cleaner.ui.dialog.CpNativeDialog;
import com.mx.jaldalix.cleaner.utils.AdPlatformNames;
import com.mx.jaldalix.cleaner.utils.ConfigUtil;
import com.mx.jaldalix.cleaner.view.DialProgress;
import com.nete.gromoread.helper.FullVideoAdHelper;
import com.nete.gromoread.helper.NativeAdHelper;
import com.nete.gromoread.listener.FullVideoAdListener;
import com.nete.gromoread.listener.NativeAdListener;

import app.common.util.log.AppLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Screen that measures download and upload throughput and ping latency; its views are looked up in
 * initView, which also starts traffic sampling before any listener is attached.
 */
public class NetCesuActivity extends IBaseActivity {

    /**
     * Ping results kept as display text; they hold the placeholder until ping() parses output, are
     * written on the ping thread, and are read by `handler` when MSG_CESU_RESULT arrives.
     */
    String lost = "- -";
    String avgDelay = "- -";
    String offsetDelay = "- -";
    /**
     * True from the moment a test starts until one second after its download ends; it gates the
     * start button and whether sampled traffic reaches the views.
     */
    boolean cesuStatus = false;

    @BindView(R.id.ad_container)
    FrameLayout ad_container;

    boolean flag = true;
    /**
     * 页面销毁后不再执行测速回调
     */
    boolean excCusuHandler = true;
    //当前下行速度 (Mbps)
    float curSpeed = 0;

    /**
     * Created in tryToStartMonitor; the screen receiver also reaches the monitor through this
     * field to reschedule or cancel samples.
     */
    TrafficMonitor mDataTrafficHandler;

    /**
     * layer状态
     */
    LinearLayout ll_top_panel_layer;
    DialProgress mDialProgress;

    /**
     * 测速按钮
     */
    private TextView tv_start_cesu;
    /**
     * 下载数据和上传数据
     */
    private TextView tv_rx_mb;
    private TextView tv_tx_mb;
    /**
     * 丢包率
     */
    private TextView tv_ping_packet_loss;
    private TextView tv_ping_offset;
    private TextView tv_ping_delay;

    private TextView tv_rx_mbps;

    private ImageView iv_back;

    LinearLayout ll_mbps;

    /**
     * Created only when a test starts with ads enabled; shown when the interstitial fails to show
     * or is closed.
     */
    CpNativeDialog cpNativeDialog;

    /**
     * Both ad helpers are created when a test starts and are destroyed in onDestroy if they exist.
     */
    NativeAdHelper gNativeAdHellper;
    FullVideoAdHelper gFullRewardVideoAdHelper;


    /**
     * 获取流量和速度的方法
     */
    class TrafficMonitor extends android.os.Handler {
        /**
         * Set by screenReceiver; while true a MSG_SAMPLE does nothing and does not reschedule, so
         * sampling stops until the screen turns on again.
         */
        boolean screenOff = false;
        /**
         * Number of registered clients; the screen receiver is registered, and samples keep
         * rescheduling, only while this is above zero.
         */
        int refCount;
        /**
         * Message codes for handleMessage; MSG_CHECK_CLIENT acts like a registration only when no
         * client is registered.
         */
        static final int MSG_SAMPLE = 1;
        static final int MSG_REGISTER_CLIENT = 2;
        static final int MSG_UNREGISTER_CLIENT = 3;
        static final int MSG_CLEAR = 4;
        static final int MSG_CHECK_CLIENT = 5;

        /**
         * Time of the last accepted sample; it moves forward only when sampleSpeed actually takes
         * a sample.
         */
        long lastSampleTime = 0;

        /**
         * Pair of byte counts, holding either cumulative counter values or per-second rates,
         * depending on which field owns it.
         */
        class TrafficSnapshot {
            long txBytes;
            long rxBytes;

            TrafficSnapshot() {
                txBytes = 0;
                rxBytes = 0;
            }

            void copyFrom(TrafficSnapshot snap) {
                txBytes = snap.txBytes;
                rxBytes = snap.rxBytes;
            }
        }

        /**
         * Cumulative counter values read at the last accepted sample; each new sample is measured
         * against them.
         */
        TrafficSnapshot totals = new TrafficSnapshot();

        /**
         * Last rate pushed to the views; sampleSpeed compares against it so that an unchanged rate
         * is not reported again.
         */
        TrafficSnapshot lastReported = new TrafficSnapshot();

        /**
         * Listens for screen on and off while at least one client is registered, so that no
         * sampling happens with the screen off.
         */
        private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // When the screen turns back on with clients present, restart the sample chain one
                // second later; removing pending samples first keeps only one chain running.
                if (action.equals(Intent.ACTION_SCREEN_ON)) {
                    screenOff = false;
                    if (refCount > 0) {
                        NetCesuActivity.this.mDataTrafficHandler.removeMessages(MSG_SAMPLE);
                        Message newmsg = Message.obtain();
                        newmsg.what = MSG_SAMPLE;
                        NetCesuActivity.this.mDataTrafficHandler.sendMessageDelayed(
                                newmsg, 1000);
                    }
                } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                    // Stop sampling and push zero rates so the views do not keep showing the last
                    // speed while nothing is measured.
                    screenOff = true;
                    NetCesuActivity.this.mDataTrafficHandler.removeMessages(MSG_SAMPLE);
                    clearAndReport();
                }
            }
        };

        /**
         * Zeroes the last reported rate and pushes those zeros to the views.
         */
        private void clearAndReport() {
            lastReported.txBytes = 0;
            lastReported.rxBytes = 0;
            reportTraffic(lastReported);
        }

        /**
         * Zeroes the last reported rate without updating the views, so the next real sample always
         * counts as a change.
         */
        private void resetLastReported() {
            lastReported.txBytes = 0;
            lastReported.rxBytes = 0;
        }

        /**
         * Turns the counter growth since the previous accepted sample into bytes per second and
         * reports it if it changed.
         */
        private void sampleSpeed() {
            long cur = System.currentTimeMillis();
            long diff = cur - lastSampleTime;
            TrafficSnapshot lastTotal = new TrafficSnapshot();
            TrafficSnapshot newval = new TrafficSnapshot();

            // Samples closer than one second apart are dropped, which keeps the time divisor at
            // least 1000 ms and the rate from being skewed by a very short interval.
            if (diff < 1000)
                return;

            lastSampleTime = cur;

            // Keep the previous totals before overwriting them, because the rate is the difference
            // between the two readings.
            lastTotal.copyFrom(totals);

            totals.txBytes = TrafficStats.getTotalTxBytes();
            totals.rxBytes = TrafficStats.getTotalRxBytes();

            // Scaled to one second: 2,000,000 more received bytes over a 2000 ms gap gives
            // 2,000,000 * 1000 / 2000 = 1,000,000 B/s.
            newval.txBytes = (totals.txBytes - lastTotal.txBytes) * 1000 / diff;
            newval.rxBytes = (totals.rxBytes - lastTotal.rxBytes) * 1000 / diff;

            // Only a changed rate is reported, so a steady rate leaves the views untouched.
            if (lastReported.txBytes != newval.txBytes
                    || lastReported.rxBytes != newval.rxBytes) {
                lastReported.txBytes = newval.txBytes;
                lastReported.rxBytes = newval.rxBytes;
                reportTraffic(lastReported);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Runs on the handler's looper, so refCount, the snapshots and the sample chain are
            // changed only there; the receiver also runs its callbacks on the main thread.
            switch (msg.what) {
                // With a client already registered the check does nothing; otherwise it falls
                // through into registration.
                case MSG_CHECK_CLIENT:
                    if (refCount > 0)
                        break;
                    // 没有客户端时按注册处理
                case MSG_REGISTER_CLIENT:
                    // The first client starts monitoring: zero the display, schedule the first
                    // sample two seconds out, and register the screen receiver.
                    if (refCount <= 0) {
                        clearAndReport();

                        // Send a delayed sample message to start the monitoring
                        removeMessages(MSG_SAMPLE);
                        Message newmsg = Message.obtain();
                        newmsg.what = MSG_SAMPLE;
                        sendMessageDelayed(newmsg, 2000);
                        // Normalising to 0 means the increment below leaves exactly one client
                        // after a first registration.
                        refCount = 0;

                        registerScreenReceiver();
                    }
                    refCount++;

                    break;
                case MSG_UNREGISTER_CLIENT:
                    // Only the last unregistration tears down; with no clients this message does
                    // nothing, which is the case when tryToStartMonitor sees a disconnected
                    // network.
                    if (refCount > 0 && --refCount <= 0) {
                        removeMessages(MSG_SAMPLE);
                        clearAndReport();
                        NetCesuActivity.this.unregisterReceiver(screenReceiver);
                        // The queued MSG_CLEAR runs after any messages already waiting, removing
                        // samples and resetting the last rate once more.
                        sendEmptyMessage(MSG_CLEAR);
                    }
                    break;

                // If a client registered again before this message ran, it is dropped and the
                // receiver unregistered; either way sampling stops and the last rate is zeroed
                // silently.
                case MSG_CLEAR:
                    if (refCount > 0) {
                        refCount = 0;
                        NetCesuActivity.this.unregisterReceiver(screenReceiver);
                    }
                    removeMessages(MSG_SAMPLE);
                    resetLastReported();
                    break;
                // Each sample schedules the next one two seconds later while clients exist,
                // forming a self-repeating chain.
                case MSG_SAMPLE:
                    if (screenOff)
                        break;
                    sampleSpeed();
                    if (refCount > 0) {
                        Message newmsg = Message.obtain();
                        newmsg.what = MSG_SAMPLE;
                        sendMessageDelayed(newmsg, 2000);
                    }
            }
        }

        /**
         * Starting the clock here means a sample that comes less than a second after construction
         * is skipped. The counters are read here too, so the first sample measures only the
         * traffic since then.
         */
        TrafficMonitor() {
            lastSampleTime = System.currentTimeMillis();
            totals.txBytes = TrafficStats.getTotalTxBytes();
            totals.rxBytes = TrafficStats.getTotalRxBytes();
        }

        /**
         * Called only from the first-client registration, so each registration here is paired with
         * an unregisterReceiver in the unregister, clear or destroy paths.
         */
        private void registerScreenReceiver() {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            NetCesuActivity.this.registerReceiver(screenReceiver, filter);
        }

        /**
         * Used from onDestroy; it unregisters only when refCount shows the receiver is registered.
         */
        public void unregisterScreenReceiver() {
            // 只有在有客户端时广播接收器才处于注册状态
            if (screenReceiver != null && refCount > 0) {
                // Zeroing refCount also means the next MSG_SAMPLE will not reschedule itself,
                // ending the chain.
                refCount = 0;
                NetCesuActivity.this.unregisterReceiver(screenReceiver);
            }
        }

        /**
         * All rate updates, including the zero reports, pass into upDateTrafficData from the
         * handler's thread.
         */
        void reportTraffic(TrafficSnapshot snapshot) {
            upDateTrafficData(snapshot.txBytes, snapshot.rxBytes);
        }
    }


    /**
     * 流量速度格式化
     */
    private String dataTrafficConvert(long data) {
        // Thresholds mix 1024-based and 1000-based steps: below 1000 bytes per second, raw bytes
        // are shown, for example 512 gives "512B/s".
        int unit = 1 << 10;
        int unitsecond = 1000;
        if (data < unitsecond)
            return data + "B/s";
        // Below 102,400 B/s, the value is shown in K with two decimals, for example 2048 gives
        // "2.00 K/s".
        if (data < (unit * 100)) {
            float size = (float) (data / (unit * 1.0));
            return String.format("%.2f K/s", size);
        }
        // Values up to 1000 << 10 = 1,024,000 B/s are still shown in K, for example 500,000 gives
        // "488.28 K/s".
        if (data < (unitsecond << 10)) {
            float size = (float) (data / (unit * 1.0));
            return String.format("%.2f K/s", size);
        }
        if (data < 0) {
            float size = (float) ((data >> 10) / (unit * 1.0));
            return String.format("%.2f M/s", size);
        } else {
            // From 1,024,000 B/s up, the value is shifted down to KB and then divided by 1024
            // again, for example 2,097,152 gives 2048 / 1024 = "2.0 M/s".
            float size = (float) ((data >> 10) / (unit * 1.0));
            AppLogger.log("test---------data---->" + data);
            return String.format("%.1f M/s", size);
        }
    }


    /**
     * 速度和单位
     *
     * @param dataTraffic 速度 (字节/秒)
     * @param unit        单位 小 参数为kb
     */
    private String dataTrafficConvertToMB(long dataTraffic, String unit) {
        // With unit "kb", bytes are divided by 1024, for example 3072 gives "3.00 Kb/s"; any other
        // unit, including null, divides by 1024 * 1024, so 3,145,728 gives "3.00 Mb/s".
        if (unit != null && unit.equals("kb")) {
            float size = (float) (dataTraffic / (1024 * 1.0));
            return String.format("%.2f Kb/s", size);
        } else {
            float size = (float) (dataTraffic / (1024 * 1.0 * 1024 * 1.0));
            return String.format("%.2f Mb/s", size);
        }
    }


    /**
     * Runs the system ping command on a new thread and parses its text output line by line into
     * lost, avgDelay and offsetDelay, posting a UI refresh after every line read.
     */
    private void ping() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    int minNum = 0;
                    int maxNum = 0;
                    String line;
                    // The -c 4 option sends four echo requests, so readLine blocks until the
                    // command prints more or exits.
                    Process process = Runtime.getRuntime().exec("ping -c 4 speedtest.example");
                    BufferedReader buf = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    while (true) {
                        line = buf.readLine();
                        if (line == null) break;

                        System.out.println("test----->ping result: " + line);
                        // The loss text starts ten characters after "received", which skips
                        // "received, ": in "4 packets transmitted, 4 received, 0% packet loss" it
                        // yields "0%", with the percent sign kept.
                        if (line.contains("packet loss")) {
                            int i = line.indexOf("received");
                            int j = line.indexOf("%");
                            AppLogger.log("test----->丢包率:" + line.substring(i + 10, j + 1));
                            lost = line.substring(i + 10, j + 1);
                        }
                        // The average is the text between the first "/" at or after index 20 and
                        // the next dot: in "rtt min/avg/max/mdev = 10.123/20.456/30.789/5.1 ms"
                        // that is "20", so only the whole milliseconds are kept.
                        if (line.contains("avg")) {
                            int i = line.indexOf("/", 20);
                            int j = line.indexOf(".", i);
                            System.out.println("test----->平均延迟:" + line.substring(i + 1, j));
                            avgDelay = line.substring(i + 1, j);
                        }
                        // The next "/" after the average gives the maximum; the same example line
                        // yields "30", parsed as an int.
                        if (line.contains("max")) {
                            int i = line.indexOf("/", 20);
                            i = line.indexOf("/", i + 1);
                            int j = line.indexOf(".", i);
                            System.out.println("test----->最大延迟:" + line.substring(i + 1, j).trim());
                            String value = line.substring(i + 1, j).trim();
                            if (!TextUtils.isEmpty(value)) {
                                maxNum = Integer.valueOf(value);
                            }
                        }
                        // The minimum starts after the "=" at or after index 20; the same example
                        // yields " 10", which is trimmed and parsed to 10.
                        if (line.contains("min")) {
                            int i = line.indexOf("=", 20);
                            int j = line.indexOf(".", i);
                            System.out.println("test----->最小延迟:" + line.substring(i + 1, j).trim());
                            String value = line.substring(i + 1, j).trim();
                            if (!TextUtils.isEmpty(value)) {
                                minNum = Integer.valueOf(value);
                            }
                        }
                        // Recomputed on every line from the current max and min, both of which
                        // start at 0; the example gives 30 - 10 = "20".
                        offsetDelay = String.valueOf(maxNum - minNum);

                        // A refresh is posted for every output line, not only for the summary, so
                        // the views show whatever has been parsed so far.
                        Message message = new Message();
                        message.what = MSG_CESU_RESULT;
                        handler.sendMessage(message);

                    }
                    // The reader is closed and the process destroyed only after the output ends;
                    // an IOException is just logged, and the fields keep their earlier values.
                    buf.close();
                    process.destroy();

                } catch (IOException e) {
                    e.printStackTrace();
                    System.out.println("test----->IOException:" + e.getMessage());
                }
            }
        }).start();
    }

    boolean handlerExec = true;

    /**
     * 下载测试速度
     */
    class SpeedTestThread extends Thread {
        /**
         * Starts the test download; both the error callback and the body handler finish by sending
         * testDwonload, so the test ends whether the transfer succeeds or fails.
         */
        @Override
        public void run() {
            HttpClient.getInstance().download
                    ("http://gdown.baidu.com/data/wisegame/2d779944641e6e6f/3e8f2d779944641e6e6fd8e69e4bf7b2.apk", new DownloadCallback() {


                        @Override
                        public void onError() {
                            // A failed request still ends the test through refreshCesuStatus, with
                            // whatever traffic was sampled so far.
                            Message message = new Message();
                            message.what = testDwonload;
                            handler.sendMessage(message);
                        }

                        @Override
                        public void onResponse(ResponseBody body) {

                            AppLogger.log("test-----onBody-->");
                            // The body is read in full inside the callback, so the time spent here
                            // is the traffic that the monitor samples.
                            testNetFile(body);

                        }
                    });
        }
    }


    /**
     * Streams the response into a file in the app's data directory with a 2 KB buffer. The bytes
     * matter only as network load; progress is just logged.
     */
    public void testNetFile(ResponseBody body) {

        int len = 0;
        InputStream is = null;
        FileOutputStream fos = null;
        //创建byte[] 大小是2k
        byte[] buffer = new byte[2048];
        //已经读取的长度
        long curLength = 0;
        //总长度
        long totalLength = 0;
        //当前进度
        int progress;
        // The parent of the cache directory is the app's own data directory; it is created if
        // missing.
        File rootFile = new File(getCacheDir().getParent());
        if (!rootFile.exists()) {
            rootFile.mkdirs();
        }
        //保存的路径
        final File file = new File(rootFile, "destFileName");
        // The file name is fixed, so each test overwrites the previous download.
        try {
            is = body.byteStream();
            //获取文件总长度
            totalLength = body.contentLength();
            // Opening the stream truncates any earlier file of the same name.
            fos = new FileOutputStream(file);
            AppLogger.log("test-----Download path->" + file.getAbsolutePath());
            //循环读取流
            while ((len = is.read(buffer)) != -1) {
                //写入到文件中
                fos.write(buffer, 0, len);
                //叠加当前下载的总长度
                curLength += len;
                //当前的下载的进度
                progress = (int) (curLength * 1.0F / totalLength * 100.0F);
                // Progress is a percentage of contentLength, for example 1,048,576 of 4,194,304
                // bytes gives 25; contentLength is -1 when the length is unknown.
                AppLogger.log("test-----onDownloading->" + progress);
            }
            //刷入磁盘
            fos.flush();
            // Sent only after all bytes are written and flushed, so the end of the test follows
            // the end of the transfer.
            Message message = new Message();
            message.what = testDwonload;
            handler.sendMessage(message);
        } catch (Exception e) {
            // 下载失败时同样结束测速
            Message message = new Message();
            message.what = testDwonload;
            handler.sendMessage(message);
        } finally {

            // Both streams are closed whichever path was taken, and errors while closing are
            // ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Must differ from MSG_CESU_RESULT, because `handler` switches on these two values.
     */
    final int testDwonload = 1;

    /**
     * 更新下载速度 下载速度
     * @param txTraffic tx上传数据大小
     * @param rxTraffic rx 实际传输数据的大小
     */
    void upDateTrafficData(long txTraffic, long rxTraffic) {
        // Rate reports can come in before initView has found the views; this guard skips them.
        if (tv_rx_mb == null) {
            return;
        }
        // Outside a running test the samples are dropped, so the views keep their last or reset
        // text.
        if (cesuStatus) {
            tv_tx_mb.setText(dataTrafficConvertToMB(txTraffic, "kb"));
            tv_rx_mb.setText(dataTrafficConvertToMB(rxTraffic, ""));
            int unit = 1 << 10;
            // Received bytes per second are turned into megabits: 1,310,720 B/s shifts to 1280,
            // divides by 1024 to 1.25, and times 8 gives 10.0, which is shown as 10.
            float speed = (float) ((rxTraffic >> 10) / (unit * 1.0) * 8);
            curSpeed = speed;
            mDialProgress.setValue(speed);
            int mbps = (int) speed;
            // Below one whole unit the cast gives 0, and a string resource is shown instead of the
            // digit.
            if (mbps == 0) {
                tv_rx_mbps.setText(getString(2131755044));
            } else {
                tv_rx_mbps.setText(String.valueOf(mbps));
            }
        }
    }


    /**
     * Creates the monitor and registers one client only if an active network is connected. Without
     * a network the monitor exists but never samples, and any exception is swallowed.
     */
    private void tryToStartMonitor() {
        try {
            mDataTrafficHandler = new TrafficMonitor();
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // With no active network at all, no message is sent.
            if (networkInfo != null) {
                mDataTrafficHandler.sendEmptyMessage(networkInfo.isConnected() ? TrafficMonitor.MSG_REGISTER_CLIENT : TrafficMonitor.MSG_UNREGISTER_CLIENT);
            }
        } catch (Exception e) {
        }

    }


    /**
     * The views must be assigned here before initListener and upDateTrafficData use them;
     * monitoring starts as soon as the views are found.
     */
    @Override
    protected void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setBackgroundResource(2131230906);

        tv_rx_mb = findViewById(R.id.tv_rx_mb);
        tv_tx_mb = findViewById(R.id.tv_tx_mb);
        tv_rx_mbps = findViewById(R.id.tv_rx_mbps);

        ll_top_panel_layer = findViewById(R.id.ll_top_panel_layer);

        mDialProgress = findViewById(R.id.mDialProgress);

        //开始按钮
        tv_start_cesu = findViewById(R.id.tv_start_cesu);

        tv_ping_packet_loss = findViewById(R.id.tv_ping_packet_loss);
        tv_ping_offset = findViewById(R.id.tv_ping_offset);

        tv_ping_delay = findViewById(R.id.tv_ping_delay);

        ll_mbps = findViewById(R.id.ll_mbps);

        //开始数据监测
        tryToStartMonitor();


    }


    /**
     * Loads a native ad into the given container. Show and click events are tracked under position
     * "25", and a click also closes the screen.
     */
    public void load(Activity activity, String unitId, FrameLayout container, int layoutId) {

        gNativeAdHellper = new NativeAdHelper();
        gNativeAdHellper.loadAd(activity, unitId, container, layoutId, new NativeAdListener() {
            @Override
            public void onAdLoaded(List<TTNativeAd> ads) {
            }

            @Override
            public void onAdLoadedFial(AdError adError) {
                // If the ad fails to load, its container is hidden and the button text is reset.
                container.setVisibility(View.GONE);
                tv_start_cesu.setText("开始");
            }

            @Override
            public void onAdShow() {

                // Tracking needs the loaded ad for platform, unit and price fields, so it is
                // skipped when the ad is not there.
                if (gNativeAdHellper != null && gNativeAdHellper.getAd() != null) {
                    EventTracker.trackAdEvent(NetCesuActivity.this,
                            "ad_show_page",
                            "",
                            "25",
                            unitId,
                            "",
                            AdPlatformNames.getPlatformName(gNativeAdHellper.getAd().getAdNetworkPlatformId()),
                            gNativeAdHellper.getAd().getAdNetworkRitId(),
                            "1",
                            gNativeAdHellper.getAd().getPreEcpm());
                }

            }

            @Override
            public void onAdClick() {
                if (gNativeAdHellper != null && gNativeAdHellper.getAd() != null) {
                    EventTracker.trackAdEvent(NetCesuActivity.this,
                            "ad_click_action",
                            "",
                            "25",
                            unitId,
                            "",
                            AdPlatformNames.getPlatformName(gNativeAdHellper.getAd().getAdNetworkPlatformId()),
                            gNativeAdHellper.getAd().getAdNetworkRitId(),
                            "1",
                            gNativeAdHellper.getAd().getPreEcpm());
                }
                // Clicking the native ad leaves this screen after the click is tracked.
                finish();
            }

            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void onVideoResume() {

            }

            @Override
            public void onVideoCompleted() {

            }

            @Override
            public void onVideoError(AdError adError) {

            }
        });
    }


    /**
     * Code for a ping result refresh; it must differ from testDwonload.
     */
    final int MSG_CESU_RESULT = 0;

    /**
     * Uses the looper of the thread that creates the activity; the ping thread and the download
     * callbacks post here so that views are touched only on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 处理收到的消息并改变UI
                case MSG_CESU_RESULT:
                    tv_ping_delay.setText(avgDelay);
                    tv_ping_offset.setText(offsetDelay);
                    tv_ping_packet_loss.setText(lost);
                    break;
                // End of the download, whether it succeeded or failed; refreshCesuStatus sees
                // cesuStatus still true and takes its closing branch.
                case testDwonload:
                    refreshCesuStatus();
                    break;
            }
        }
    };

    /**
     * Toggles on cesuStatus. The first call starts a test: it zeroes the dial, marks the test
     * running and, with ads enabled, prepares the dialog and both ads. The call after the download
     * ends closes the test.
     */
    private void refreshCesuStatus() {
        if (!cesuStatus) {
            mDialProgress.setValue(0);
            cesuStatus = true;
            tv_start_cesu.setText("测速中");
            if (ConfigUtil.isAdEnabled()) {
                cpNativeDialog = new CpNativeDialog(this);
                load(this, "YOUR_NATIVE_AD_ID", ad_container, 2131492938);
                preLoadAds(this, "", "26");
            }
        } else {
            // The closing step waits one more second so the monitor can report the last traffic
            // before cesuStatus turns false and stops updates.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skipped after onDestroy so that views and ads of a finished screen are not
                    // touched.
                    if (excCusuHandler) {
                        cesuStatus = false;
                        // With ads enabled, the dial and the button panel are hidden, and the
                        // native ad container and the interstitial take their place.
                        if (ConfigUtil.isAdEnabled()) {
                            mDialProgress.setWillNotDraw(true);
                            tv_start_cesu.setText("测速完成");
                            ll_top_panel_layer.setVisibility(View.GONE);
                            tv_start_cesu.setVisibility(View.GONE);
                            ad_container.setVisibility(View.VISIBLE);
                            showInterstitial(NetCesuActivity.this, "", "26");
                        } else {
                            // Without ads, the button returns to its start label and another test
                            // can be run.
                            tv_start_cesu.setText("开始");
                        }
                    }
                }
            }, 1000);
        }

    }


    @Override
    protected void initData() {
    }

    /**
     * Puts all six result views back to the same placeholder string resource before a new test.
     */
    private void reset() {
        tv_tx_mb.setText(getString(2131755044));
        tv_rx_mb.setText(getString(2131755044));
        tv_ping_delay.setText(getString(2131755044));
        tv_ping_offset.setText(getString(2131755044));
        tv_ping_packet_loss.setText(getString(2131755044));
        tv_rx_mbps.setText(getString(2131755044));
    }


    /**
     * Clearing excCusuHandler turns the pending delayed runnables, which start or finish a test,
     * into no-ops. The screen receiver and ad helpers are released if they were created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handlerExec = false;
        excCusuHandler = false;
        flag = false;
        // Unregisters the screen receiver only if a client was registered, which avoids
        // unregistering a receiver that was never registered.
        if (mDataTrafficHandler != null) {
            mDataTrafficHandler.unregisterScreenReceiver();
        }
        if (gNativeAdHellper != null) {
            gNativeAdHellper.destroy();
        }
        if (gFullRewardVideoAdHelper != null) {
            gFullRewardVideoAdHelper.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return 2131492905;
    }

    /**
     * Back button closes the screen, taps on the dial are consumed without action, and the start
     * button runs the test.
     */
    @Override
    protected void initListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mDialProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        tv_start_cesu.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View view) {
                // Taps during a running test are ignored, because refreshCesuStatus sets
                // cesuStatus to true straight away.
                if (!cesuStatus) {
                    reset();
                    refreshCesuStatus();
                    // Ping, the event and the download start 1.5 s after the UI switches to the
                    // testing state, and only if the screen still exists.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (excCusuHandler) {
                                ping();
                                EventTracker.trackEvent(NetCesuActivity.this, "cesu_action", "", "");
                                new SpeedTestThread().start();
                            }
                        }
                    }, 1500);
                }
            }
        });
    }


    /**
     * Creates the interstitial helper with auto-show off, so the ad waits for showInterstitial at
     * the end of the test. Show and click events are tracked with the given position.
     */
    public void preLoadAds(Activity activity, String token, String position) {
        gFullRewardVideoAdHelper = new FullVideoAdHelper();
        gFullRewardVideoAdHelper.setAutoShow(false);
        gFullRewardVideoAdHelper.loadAd(activity, "YOUR_INTERSTITIAL_AD_ID", new FullVideoAdListener() {
            @Override
            public void onFullVideoLoadFail(AdError adError) {
            }

            @Override
            public void onFullVideoAdLoad() {
            }

            @Override
            public void onFullVideoCached() {
            }

            @Override
            public void onFullVideoAdShow() {
                if (gFullRewardVideoAdHelper != null && gFullRewardVideoAdHelper.getAd() != null) {
                    EventTracker.trackAdEvent(activity,
                            "ad_show_page",
                            "",
                            position,
                            "YOUR_INTERSTITIAL_AD_ID",
                            "",
                            AdPlatformNames.getPlatformName(gFullRewardVideoAdHelper.getAd().getAdNetworkPlatformId()),
                            gFullRewardVideoAdHelper.getAd().getAdNetworkRitId(),
                            "1",
                            gFullRewardVideoAdHelper.getAd().getPreEcpm());
                }
            }

            @Override
            public void onFullVideoAdShowFail(AdError adError) {
            }

            @Override
            public void onFullVideoAdClick() {
                if (gFullRewardVideoAdHelper != null && gFullRewardVideoAdHelper.getAd() != null) {
                    EventTracker.trackAdEvent(activity,
                            "ad_click_action",
                            "",
                            position,
                            "YOUR_INTERSTITIAL_AD_ID",
                            "",
                            AdPlatformNames.getPlatformName(gFullRewardVideoAdHelper.getAd().getAdNetworkPlatformId()),
                            gFullRewardVideoAdHelper.getAd().getAdNetworkRitId(),
                            "1",
                            gFullRewardVideoAdHelper.getAd().getPreEcpm());
                }
            }

            @Override
            public void onFullVideoAdClosed() {
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onSkippedVideo() {
            }

            @Override
            public void onVideoError() {
            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
            }
        });
    }


    /**
     * Shows the preloaded interstitial if it is loaded and ready, and otherwise turns the helper's
     * auto-show flag on instead. Nothing happens if no test has created the helper.
     */
    public void showInterstitial(Activity activity, String token, String position) {
        if (gFullRewardVideoAdHelper != null) {
            GMInterstitialFullAd interstitialFullAd = gFullRewardVideoAdHelper.getAd();
            // The ready check runs only on a loaded, non-null ad; failing either check falls back
            // to auto-show.
            if (gFullRewardVideoAdHelper.isLoaded() && interstitialFullAd != null) {
                if (interstitialFullAd.isReady()) {
                    interstitialFullAd.setAdInterstitialFullListener(new GMInterstitialFullAdListener() {
                        @Override
                        public void onInterstitialFullShow() {
                            if (gFullRewardVideoAdHelper != null && gFullRewardVideoAdHelper.getAd() != null) {
                                EventTracker.trackAdEvent(activity,
                                        "ad_show_page",
                                        "",
                                        position,
                                        "YOUR_INTERSTITIAL_AD_ID",
                                        "",
                                        AdPlatformNames.getPlatformName(gFullRewardVideoAdHelper.getAd().getAdNetworkPlatformId()),
                                        gFullRewardVideoAdHelper.getAd().getAdNetworkRitId(),
                                        "1",
                                        gFullRewardVideoAdHelper.getAd().getPreEcpm());
                            }

                        }

                        @Override
                        public void onInterstitialFullShowFail(@NonNull AdError adError) {
                            // If the interstitial cannot be shown, the native dialog is offered
                            // instead, when one was created.
                            if (cpNativeDialog != null) {
                                cpNativeDialog.show(getSupportFragmentManager(), "cpNativeDialog");
                            }
                        }

                        @Override
                        public void onInterstitialFullClick() {
                            if (gFullRewardVideoAdHelper != null && gFullRewardVideoAdHelper.getAd() != null) {
                                EventTracker.trackAdEvent(activity,
                                        "ad_click_action",
                                        "",
                                        position,
                                        "YOUR_INTERSTITIAL_AD_ID",
                                        "",
                                        AdPlatformNames.getPlatformName(gFullRewardVideoAdHelper.getAd().getAdNetworkPlatformId()),
                                        gFullRewardVideoAdHelper.getAd().getAdNetworkRitId(),
                                        "1",
                                        gFullRewardVideoAdHelper.getAd().getPreEcpm());
                            }
                        }

                        @Override
                        public void onInterstitialFullClosed() {
                            // Closing the interstitial also leads to the native dialog.
                            if (cpNativeDialog != null) {
                                cpNativeDialog.show(getSupportFragmentManager(), "cpNativeDialog");
                            }
                        }


                        @Override
                        public void onAdOpened() {

                        }


                        @Override
                        public void onVideoComplete() {
                        }

                        @Override
                        public void onSkippedVideo() {
                        }

                        @Override
                        public void onVideoError() {
                        }

                        @Override
                        public void onAdLeftApplication() {
                        }

                        @Override
                        public void onRewardVerify(@NonNull RewardItem rewardItem) {
                        }
                    });
                    // The listener is set before showAd so that the show, click and close
                    // callbacks of this display are received.
                    interstitialFullAd.showAd(activity);
                } else {
                    // Loaded but not ready: auto-show is turned on instead of showing now.
                    gFullRewardVideoAdHelper.setAutoShow(true);
                }
            } else {
                gFullRewardVideoAdHelper.setAutoShow(true);
            }
        }
    }
}
