/*
 * Declares an empty public adapter class with no fields or methods.
 */
package org.mule.munit.adapters;

public class MailServerModuleCapabilitiesAdapter
{
}
