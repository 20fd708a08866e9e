// Stand-in for the Umeng SDK's OnGetOaidListener (outside code that cannot be had here): receives the device's OAID.
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {

    void onGetOaid(String oaid);
}
