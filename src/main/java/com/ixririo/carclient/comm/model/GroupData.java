/*
 * Extends CommData with a hook for turning the data into a map of named lists.
 */
package com.ixririo.carclient.comm.model;

import com.ixririo.carclient.comm.http.CommData;

import java.util.List;
import java.util.Map;

public class GroupData extends CommData {

    public Map<String, List<?>> convertToGroupMap() {
        return null;
    }
}
