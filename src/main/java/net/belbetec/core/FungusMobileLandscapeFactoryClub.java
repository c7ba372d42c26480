/*
 * Landscape club: same fragment factory as its parent, landscape Fungus activity factory.
 */
package net.belbetec.core;

public class FungusMobileLandscapeFactoryClub extends FungusMobileFactoryClub {

  @Override
  protected <AF extends BaseActivityFactory> AF makeActivityFactory() {
    return (AF) new FungusMobileLandscapeActivityFactory();
  }
}
