/*
 * A serializable holder for a result's status, code, text and error description, with a getter and
 * setter for each field and no other logic.
 */
package com.mx.jaldalix.cleaner.net.base;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class BaseResult implements Serializable {

    private String status;
    private String error_description;
    private String txt;
    private String code;

    public String getCode() {
        return code;
    }

    public String getError_description() {
        return error_description;
    }

    public String getStatus() {
        return status;
    }

    public String getTxt() {
        return txt;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setError_description(String error_description) {
        this.error_description = error_description;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }
}
