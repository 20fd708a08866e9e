package com.mx.jaldalix.cleaner.ui.dialog;

/**
 * Buttons of UserAgreementDialog. Neither button closes the dialog; the listener has to.
 */
public interface AgreementButtonListener {

    void onDisagree();

    void onAgree();
}
