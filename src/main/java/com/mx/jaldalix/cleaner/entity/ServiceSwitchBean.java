/*
 * Holds a switch response as nested beans: status and txt at the top, then data, then switchs,
 * then model14, which ends in the single string zongkaiguan. Reading that string takes four
 * getters in a row, and any level can be null when its part was never set, so each step needs a
 * null check.
 */
package com.mx.jaldalix.cleaner.entity;

import androidx.annotation.Keep;

/**
 * 服务返回的开关数据结构
 */
@Keep
public class ServiceSwitchBean {

    private String status;
    private String txt;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public String getTxt() {
        return txt;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    @Keep
    public static class DataBean {
        private SwitchsBean switchs;

        public SwitchsBean getSwitchs() {
            return switchs;
        }

        public void setSwitchs(SwitchsBean switchs) {
            this.switchs = switchs;
        }

        @Keep
        public static class SwitchsBean {
            private Model14Bean model14;

            public Model14Bean getModel14() {
                return model14;
            }

            public void setModel14(Model14Bean model14) {
                this.model14 = model14;
            }

            /**
             * The innermost level carries only one field, so the whole response boils down to a
             * single string value.
             */
            public static class Model14Bean {
                private String zongkaiguan;

                /**
                 * Kept as a String, so callers compare text rather than test a boolean or number.
                 */
                public String getZongkaiguan() {
                    return zongkaiguan;
                }

                public void setZongkaiguan(String zongkaiguan) {
                    this.zongkaiguan = zongkaiguan;
                }
            }
        }
    }
}
