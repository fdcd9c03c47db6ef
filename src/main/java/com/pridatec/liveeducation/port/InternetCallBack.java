/*
 * Receives a raw POST response body along with the tag the caller chose to identify the request.
 */
package com.pridatec.liveeducation.port;

public interface InternetCallBack {
	 void onGetting(String result,int tag);
}
