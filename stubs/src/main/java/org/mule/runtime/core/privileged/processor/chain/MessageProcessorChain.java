// Stand-in of the host's API: a chain of processors that runs as one processor.
package org.mule.runtime.core.privileged.processor.chain;

import org.mule.runtime.core.api.processor.Processor;

public interface MessageProcessorChain extends Processor {
}
