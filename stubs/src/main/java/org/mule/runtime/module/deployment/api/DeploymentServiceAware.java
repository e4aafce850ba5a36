// Stand-in of the host's API: an object that is handed the deployment service.
package org.mule.runtime.module.deployment.api;

public interface DeploymentServiceAware {

  void setDeploymentService(DeploymentService deploymentService);
}
