/*
 * Holds a response made of a status string, a txt string and a list of DataBean entries. Each
 * entry has five string fields, including ad ids and a type. Every value, ids and type included,
 * is kept as text, so numeric-looking values are never converted. getData returns null when no
 * list was set.
 */
package com.mx.jaldalix.cleaner.entity;

import java.util.List;

public class GromoreAd {

    private String status;
    private String txt;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public String getTxt() {
        return txt;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Each entry only stores strings; nothing here validates or cross-checks the id fields against
     * each other.
     */
    public static class DataBean {

        private String ads_id;
        private String bd_id;
        private String topon_id1;
        private String bd_network_firm_id;
        private String type;

        public String getAds_id() {
            return ads_id;
        }

        public String getBd_id() {
            return bd_id;
        }

        public String getTopon_id1() {
            return topon_id1;
        }

        public String getBd_network_firm_id() {
            return bd_network_firm_id;
        }

        public String getType() {
            return type;
        }

        public void setAds_id(String ads_id) {
            this.ads_id = ads_id;
        }

        public void setBd_id(String bd_id) {
            this.bd_id = bd_id;
        }

        public void setTopon_id1(String topon_id1) {
            this.topon_id1 = topon_id1;
        }

        public void setBd_network_firm_id(String bd_network_firm_id) {
            this.bd_network_firm_id = bd_network_firm_id;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
