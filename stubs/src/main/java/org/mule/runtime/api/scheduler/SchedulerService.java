// Stand-in of the host's API: gives the schedulers of the runtime's thread pools.
package org.mule.runtime.api.scheduler;

import java.util.concurrent.ScheduledExecutorService;

public interface SchedulerService {

  /**
   * The scheduler for blocking input and output work.
   */
  ScheduledExecutorService ioScheduler();
}
