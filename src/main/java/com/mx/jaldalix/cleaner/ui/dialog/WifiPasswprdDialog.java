/*
 * Asks for a network's password and hands it to the listener once it passes basic checks. The
 * field is prefilled with the constructor's password, and a text toggle switches between hidden
 * and visible input. Cancel dismisses the dialog. Connect hides the keyboard, rejects empty or
 * short input with a toast, and otherwise calls onConnect without closing. If no listener is set,
 * a valid password is not passed on.
 */
package com.mx.jaldalix.cleaner.ui.dialog;

import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cytalia.uicommon.base.BaseDialogFragment;
import com.mx.jaldalix.cleaner.R;
import com.mx.jaldalix.cleaner.utils.KeyboardUtils;

/**
 * 输入WiFi密码
 */
public class WifiPasswprdDialog extends BaseDialogFragment {

    private PasswordSubmitListener iClickListener;
    private String SSID;
    private String password;
    private int type;
    private Handler handler = new Handler(Looper.getMainLooper());

    public WifiPasswprdDialog() {
    }

    public WifiPasswprdDialog(String SSID, String password, int type) {
        this.SSID = SSID;
        this.password = password;
        this.type = type;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_newwifi_password;
    }

    @Override
    protected void init(View rootView) {
        TextView tv_ssid = rootView.findViewById(R.id.tv_ssid);
        EditText ed_password = rootView.findViewById(R.id.ed_password);
        TextView tv_show_password = rootView.findViewById(R.id.tv_show_password);
        TextView tv_cencel = rootView.findViewById(R.id.tv_cencel);
        TextView tv_connect = rootView.findViewById(R.id.tv_connect);

        // The prompt string's format placeholder receives the SSID; with the no-argument
        // constructor that is null.
        tv_ssid.setText(String.format(getResources().getString(R.string.string_password_promt), SSID));
        ed_password.setText(password);
        tv_show_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label names the next action. While it reads "show", tapping reveals the text
                // and switches the label to "hide". Any other label, including an unexpected
                // initial one, takes the hiding branch.
                if (tv_show_password.getText().equals(getResources().getString(R.string.string_show_password))) {
                    tv_show_password.setText(getResources().getString(R.string.string_show_password_hidden));
                    ed_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }else {
                    tv_show_password.setText(getResources().getString(R.string.string_show_password));
                    ed_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        tv_cencel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden on every tap, including taps that fail validation, so the
                // toast is not covered.
                KeyboardUtils.hideSoftInput(ed_password);
                // The empty check runs first so an empty field gets its own message. A 7-character
                // entry gets the "at least 8" toast, while "12345678" passes.
                if(TextUtils.isEmpty(ed_password.getText().toString())){
                    Toast.makeText(getActivity(),"请输入WIFI密码",Toast.LENGTH_SHORT).show();
                }else if(ed_password.getText().toString().length() < 8){
                    Toast.makeText(getActivity(),"密码至少8位",Toast.LENGTH_SHORT).show();
                } else {
                    if(iClickListener != null){
                        // The dialog stays open; the listener decides whether to dismiss it.
                        iClickListener.onConnect(SSID, ed_password.getText().toString());
                    }
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Back and outside taps are ignored, so within this class only the cancel button closes
        // the dialog.
        setCancelable(false);
        initWindowSize();
    }

    public void setiClickListener(PasswordSubmitListener iClickListener) {
        this.iClickListener = iClickListener;
    }

    public interface PasswordSubmitListener{
       void onConnect(String ssid, String password);
    }
}
