// Stand-in of the host's API: what the host knows while it loads an extension.
package org.mule.runtime.extension.api.loader;

public interface ExtensionLoadingContext {
}
