/*
 * Shows a non-cancelable consent dialog. The end of the layout's agreement text becomes two
 * tappable links, whose taps go to a PolicyLinkListener. The cancel and OK buttons go to an
 * AgreementButtonListener. Neither button dismisses the dialog, so the listener must close it.
 */
package com.mx.jaldalix.cleaner.ui.dialog;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.cytalia.uicommon.base.BaseDialogFragment;
import com.mx.jaldalix.cleaner.R;

public class UserAgreementDialog extends BaseDialogFragment {

    private AgreementButtonListener listener;
    private PolicyLinkListener iPolicyAndAgreementClickListener;
    private TextView ft_cancel, ft_ok, tv_user_agreement;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_user_agreement;
    }

    @Override
    protected void init(View rootView) {
        ft_cancel = rootView.findViewById(R.id.ft_cancel);
        ft_ok = rootView.findViewById(R.id.ft_ok);
        tv_user_agreement = rootView.findViewById(R.id.tv_user_agreement);

        // Link positions are counted back from the text's end, so the text must end with two
        // 4-character link words separated by one plain character. For a 20-character text the
        // links cover 11–15 and 16–20, leaving position 15 plain. A text shorter than 9 characters
        // gives a negative start and setSpan throws.
        SpannableStringBuilder ssb = new SpannableStringBuilder(tv_user_agreement.getText());
        ssb.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                if (iPolicyAndAgreementClickListener != null) {
                    iPolicyAndAgreementClickListener.onUserAgreementClick();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws both links in the same blue with an underline, over the TextView's normal
                // paint.
                ds.setColor(getResources().getColor(R.color.color_258AEB));
                ds.setUnderlineText(true);
            }
        }, ssb.length() - 9, ssb.length() - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//开始到结束

        // Covers the last 4 characters of the text.
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (iPolicyAndAgreementClickListener != null) {
                    iPolicyAndAgreementClickListener.onPrivacyPolicyClick();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.color_258AEB));
                ds.setUnderlineText(true);
            }
        }, ssb.length() - 4, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//开始到结束

        tv_user_agreement.setText(ssb);
        //设置Link连接
        tv_user_agreement.setMovementMethod(LinkMovementMethod.getInstance());

        ft_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // Only notifies; the dialog stays open until the listener dismisses it.
                    listener.onDisagree();
                }
            }
        });

        ft_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(listener != null){
                    listener.onAgree();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Back and outside taps are ignored, so the user must choose a button.
        setCancelable(false);
        initWindowSize();
    }

    public void setIPolicyAndAgreementClickListener(PolicyLinkListener iPolicyAndAgreementClickListener) {
        this.iPolicyAndAgreementClickListener = iPolicyAndAgreementClickListener;
    }

    public void setOnClickListener(AgreementButtonListener listener) {
        this.listener = listener;
    }
}
