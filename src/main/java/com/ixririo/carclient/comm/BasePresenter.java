package com.ixririo.carclient.comm;

/**
 * Base of every presenter. The owning view calls onDestroy when it goes away, so the presenter
 * drops its view and client references.
 */
public interface BasePresenter {

    void onDestroy();
}
