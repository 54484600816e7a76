/*
 * Tap callbacks: a newly selected tab, or the current tab tapped again.
 */
package com.example.framwork.widget.tablayout.listener;

public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
