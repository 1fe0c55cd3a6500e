/*
 * Declares the vCard profile of a MIME directory object, adding value types for structured,
 * binary, nested-vCard and phone-number property values on top of the generic single and multiple
 * value types.
 */
package org.ietf.mimedir.vcard;

import org.ietf.mimedir.MimeDir;

public interface VCard extends MimeDir {

    // special value types

    public interface StructuredValueType extends MimeDir.MultipleValueType {

        MimeDir.ValueType getVCStructuredValue(int pos);

    }

    public interface BinaryValueType extends MimeDir.SingleValueType {
        
        byte[] getVCBinaryValue();

    }
    public interface VCardValueType extends MimeDir.SingleValueType {
        
        VCard getVCVCardValue();

    }
    public interface PhoneNumberValueType
        extends MimeDir.SingleValueType {
        
        String getVCPhoneNumberValue();

    }

}
