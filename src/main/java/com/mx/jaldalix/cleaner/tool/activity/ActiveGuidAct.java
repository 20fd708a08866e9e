/*
 * Shows a full-screen guide layout, choosing one variant when RomUtil reports a Vivo ROM and a
 * default one otherwise. It opens and closes without a transition animation and closes on the
 * first touch.
 */
package com.mx.jaldalix.cleaner.tool.activity;

import android.os.Bundle;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.mx.jaldalix.cleaner.R;
import com.zbcc.ads.utils.RomUtil;

public class ActiveGuidAct extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);

        if (RomUtil.isVivo()) {
            setContentView(R.layout.ac_active_guid);
        } else {
            setContentView(R.layout.ac_active_default_guid);
        }

        initView();
    }

    private void initView() {

    }

    @Override
    public void finish() {
        overridePendingTransition(0, 0);
        super.finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch finishes the screen; since super is not called, no child view and no
        // onTouchEvent receives the event.
        finish();
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return false;
    }

}
