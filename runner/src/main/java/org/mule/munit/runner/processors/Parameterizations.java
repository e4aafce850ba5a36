package org.mule.munit.runner.processors;

import java.util.List;

/**
 * The parameterizations of a suite, given inline or by a file.
 */
public class Parameterizations {

  private List<Parameterization> parameterizations;
  private String file;

  public void setParameterizations(List<Parameterization> parameterizations) {
    this.parameterizations = parameterizations;
  }

  public void setFile(String file) {
    this.file = file;
  }
}
