/*
 * Holds the view type for the car home screen, adding nothing to BaseView.
 */
package com.ixririo.carclient.home.model;

import com.ixririo.carclient.comm.BaseView;

public class HomeCarContract {
    public interface View<T> extends BaseView {
    }
}
