/*
 * Extends BaseResult with a data payload describing one user record. DataBean keeps ids,
 * timestamps, tracking strings and totals as separate fields, with getters and setters but no
 * logic. Numeric fields left unset read as 0 and string fields as null, so a missing value cannot
 * be told apart from a real zero.
 */
package com.mx.jaldalix.cleaner.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.mx.jaldalix.cleaner.net.base.BaseResult;

public class UInfo extends BaseResult{

    /**
     * Null until set, so callers must check it before reading any user field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Keep
    public static class DataBean {

        private int id;
        /**
         * Both time fields are longs; the code does not fix a unit for them.
         */
        private long created_time;
        private long lastlogin_time;
        private String openid;
        private String android_id;
        private int status;
        private String tkip;
        private int type;
        private String channel;
        private String clickid;
        private String campaign;
        private String media;
        private String agent;
        /**
         * gold_total is a String while red_total and coupon_total are ints, so arithmetic on gold
         * needs parsing first.
         */
        private String gold_total;
        private int red_total;
        private int coupon_total;
        /**
         * A numeric flag rather than a boolean; the code gives no meaning to values other than
         * what callers assign.
         */
        private int is_withdraw;
        private long last_withdraw;
        private String campaign_id;
        /**
         * Gson maps the key "package" onto this field, because package is a Java keyword and
         * cannot be a field name.
         */
        @SerializedName("package")
        private String packagename;

        public int getId() {
            return id;
        }

        public long getCreated_time() {
            return created_time;
        }

        public long getLastlogin_time() {
            return lastlogin_time;
        }

        public String getOpenid() {
            return openid;
        }

        public String getAndroid_id() {
            return android_id;
        }

        public int getStatus() {
            return status;
        }

        public String getTkip() {
            return tkip;
        }

        public int getType() {
            return type;
        }

        public String getChannel() {
            return channel;
        }

        public String getClickid() {
            return clickid;
        }

        public String getCampaign() {
            return campaign;
        }

        public String getMedia() {
            return media;
        }

        public String getAgent() {
            return agent;
        }

        public String getGold_total() {
            return gold_total;
        }

        public int getRed_total() {
            return red_total;
        }

        public int getCoupon_total() {
            return coupon_total;
        }

        public int getIs_withdraw() {
            return is_withdraw;
        }

        public long getLast_withdraw() {
            return last_withdraw;
        }

        public String getCampaign_id() {
            return campaign_id;
        }

        /**
         * The getter follows the field name packagename, not the key "package".
         */
        public String getPackagename() {
            return packagename;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setCreated_time(long created_time) {
            this.created_time = created_time;
        }

        public void setLastlogin_time(long lastlogin_time) {
            this.lastlogin_time = lastlogin_time;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public void setAndroid_id(String android_id) {
            this.android_id = android_id;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTkip(String tkip) {
            this.tkip = tkip;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setClickid(String clickid) {
            this.clickid = clickid;
        }

        public void setCampaign(String campaign) {
            this.campaign = campaign;
        }

        public void setMedia(String media) {
            this.media = media;
        }

        public void setAgent(String agent) {
            this.agent = agent;
        }

        public void setGold_total(String gold_total) {
            this.gold_total = gold_total;
        }

        public void setRed_total(int red_total) {
            this.red_total = red_total;
        }

        public void setCoupon_total(int coupon_total) {
            this.coupon_total = coupon_total;
        }

        public void setIs_withdraw(int is_withdraw) {
            this.is_withdraw = is_withdraw;
        }

        public void setLast_withdraw(long last_withdraw) {
            this.last_withdraw = last_withdraw;
        }

        public void setCampaign_id(String campaign_id) {
            this.campaign_id = campaign_id;
        }

        public void setPackagename(String packagename) {
            this.packagename = packagename;
        }
    }

}
