/*
 * Runnable that reads all phone contacts with the processor's context and stores them in the
 * static PhoneContactUtil.userPhoneContact field, replacing the previous value.
 */
package com.valvirex.dragoon.business;

import com.valvirex.dragoon.business.utils.PhoneContactUtil;

class BusinessModuleProcessor$3 implements Runnable {
  final BusinessModuleProcessor processor;

  BusinessModuleProcessor$3(BusinessModuleProcessor businessModuleProcessor) {
    this.processor = businessModuleProcessor;
  }

  @Override
  public void run() {
    PhoneContactUtil.userPhoneContact = PhoneContactUtil.readAllContacts(this.processor.mContext);
  }
}
