// Stand-in of the host's API: handles a flow's errors.
package org.mule.runtime.core.api.exception;

public interface MessagingExceptionHandler {
}
