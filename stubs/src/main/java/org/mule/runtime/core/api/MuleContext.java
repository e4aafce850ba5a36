// Stand-in of the host's API: the context of a running application.
package org.mule.runtime.core.api;

import org.mule.runtime.api.artifact.Registry;
import org.mule.runtime.api.exception.ErrorTypeRepository;
import org.mule.runtime.api.scheduler.SchedulerService;
import org.mule.runtime.core.api.el.ExpressionManager;

public interface MuleContext {

  Registry getRegistry();

  ExpressionManager getExpressionManager();

  ErrorTypeRepository getErrorTypeRepository();

  SchedulerService getSchedulerService();
}
