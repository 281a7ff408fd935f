package com.ixririo.carclient.homepage.model;

import com.google.gson.Gson;
import com.ixririo.carclient.comm.http.CommData;

/**
 * Response of sys/version: whether a newer APK exists and, if so, where to get it.
 */
public class VersionData extends CommData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public boolean isDataEmpty() {
        return data == null;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static class DataBean {

        /**
         * JSON key "isUpdate"; true when version below is newer than the running app.
         */
        private boolean isUpdate;
        private VersionBean version;

        public boolean isIsUpdate() {
            return isUpdate;
        }

        public VersionBean getVersion() {
            return version;
        }

        public static class VersionBean {

            /**
             * Version name of the new APK, e.g. "1.2.0".
             */
            private String version;
            /**
             * 1 = the update is forced (the dialog cannot be cancelled).
             */
            private int isForce;
            /**
             * Release notes shown in the update dialog.
             */
            private String content;
            /**
             * Download address of the APK.
             */
            private String url;

            public String getVersion() {
                return version;
            }

            public int getIsForce() {
                return isForce;
            }

            public String getContent() {
                return content;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
