package org.mule.munit.remote.properties;

import org.jdom2.input.SAXBuilder;

/**
 * Helpers to read XML files.
 */
public class XmlUtils {

  private XmlUtils() {}

  /**
   * @return a {@link SAXBuilder} that reads no DTD and no external entity.
   */
  public static SAXBuilder createSecureSAXBuilder() {
    SAXBuilder saxBuilder = new SAXBuilder();
    saxBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
    saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    saxBuilder.setExpandEntities(false);
    return saxBuilder;
  }
}
