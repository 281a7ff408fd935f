package com.ixririo.carclient.profile.cert;

import com.google.gson.Gson;
import com.ixririo.carclient.comm.http.CommData;

/**
 * Response of GET userOwner/auth?authType=: the personal (authType 1) or company (authType 2)
 * certification record. CertificateActivity reads it through retrieveData only.
 */
public class CertificateData extends CommData {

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

    /**
     * Keys: id, realName, idCard, personalImg, companyName, companyImg, auditStatus, authType.
     * Numbers come back as decimal text; unknown keys, missing values and a missing data give
     * null.
     */
    @Override
    public String retrieveData(String key) {
        if (data == null || key == null) {
            return null;
        }
        switch (key) {
            case "id":
                return String.valueOf(data.id);
            case "realName":
                return data.realName;
            case "idCard":
                return data.idCard;
            case "personalImg":
                return data.personalImg;
            case "companyName":
                return data.companyName;
            case "companyImg":
                return data.companyImg;
            case "auditStatus":
                return String.valueOf(data.auditStatus);
            case "authType":
                return String.valueOf(data.authType);
            default:
                return null;
        }
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static class DataBean {

        private long id;
        private String realName;
        private String idCard;
        private String personalImg;
        private String companyName;
        private String companyImg;
        /**
         * 0 under review, 1 passed, 2 rejected.
         */
        private int auditStatus;
        /**
         * 1 personal, 2 company.
         */
        private int authType;
    }
}
