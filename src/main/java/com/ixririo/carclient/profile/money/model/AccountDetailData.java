/*
 * Wraps one page of account movements: data carries the page number and the rows, and each row has
 * a title, signed amount text, content, an income flag and a millisecond timestamp.
 * retrieveDataBean hands out the page object for a single key, and isDataEmpty treats a page with
 * no rows the same as a missing page.
 */
package com.ixririo.carclient.profile.money.model;

import com.google.gson.Gson;
import com.ixririo.carclient.comm.http.CommData;

import java.util.List;

/**
 * Response of balance/detailList: one page of the account's money movements.
 */
public class AccountDetailData extends CommData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * "bankroll_detail" gives the DataBean (null when absent); other keys give null.
     */
    @Override
    public Object retrieveDataBean(String key) {
        return "bankroll_detail".equals(key) ? data : null;
    }

    @Override
    public boolean isDataEmpty() {
        // The checks short-circuit in this order, so a null data or a null list never reaches
        // size(); for example, a reply with currentPage 3 and list [] counts as empty.
        return data == null || data.list == null || data.list.size() == 0;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static class DataBean {

        /**
         * A primitive int, so it reads 0 when the JSON omits it.
         */
        private int currentPage;
        private List<ListBean> list;

        public int getCurrentPage() {
            return currentPage;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One movement (BankrollDetailAdapter row).
         */
        public static class ListBean {

            private String title;
            /**
             * Signed amount text as shown, e.g. "+120.00".
             */
            private String amount;
            private String content;
            /**
             * 1 income, otherwise expense.
             */
            private int amountType;
            /**
             * Epoch millis.
             */
            private long createTime;

            public String getTitle() {
                return title;
            }

            public String getAmount() {
                return amount;
            }

            public String getContent() {
                return content;
            }

            public int getAmountType() {
                return amountType;
            }

            public long getCreateTime() {
                return createTime;
            }
        }
    }
}
