/*
 * Receives a string from the web page over the JS bridge, strips it, parses it into a string map
 * with CommUtils.jsonToMap, and hands the map to a DataListener. The listener is supplied at
 * construction or replaced later through the setter. When no listener is set, the parsed data is
 * dropped.
 */
package com.ixririo.carclient.comm.listener;

import android.util.Log;

import com.ixririo.carclient.comm.utils.CommUtils;
import com.ixririo.carclient.comm.web.BridgeCallback;
import com.ixririo.carclient.comm.web.BridgeHandler;

import java.util.Map;

public class H5ResultListener implements BridgeHandler {

    private DataListener listener;

    public H5ResultListener(DataListener listener) {
        this.listener = listener;
    }

    /**
     * Receives JSON data from the web page and passes it on as a map.
     *
     * @param data
     * @param function
     */
    @Override
    public void handler(String data, BridgeCallback function) {
        // Every backslash is removed before parsing, so escaped quotes arrive as plain quotes the
        // parser can read.
        data = data.replace("\\","");
        Log.i("H5URL", "handler = H5, data from web = " + data);
        Map<String, String> realData = CommUtils.jsonToMap(data);
        if (listener != null) {
            listener.noifyData(realData);
        }
    }

    public void setOnReultLinstener(DataListener listener) {
        this.listener = listener;
    }

    public interface DataListener {
        void noifyData(Map<String, String> data);
    }
}
