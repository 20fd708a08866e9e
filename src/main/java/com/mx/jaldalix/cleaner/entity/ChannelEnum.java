/*
 * Maps each channel constant to a fixed numeric-looking string code. All nine codes differ, and as
 * strings they must be compared with equals, e.g. "1000" for yingyongbao.
 */
package com.mx.jaldalix.cleaner.entity;

import androidx.annotation.Keep;

/**
 * desc   : 渠道枚举
 */

@Keep
public enum ChannelEnum {
    yingyongbao("1000"),//应用宝
    channeltest("10001"),
    channelpro("10000"),
    xiaomi("1001"),
    huawei("1002"),
    markettest("1003"),
    marketpro("1004"),
    vivo("1005"),
    oppo("1006");
    private String channelCode;

    ChannelEnum(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getChannelCode() {
        return channelCode;
    }
}
