/*
 * Declares calls that show Fragment screens and set the title, drawer, navigation bar and toolbar
 * state.
 */
package net.belbetec.core;

import androidx.fragment.app.Fragment;

public interface Navigation {

  void openScreen(Fragment fragment);

  void addScreen(Fragment fragment);

  void setTitle(String title);

  void openDrawerLayout();

  void setNavigationBarVisibility(boolean isVisible);

  void setToolbarVisibility(boolean isVisible);
}
