// Stand-in of the host's API: gives a new stream over the same bytes each time.
package org.mule.runtime.api.streaming.bytes;

import java.io.InputStream;

public interface CursorStreamProvider {

  InputStream openCursor();
}
