package com.drametec.webservice;

/**
 * Told on the main thread when a WS_Manager call has finished.
 */
public interface WebserviceCallBack {
    void onResponse(Object response);
}
