/*
 * Holds a response payload with a single data object. That object carries balance, first-order and
 * auth flags, a route id, a starting contact name and phone, a whole-number unit price, and two
 * lists of cargo category ids and names. It only stores and returns values, and its field names
 * match the keys in the sample payload documented above.
 */
package com.ixririo.carclient.homepage.model;

import com.ixririo.carclient.comm.http.CommData;

import java.util.List;

public class FindUnitPriceData extends CommData {


    /**
     * data : {"balanceIsEnough":true,"cargoCtgryId":["string"],"cargoCtgryName":["string"],"isFirstOrder":true,"isAuth":true,"routeId":0,"startContact":"string","startContactTel":"string","unitPrice":0}
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Every field stays at its Java default (false, 0 or null) until set.
     */
    public static class DataBean {
        /**
         * balanceIsEnough : true
         * cargoCtgryId : ["string"]
         * cargoCtgryName : ["string"]
         * isFirstOrder : true
         * isAuth : true
         * routeId : 0
         * startContact : string
         * startContactTel : string
         * unitPrice : 0
         */

        private boolean balanceIsEnough;
        /**
         * Read through isIsFirstOrder and written through setIsFirstOrder, since the accessor
         * prefix is added to a name that already starts with is.
         */
        private boolean isFirstOrder;
        private boolean isAuth;
        /**
         * Stays 0 when never set.
         */
        private int routeId;
        private String startContact;
        private String startContactTel;
        /**
         * An int, so only whole units can be stored.
         */
        private int unitPrice;
        /**
         * cargoCtgryId and cargoCtgryName are separate lists; nothing here keeps their lengths or
         * order in step.
         */
        private List<String> cargoCtgryId;
        private List<String> cargoCtgryName;

        public boolean isBalanceIsEnough() {
            return balanceIsEnough;
        }

        public void setBalanceIsEnough(boolean balanceIsEnough) {
            this.balanceIsEnough = balanceIsEnough;
        }

        public List<String> getCargoCtgryId() {
            // Returns the stored list itself, or null when unset.
            return cargoCtgryId;
        }

        public void setCargoCtgryId(List<String> cargoCtgryId) {
            this.cargoCtgryId = cargoCtgryId;
        }

        public List<String> getCargoCtgryName() {
            return cargoCtgryName;
        }

        public void setCargoCtgryName(List<String> cargoCtgryName) {
            this.cargoCtgryName = cargoCtgryName;
        }

        public String getStartContact() {
            return startContact;
        }

        public void setStartContact(String startContact) {
            this.startContact = startContact;
        }

        public String getStartContactTel() {
            return startContactTel;
        }

        public void setStartContactTel(String startContactTel) {
            this.startContactTel = startContactTel;
        }

        public int getUnitPrice() {
            return unitPrice;
        }

        public void setUnitPrice(int unitPrice) {
            this.unitPrice = unitPrice;
        }

        public int getRouteId() {
            return routeId;
        }

        public void setRouteId(int routeId) {
            this.routeId = routeId;
        }

        public boolean isIsFirstOrder() {
            return isFirstOrder;
        }

        public void setIsFirstOrder(boolean isFirstOrder) {
            this.isFirstOrder = isFirstOrder;
        }

        public boolean isIsAuth() {
            return isAuth;
        }

        public void setIsAuth(boolean isAuth) {
            this.isAuth = isAuth;
        }
    }
}
