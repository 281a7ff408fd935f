/*
 * Shared constants: the key under which a selected coupon id is passed, and an enum naming the H5
 * pages.
 */
package com.ixririo.carclient.comm.utils;

public final class Constants {

    public static class CouponKeys {
        public static final Object SELECT_COUPON_ID = "selectCouponId";
    }

    public enum H5Page {
        H5, H5_INSURANCE, ABOUT_US, H5_REGISTER, H5_TERMS, H5_AGREEMENT,
        H5_CAR_PRO, H5_HOME_MSG, H5_COUPON_LIST,H5_COUPON_USABLE, H5_RED_PACKET, H5_RED_PACKET1, H5_RED_PACKET2, H5_RED_PACKET3, H5_RED_PACKET4,H5_PRIVACY_POLICY
    }
}
