/*
 * Runnable that sends the processor's cached key events as message 4043.
 */
package com.valvirex.dragoon.business;

import java.util.HashSet;

class BusinessModuleProcessor$2 implements Runnable {
  final BusinessModuleProcessor processor;

  BusinessModuleProcessor$2(BusinessModuleProcessor businessModuleProcessor) {
    this.processor = businessModuleProcessor;
  }

  @Override
  public void run() {
    this.processor.sendMessage(4043, this.processor.cachedKeyEvent);
    // A fresh set replaces the one just sent, so key events cached later are not added to it.
    this.processor.cachedKeyEvent = new HashSet<>();
  }
}
