/*
 * A trampoline with no UI of its own reads doaction, opens CpuJwAnimActivity or MainActivity, and
 * finishes at once.
 */
package com.mx.jaldalix.cleaner.ui;

import android.os.Bundle;

import com.mx.jaldalix.cleaner.R;
import com.mx.jaldalix.cleaner.ui.base.IBaseActivity;
import com.mx.jaldalix.cleaner.ui.organic.MainActivity;

public class MainAct extends IBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.act_main;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The pop-ups name a run in "doaction": open it, or the main screen for any other value.
        String doaction = getIntent().getStringExtra("doaction");
        Bundle bundle = new Bundle();
        // Maps "phone_speedup" to 1, "battery_major" to 2, "junk_cleanup" to 3 and anything else,
        // null included, to 0; e.g. "freewifi_connect" yields 0 and goes to MainActivity with
        // doaction passed along.
        int type = "phone_speedup".equals(doaction) ? 1 : "battery_major".equals(doaction) ? 2
                : "junk_cleanup".equals(doaction) ? 3 : 0;
        if (type > 0) {
            bundle.putInt("type", type);
            startActivity(CpuJwAnimActivity.class, bundle);
        } else {
            bundle.putString("doaction", doaction);
            startActivity(MainActivity.class, bundle);
        }
        // Finishing here keeps the trampoline out of the back stack.
        finish();
    }

}
