package org.mule.munit.runner.processors;

import org.mule.runtime.core.api.construct.Flow;

/**
 * The flows whose sources a test enables.
 */
public class EnableFlowSources {

  /**
   * One flow whose source is enabled.
   */
  public static class FlowRef {

    private Flow flow;

    public void setFlow(Flow flow) {
      this.flow = flow;
    }
  }
}
