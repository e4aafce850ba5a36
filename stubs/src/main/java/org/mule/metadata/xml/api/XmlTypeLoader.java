// Stand-in of the host's API: loads the metadata type of a global element of XML schemas.
package org.mule.metadata.xml.api;

import java.io.IOException;
import java.math.BigInteger;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaProperty;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SchemaTypeSystem;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.impl.xb.xsdschema.SchemaDocument;
import org.mule.metadata.api.builder.BaseTypeBuilder;
import org.mule.metadata.api.builder.TypeBuilder;
import org.mule.metadata.api.model.MetadataFormat;
import org.mule.metadata.api.model.MetadataType;

public class XmlTypeLoader {

  private final BaseTypeBuilder builder = BaseTypeBuilder.create(MetadataFormat.XML);
  private final SchemaCollector schemas;

  public XmlTypeLoader(SchemaCollector schemas) {
    this.schemas = schemas;
  }

  // The example, an instance document, is not read: the type comes from the schemas alone.
  public Optional<MetadataType> load(QName element, String example) throws XmlException, IOException {
    List<XmlObject> documents = new ArrayList<>();
    for (URL schema : schemas.getSchemas()) {
      documents.add(SchemaDocument.Factory.parse(schema, new XmlOptions().setDocumentSourceName(schema.toString())));
    }
    SchemaTypeSystem typeSystem = XmlBeans.compileXsd(documents.toArray(new XmlObject[0]), XmlBeans.getBuiltinTypeSystem(), null);
    return Optional.ofNullable(typeSystem.findElement(element)).map(global -> toType(global.getType()));
  }

  // A complex type is an object of its attributes and child elements; a repeated element is an array.
  private MetadataType toType(SchemaType type) {
    if (type.isSimpleType()) {
      int code = type.getPrimitiveType() == null ? SchemaType.BTC_STRING : type.getPrimitiveType().getBuiltinTypeCode();
      return (code == SchemaType.BTC_BOOLEAN ? builder.booleanType()
          : code == SchemaType.BTC_DECIMAL || code == SchemaType.BTC_FLOAT || code == SchemaType.BTC_DOUBLE ? builder.numberType()
              : builder.stringType()).build();
    }
    TypeBuilder object = builder.objectType();
    for (SchemaProperty attribute : type.getAttributeProperties()) {
      object.addField(attribute.getName().getLocalPart(), toType(attribute.getType()));
    }
    for (SchemaProperty element : type.getElementProperties()) {
      MetadataType elementType = toType(element.getType());
      boolean repeated = element.getMaxOccurs() == null || element.getMaxOccurs().compareTo(BigInteger.ONE) > 0;
      object.addField(element.getName().getLocalPart(), repeated ? builder.arrayType().of(elementType).build() : elementType);
    }
    return object.build();
  }
}
