/*
 * Collects user feedback and posts it as form parameters to a remote endpoint. initView builds the
 * question list (three options when ConfigUtil.isCashOutEnabled() is true, two otherwise) and two
 * SpinnerPopup pickers. initListener then hooks up the pickers, the back button and submit, so
 * initView has to run first or the popup fields are still null. A pick writes the chosen label
 * into a TextView and its 1-based position into that view's tag, and submit sends both tags as
 * type fields. submit checks the inputs and shows borderLoading; the HTTP callback hides it and
 * finishes the activity on a success status.
 */
package com.mx.jaldalix.cleaner.ui.organic;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.cytalia.uicommon.util.DeviceUtil;
import com.cytalia.uicommon.view.BorderLoadingView;
import com.cytalia.uicommon.view.FontsTextView;
import com.cytalia.uicommon.view.SnackbarUtil;
import com.cytalia.uicommon.view.jazzylistview.JazzyListView;
import com.cytalia.uicommon.widget.spinner.SpinnerPopup;
import com.cytalia.uicommon.widget.spinner.adapter.SpinnerAdapter;
import com.mx.jaldalix.cleaner.App;
import com.mx.jaldalix.cleaner.R;
import com.mx.jaldalix.cleaner.net.HttpClient;
import com.mx.jaldalix.cleaner.net.base.BaseResult;
import com.mx.jaldalix.cleaner.ui.base.IBaseActivity;
import com.mx.jaldalix.cleaner.utils.ConfigUtil;

import java.util.HashMap;
import java.util.Map;

public class FeedBackActivity extends IBaseActivity {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.rl_q_spinner)
    RelativeLayout rl_q_spinner;
    @BindView(R.id.tv_q_spinner)
    TextView tv_q_spinner;
    @BindView(R.id.rl_contact_spinner)
    RelativeLayout rl_contact_spinner;
    @BindView(R.id.tv_contact_spinner)
    TextView tv_contact_spinner;
    @BindView(R.id.et_contact)
    EditText et_contact;
    @BindView(R.id.ft_submit)
    FontsTextView ft_submit;
    @BindView(R.id.borderLoading)
    BorderLoadingView borderLoading;

    private SpinnerPopup spinerPoPupWindow;
    /**
     * Question labels, filled by initView. Its length also sets the height of the question popup.
     */
    private String[] q_arrlist;
    private SpinnerAdapter spinnerAdapter;
    private SpinnerPopup spinerContact;
    private SpinnerAdapter spinnerContactAdapter;
    /**
     * Four fixed contact options, so the tag values sent for them run from 1 to 4.
     */
    private String[] contact_arrlist = new String[]{"微信", "QQ", "电话", "邮箱",};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initData() {
    }

    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void initListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rl_q_spinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the popup anchored to tv_q_spinner at offset 0,0, as wide as the measured
                // row and 40 dp tall per option. With three options that is 120 dp, converted to
                // pixels by DeviceUtil.dp2px.
                spinerPoPupWindow.show(tv_q_spinner, 0, 0, rl_q_spinner.getMeasuredWidth(), DeviceUtil.dp2px(FeedBackActivity.this, 40.0) * q_arrlist.length);
            }
        });

        // spinerPoPupWindow is created in initView, so this registration throws a
        // NullPointerException if initListener runs first.
        spinerPoPupWindow.setOnItemSelectListener(new SpinnerPopup.OnItemSelectListener() {
            @Override
            public void onItemSelect(AdapterView<?> adapterView, View view, int position, long id) {
                tv_q_spinner.setText(q_arrlist[position]);
                // the tag holds the 1-based index sent as the feedback type
                tv_q_spinner.setTag(String.valueOf(position + 1));
                spinerPoPupWindow.dismiss();
            }
        });

        rl_contact_spinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinerContact.show(tv_contact_spinner, 0, 0, rl_contact_spinner.getMeasuredWidth(), DeviceUtil.dp2px(FeedBackActivity.this, 40.0) * contact_arrlist.length);
            }
        });
        spinerContact.setOnItemSelectListener(new SpinnerPopup.OnItemSelectListener() {
            @Override
            public void onItemSelect(AdapterView<?> adapterView, View view, int position, long id) {
                tv_contact_spinner.setText(contact_arrlist[position]);
                // Same 1-based rule as the question picker: picking the fourth contact option
                // stores "4", which submit sends as message_type.
                tv_contact_spinner.setTag(String.valueOf(position + 1));
                spinerContact.dismiss();
            }
        });

        ft_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Empty content stops here with a snackbar message, before the loading view appears or any
        // request is built.
        if (TextUtils.isEmpty(et_content.getText().toString())) {
            SnackbarUtil.show(ft_submit, getResources().getString(R.string.no_content_submit));
            return;
        }

        // This check looks at the displayed text, not the tag. The tag is set only by a pick, so
        // non-empty text without a pick simply leaves type out below.
        if (TextUtils.isEmpty(tv_q_spinner.getText().toString())) {
            SnackbarUtil.show(ft_submit, "请选择您的问题");
            return;
        }
        // Shown before the request. Only onError or onSuccess hide it again; onFinish leaves it
        // alone.
        borderLoading.setVisibility(View.VISIBLE);

        Map<String, String> params = new HashMap<>();
        params.put("package", getPackageName());
        params.put("android_id", DeviceUtil.getAndroidId(this));
        params.put("content", et_content.getText().toString());
        // type and message_type are added only when a pick has set the tag. message_number is
        // always sent, possibly empty.
        if (null != tv_q_spinner.getTag()) {
            params.put("type", (String) tv_q_spinner.getTag());
        }
        if (null != tv_contact_spinner.getTag()) {
            params.put("message_type", (String) tv_contact_spinner.getTag());
        }
        params.put("message_number", et_contact.getText().toString());
        // The request goes through the shared HttpClient instance. The callback takes the
        // application context from App.instance, and the reply is parsed as BaseResult.
        HttpClient.getInstance().post("https://api.example/cfk", params,
                BaseResult.class, new HttpClient.ResultCallback<BaseResult>(App.instance.getAppContext()) {
                    @Override
                    public void onError() {
                        // Hides the loading view if it is still showing. No message is shown on
                        // error, so the form stays filled in for another try.
                        if (null != borderLoading && borderLoading.getVisibility() == View.VISIBLE) {
                            borderLoading.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(BaseResult response) {
                        if (borderLoading.getVisibility() == View.VISIBLE) {
                            borderLoading.setVisibility(View.GONE);
                        }
                        // Only a status of exactly "success" thanks the user and closes the
                        // screen. Any other status just hides the loading view and leaves the form
                        // open.
                        if ("success".equals(response.getStatus())) {
                            Toast.makeText(FeedBackActivity.this, "感谢您的反馈！我们会尽快改善！", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                });
    }

    @Override
    protected void initView() {
        tv_title.setText(getResources().getString(R.string.feedback));

        // The question list depends on this flag, so the tag sent for the last option differs: "3"
        // when cash-out is enabled and "2" otherwise.
        if (ConfigUtil.isCashOutEnabled()) {
            q_arrlist = new String[]{"产品意见", "提现问题", "其它",};
        } else {
            q_arrlist = new String[]{"产品意见", "其它",};
        }
        spinerPoPupWindow = new SpinnerPopup(this);
        spinnerAdapter = new SpinnerAdapter(this, q_arrlist);

        // The adapter reaches the popup's list through this callback, which runs when the popup
        // initializes its list, rather than being set directly.
        spinerPoPupWindow.setOnListInitListener(new SpinnerPopup.OnListInitListener() {
            @Override
            public void onListInit(JazzyListView listView) {
                listView.setAdapter(spinnerAdapter);
            }
        });

        spinerContact = new SpinnerPopup(this);
        spinnerContactAdapter = new SpinnerAdapter(this, contact_arrlist);
        spinerContact.setOnListInitListener(new SpinnerPopup.OnListInitListener() {
            @Override
            public void onListInit(JazzyListView listView) {
                listView.setAdapter(spinnerContactAdapter);
            }
        });

        // measure up front so getMeasuredWidth() is known when a popup opens
        rl_q_spinner.measure(0, 0);
        rl_contact_spinner.measure(0, 0);


    }
}
