package com.annotation.sharescreen;

/**
 * Declares the toolbar events: clear request, hiding or toggling the color selector, fold change
 * and annotation opening.
 */
public interface ToolbarCallback {

    void onClearRequested();

    void onHideColorSelect();

    void onToggleColorSelect();

    void onFoldChanged(boolean foldUp);

    void onOpenAnnotation();
}
