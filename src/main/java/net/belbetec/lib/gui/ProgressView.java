/*
 * Contract for views that can show and hide a progress indicator.
 */
package net.belbetec.lib.gui;

public interface ProgressView {

    void showProgress();

    void hideProgress();
}
