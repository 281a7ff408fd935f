/*
 * Collects the order form through setters, as strings plus two int region ids. convertToMap then
 * turns it into an ordered map of URL-encoded form values. put drops null strings, so a string
 * setter that is never called leaves its key out, while the two int ids are always sent. toString
 * serialises the raw, unencoded fields with Gson.
 */
package com.ixririo.carclient.homepage.model;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The form CreateOrderActivity fills for order/create. Field names are the form keys.
 */
public class SubmitOrderBean {

    private String startName;
    private String arriveName;
    /**
     * Region ids of the departure and arrival cities.
     */
    private int startId;
    private int arriveId;
    /**
     * Departure time, epoch millis as text.
     */
    private String startDate;
    private String weight;
    /**
     * Bracketed lists, e.g. "[1,4]" and "[Fruit,Meat]".
     */
    private String cargoCtgryName;
    private String cargoCtgryId;
    private String startContact;
    private String startConMobile;
    private String arriveContact;
    private String arriveConMobile;
    /**
     * Kept as text like the other ids here, so an unset warehouse is null and left out of the
     * form, unlike startId and arriveId.
     */
    private String startStrgId;
    private String startStrgName;
    private String startAddress;
    private String arriveStrgId;
    private String arriveStrgName;
    private String arriveAddress;
    private String unitPrice;
    private String routeId;
    private String ownerMsg;

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public void setArriveName(String arriveName) {
        this.arriveName = arriveName;
    }

    public void setStartId(int startId) {
        this.startId = startId;
    }

    public void setArriveId(int arriveId) {
        this.arriveId = arriveId;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setCargoCtgryName(String cargoCtgryName) {
        this.cargoCtgryName = cargoCtgryName;
    }

    public void setCargoCtgryId(String cargoCtgryId) {
        this.cargoCtgryId = cargoCtgryId;
    }

    public void setStartContact(String startContact) {
        this.startContact = startContact;
    }

    public void setStartConMobile(String startConMobile) {
        this.startConMobile = startConMobile;
    }

    public void setArriveContact(String arriveContact) {
        this.arriveContact = arriveContact;
    }

    public void setArriveConMobile(String arriveConMobile) {
        this.arriveConMobile = arriveConMobile;
    }

    public void setStartStrgId(String startStrgId) {
        this.startStrgId = startStrgId;
    }

    public void setStartStrgName(String startStrgName) {
        this.startStrgName = startStrgName;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public void setArriveStrgId(String arriveStrgId) {
        this.arriveStrgId = arriveStrgId;
    }

    public void setArriveStrgName(String arriveStrgName) {
        this.arriveStrgName = arriveStrgName;
    }

    public void setArriveAddress(String arriveAddress) {
        this.arriveAddress = arriveAddress;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public void setOwnerMsg(String ownerMsg) {
        this.ownerMsg = ownerMsg;
    }

    /**
     * The form as key to value, in field order, leaving out unset fields. Values are URL-encoded
     * (UTF-8), since CommUtils.buildQueryString joins them as they are into the
     * x-www-form-urlencoded body.
     */
    public Map<String, String> convertToMap() {
        // Insertion order follows the put calls below, so the form lists its keys in this fixed
        // order.
        Map<String, String> map = new LinkedHashMap<>();
        put(map, "startName", startName);
        put(map, "arriveName", arriveName);
        // An int is never null, so startId and arriveId are always sent; an id that was never set
        // goes as "0".
        put(map, "startId", String.valueOf(startId));
        put(map, "arriveId", String.valueOf(arriveId));
        put(map, "startDate", startDate);
        put(map, "weight", weight);
        put(map, "cargoCtgryName", cargoCtgryName);
        put(map, "cargoCtgryId", cargoCtgryId);
        put(map, "startContact", startContact);
        put(map, "startConMobile", startConMobile);
        put(map, "arriveContact", arriveContact);
        put(map, "arriveConMobile", arriveConMobile);
        put(map, "startStrgId", startStrgId);
        put(map, "startStrgName", startStrgName);
        put(map, "startAddress", startAddress);
        put(map, "arriveStrgId", arriveStrgId);
        put(map, "arriveStrgName", arriveStrgName);
        put(map, "arriveAddress", arriveAddress);
        put(map, "unitPrice", unitPrice);
        put(map, "routeId", routeId);
        put(map, "ownerMsg", ownerMsg);
        return map;
    }

    private static void put(Map<String, String> map, String key, String value) {
        // Null means unset and is skipped; an empty string is kept and sent as an empty value.
        if (value == null) {
            return;
        }
        try {
            // "[1,4]" becomes "%5B1%2C4%5D" and a space becomes "+", so commas, ampersands and
            // non-ASCII text cannot break the joined body.
            map.put(key, URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported.
            map.put(key, value);
        }
    }

    @Override
    public String toString() {
        // Shows the raw field values, not the encoded ones from convertToMap; default Gson leaves
        // null fields out.
        return new Gson().toJson(this);
    }
}
