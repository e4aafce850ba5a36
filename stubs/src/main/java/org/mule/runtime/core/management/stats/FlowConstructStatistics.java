// Stand-in of the host's API: the statistics of a flow.
package org.mule.runtime.core.management.stats;

public interface FlowConstructStatistics {
}
