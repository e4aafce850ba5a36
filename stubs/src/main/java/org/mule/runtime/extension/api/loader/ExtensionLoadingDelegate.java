// Stand-in of the host's API: declares an extension's model when the host loads it.
package org.mule.runtime.extension.api.loader;

import org.mule.runtime.api.meta.model.declaration.fluent.ExtensionDeclarer;

public interface ExtensionLoadingDelegate {

  void accept(ExtensionDeclarer extensionDeclarer, ExtensionLoadingContext context);
}
