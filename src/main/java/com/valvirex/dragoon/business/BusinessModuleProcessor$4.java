/*
 * Upload-log result callback that deletes crash files only when the result is non-null and
 * non-empty; a null or empty result keeps them.
 */
package com.valvirex.dragoon.business;

import android.utils.UploadLogUtil;

class BusinessModuleProcessor$4 implements UploadLogUtil.ResultCallback {
  final BusinessModuleProcessor processor;

  BusinessModuleProcessor$4(BusinessModuleProcessor businessModuleProcessor) {
    this.processor = businessModuleProcessor;
  }

  @Override
  public void onResult(String s) {
    if (s != null && !s.isEmpty()) {
      UploadLogUtil.deleteCrashFiles();
    }
  }
}
