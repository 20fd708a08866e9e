package com.mx.jaldalix.cleaner.ui.dialog;

/**
 * Links in UserAgreementDialog's text: 隐私政策 opens the privacy policy, 用户协议 the user
 * agreement.
 */
public interface PolicyLinkListener {

    void onPrivacyPolicyClick();

    void onUserAgreementClick();
}
