/*
 * Builds the Fungus activity and fragment factories; FungusMobileLandscapeFactoryClub inherits the
 * fragment factory and replaces only the activity one.
 */
package net.belbetec.core;

import net.belbetec.lib.app.AisMobileFactoryClub;

public class FungusMobileFactoryClub extends AisMobileFactoryClub {
  @Override
  protected <AF extends BaseActivityFactory> AF makeActivityFactory() {
    return (AF) new FungusMobileActivityFactory();
  }

  @Override
  public <FF extends BaseFragmentFactory> FF makeFragmentFactory() {
    return (FF) new FungusMobileFragmentFactory();
  }
}
