package com.cytalia.uicommon.netearn.entity;

/**
 * Remote config the splash page fetches (parsed by Gson), e.g.
 * {"data":{"switchs":{"ad":true,"privacy":true,"splash":true,"unlock":false,"cashout":false,
 * "model16":{"hc":false,"zhanshifanwei":"1","htime":"1500000","sday":"8"}}}}
 */
public class CommonConfig {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private Switchs switchs;

        public Switchs getSwitchs() {
            return switchs;
        }
    }

    public static class Switchs {
        /** ads on */
        private boolean ad;
        /** privacy dialog on first launch */
        private boolean privacy;
        /** splash page again after the app was in the background */
        private boolean splash;
        /** free Wi-Fi must be unlocked before connecting */
        private boolean unlock;
        /** cash-out features shown */
        private boolean cashout;
        /** "1": ask for device admin on the brands that allow it */
        private String active;
        private Model16 model16;

        public boolean isAd() {
            return ad;
        }

        public boolean isPrivacy() {
            return privacy;
        }

        public boolean isSplash() {
            return splash;
        }

        public boolean isUnlock() {
            return unlock;
        }

        public boolean isCashout() {
            return cashout;
        }

        public String getActive() {
            return active;
        }

        public Model16 getModel16() {
            return model16;
        }
    }

    /**
     * pb switch: hc forces it on; zhanshifanwei "1".."3" picks the range; htime and sday are
     * numbers sent as strings.
     */
    public static class Model16 {
        private boolean hc;
        private String zhanshifanwei;
        private String htime;
        private String sday;

        public boolean isHc() {
            return hc;
        }

        public String getZhanshifanwei() {
            return zhanshifanwei;
        }

        public String getHtime() {
            return htime;
        }

        public String getSday() {
            return sday;
        }
    }
}
