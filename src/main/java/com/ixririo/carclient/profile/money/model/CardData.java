package com.ixririo.carclient.profile.money.model;

import com.google.gson.Gson;
import com.ixririo.carclient.comm.http.CommData;

import java.util.List;

/**
 * Response of bank/myBankCard: the user's receiving bank cards.
 */
public class CardData extends CommData {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * "bank_data" gives the card list (a List of DataBean); other keys give null.
     */
    @Override
    public Object retrieveDataBean(String key) {
        return "bank_data".equals(key) ? data : null;
    }

    @Override
    public boolean isDataEmpty() {
        return data == null || data.size() == 0;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    /**
     * One card; also the payload of bank/createCard (AddCardData).
     */
    public static class DataBean {

        private long cardId;
        private String cardNo;
        private String bankName;
        private String bankIcon;

        public long getCardId() {
            return cardId;
        }

        public String getCardNo() {
            return cardNo;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBankIcon() {
            return bankIcon;
        }

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
}
