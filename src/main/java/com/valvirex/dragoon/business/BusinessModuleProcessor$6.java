/*
 * HTTP callback for a logout request that only logs. A 200 status logs success, any other status
 * code is ignored, and exceptions are logged as errors along with the exception.
 */
package com.valvirex.dragoon.business;

import android.log.L;

import http.client.HttpClient;
import http.client.response.HttpResponse;

class BusinessModuleProcessor$6 implements HttpClient.ResponseCallback {
  final BusinessModuleProcessor processor;

  BusinessModuleProcessor$6(BusinessModuleProcessor businessModuleProcessor) {
    this.processor = businessModuleProcessor;
  }

  @Override
  public void onDone(HttpResponse response) {
    if (response.getStatusCode() == 200) {
        L.i("BMP", "bbs logout success!");
    }
  }

  @Override
  public void onException(Exception e) {
    L.e("BMP", "logout http error.", e);
  }
}
