package org.mule.munit.runner.processors;

/**
 * One parameterization of a suite: the parameters that its run is given.
 */
public class Parameterization {

  private Parameters parameters;

  public void setParameters(Parameters parameters) {
    this.parameters = parameters;
  }
}
