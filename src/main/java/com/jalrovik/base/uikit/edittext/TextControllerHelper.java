/*
 * Each of the five static helpers ignores its listener argument and does nothing; JalrovikEditText
 * calls its listener directly instead of going through them.
 */
package com.jalrovik.base.uikit.edittext;

/**
 * Default no-op implementations of the listener callbacks.
 */
public final class TextControllerHelper {
  public static void handleSelectAll(JalrovikEditText.TextControllerListener listener) {
  }

  public static void handleCut(JalrovikEditText.TextControllerListener listener) {
  }

  public static void handleCopy(JalrovikEditText.TextControllerListener listener) {
  }

  public static void handlePaste(JalrovikEditText.TextControllerListener listener) {
  }

  public static void handlePasteComplete(JalrovikEditText.TextControllerListener listener) {
  }
}
