// Stand-in of the host's API: the category of an extension.
package org.mule.runtime.api.meta;

public enum Category {
  COMMUNITY
}
