/*
 * Shows a non-cancelable prompt to connect to one network again. The SSID given at construction is
 * handed to the registered listener when the connect row is tapped, and the close icon only
 * dismisses the dialog. If no listener is set, connect taps do nothing.
 */
package com.mx.jaldalix.cleaner.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cytalia.uicommon.base.BaseDialogFragment;
import com.mx.jaldalix.cleaner.R;

/**
 * 再次解锁
 */
public class AgainUnlcokFreewifiDialog extends BaseDialogFragment {

    private ConnectClickListener iClickListener;
    private String ssid;

    /**
     * With this constructor ssid stays null, so onConnect receives null.
     */
    public AgainUnlcokFreewifiDialog() {
    }

    public AgainUnlcokFreewifiDialog(String ssid) {
        this.ssid = ssid;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_newwifi_again_unlcok;
    }

    @Override
    protected void init(View rootView) {
        LinearLayout ll_connect = rootView.findViewById(R.id.ll_connect);

        ll_connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(iClickListener != null){
                    iClickListener.onConnect(ssid);
                }
            }
        });

        ImageView ivClose = rootView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Back and outside taps are ignored, so within this class only the close icon dismisses
        // the dialog; connect leaves it open for the listener to handle.
        setCancelable(false);
        initWindowSize();
    }

    public void setiClickListener(ConnectClickListener iClickListener) {
        this.iClickListener = iClickListener;
    }

    public interface ConnectClickListener {
        void onConnect(String ssid);
    }
}
