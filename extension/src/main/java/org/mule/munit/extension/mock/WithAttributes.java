/*
 * Groups the optional list of attributes that narrows which processor a mock or verification
 * applies to; the list stays null unless it is set.
 */
package org.mule.munit.extension.mock;

import java.util.List;

import org.mule.munit.common.model.Attribute;
import org.mule.runtime.extension.api.annotation.param.Optional;
import org.mule.runtime.extension.api.annotation.param.Parameter;

public class WithAttributes {

    @Optional
    @Parameter
    private List<Attribute> withAttributes;

    public List<Attribute> getWithAttributes() {
        return withAttributes;
    }

}
