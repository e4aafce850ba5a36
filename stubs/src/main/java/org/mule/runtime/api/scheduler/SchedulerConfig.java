// Stand-in of the host's API: the settings of a scheduler, such as its name.
package org.mule.runtime.api.scheduler;

public interface SchedulerConfig {

  SchedulerConfig withName(String name);
}
