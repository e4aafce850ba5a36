// Stand-in of the host's API: the model of a component with an output, an operation or a source.
package org.mule.runtime.api.meta.model;

public interface ConnectableComponentModel {

  OutputModel getOutput();

  OutputModel getOutputAttributes();
}
