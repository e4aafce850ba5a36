// Stand-in of the host's API: makes the loaders of metadata types from Java classes.
package org.mule.runtime.extension.api.declaration.type;

import org.mule.metadata.api.ClassTypeLoader;
import org.mule.metadata.java.api.JavaTypeLoader;

public class ExtensionsTypeLoaderFactory {

  public static ExtensionsTypeLoaderFactory getDefault() {
    return new ExtensionsTypeLoaderFactory();
  }

  public ClassTypeLoader createTypeLoader() {
    return new JavaTypeLoader();
  }

  // The loader is handed classes already loaded, so it needs no class loader of its own.
  public ClassTypeLoader createTypeLoader(ClassLoader classLoader) {
    return createTypeLoader();
  }
}
