// Stand-in of the host's API: the service that deploys the runtime's applications.
package org.mule.runtime.module.deployment.api;

public interface DeploymentService {
}
