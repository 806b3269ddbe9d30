package com.norlaro.desicharades.listener;

/**
 * Receives a new push registration id from GCMIntentService.onRegistered.
 */
public interface IGCMCallBack {

	void onGCMCallBack(String regId);
}
