/*
 * Holds a list of entries, each wrapping a nameValuePairs object with a name, a path and a check
 * flag. Check is the only field with a setter, so it is the one value callers can change once the
 * object is filled.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.log.bean;

import java.util.List;

public class LogValuesBean {

    private List<ValuesBean> values;

    /**
     * Returns null if values was never filled.
     */
    public List<ValuesBean> getValues() {
        return values;
    }

    public static class ValuesBean {

        private NameValuePairsBean nameValuePairs;

        public NameValuePairsBean getNameValuePairs() {
            return nameValuePairs;
        }

        public static class NameValuePairsBean {

            private String name;

            private String path;

            private boolean check;

            public String getName() {
                return name;
            }

            public String getPath() {
                return path;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
