/*
 * Holds one page of referred friends as Gson-shaped fields: a page number and a list of rows, each
 * with a head image, a real name and a summed finish amount. The getters only read, and toString
 * serializes the whole object with a new Gson.
 */
package com.ixririo.carclient.profile.drivervip.model;

import com.google.gson.Gson;

import java.util.List;

/**
 * Payload (inside comm.model.Data) of vip/listRecomFriends: one page of referred friends.
 */
public class ReferralFriendData {

    private int currentPage;
    /**
     * Has no initializer, so it stays null when the JSON lacks this key.
     */
    private List<ListBean> list;

    public int getCurrentPage() {
        return currentPage;
    }

    public List<ListBean> getList() {
        return list;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static class ListBean {

        private String headImg;
        private String realName;
        /**
         * Yuan, as display text.
         */
        private String sumFinishAmount;

        public String getHeadImg() {
            return headImg;
        }

        public String getRealName() {
            return realName;
        }

        public String getSumFinishAmount() {
            return sumFinishAmount;
        }
    }
}
