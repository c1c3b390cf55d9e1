package com.pelvenia.wifitool.lib.interfaces;

/**
 * Base of the Wi-Fi action callbacks: onStart runs when the queued action begins.
 */
public interface IActionListener {
    void onStart();
}
