/*
 * Carries an id and a name that toString renders as JSON through Gson, which leaves out any field
 * that is still null.
 */
package com.ixririo.carclient.comm.h5.params;

import com.google.gson.Gson;

public class H5Params {

    private Long id;
    private String name;

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
