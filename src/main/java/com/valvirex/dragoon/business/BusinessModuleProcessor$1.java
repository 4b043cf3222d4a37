/*
 * Runnable that, when run, makes the processor send message 4040 with no payload.
 */
package com.valvirex.dragoon.business;

class BusinessModuleProcessor$1 implements Runnable {
  final BusinessModuleProcessor processor;

  BusinessModuleProcessor$1(BusinessModuleProcessor businessModuleProcessor) {
    this.processor = businessModuleProcessor;
  }

  @Override
  public void run() {
    this.processor.sendMessage(4040, null);
  }
}
