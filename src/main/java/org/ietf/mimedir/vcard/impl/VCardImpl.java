/*
 * Implements the vCard interfaces by reusing the generic MIME directory implementation: the
 * content object hands its content lines to the superclass, and each nested value type wraps one
 * object or an array in the matching generic holder. Values are built through static factories
 * that return null for null input, so callers must check the result before use; the protected
 * constructors steer creation through those factories. Typed getters cast the stored generic value
 * back to the type the factory accepted.
 */
package org.ietf.mimedir.vcard.impl;

import org.ietf.mimedir.MimeDir;
import org.ietf.mimedir.impl.MimeDirImpl;
import org.ietf.mimedir.util.MimeDirUtil;
import org.ietf.mimedir.vcard.VCard;

/** MIME Directory Profile VCard content object implementation
  */
public class VCardImpl
    extends MimeDirImpl
    implements VCard {

    public VCardImpl(MimeDir.ContentLine[] mdContentLines) {

        super(mdContentLines);

    }

    public String toString() {

        // Uses the two-argument form with true, unlike the value types below, which call the
        // one-argument form.
        return MimeDirUtil.toString(this, true);

    }

    public static class StructuredValueType
        extends MimeDirImpl.MultipleValueType
        implements VCard.StructuredValueType {

        protected StructuredValueType(MimeDir.ValueType[] values) {

            super(values);
        }

        public static final StructuredValueType newStructuredValueType(MimeDir.ValueType[] values) {

            // The array is trimmed first and may come back null, in which case no structured value
            // is created.
            values = (MimeDir.ValueType[])MimeDirUtil.trim(values, MimeDir.ValueType.class);

            if ( values == null ) {
                return null;
            }

            return new StructuredValueType(values);

        }
        
        public static final StructuredValueType newStructuredValueType(MimeDir.ValueType value) {

            if ( value == null ) {
                return null;
            }

            // Wraps a lone component in a one-element array so it goes through the same trimming
            // as the array factory.
            return newStructuredValueType(new MimeDir.ValueType[] {value});

        }

        public MimeDir.ValueType getVCStructuredValue(int pos) {

            // Looks up the component at pos in the generic multiple-value store; which positions
            // are valid depends on that store.
            return (MimeDir.ValueType)getMDMultipleValue(pos);

        }

        public String toString() {

            return MimeDirUtil.toString(this);

        }
    }

    public static class BinaryValueType
        extends MimeDirImpl.SingleValueType
        implements VCard.BinaryValueType {

        protected BinaryValueType(byte[] binary) {

            super(binary);
        }

        public static final BinaryValueType newBinaryValueType(byte[] binary) {

            if ( binary == null ) {
                return null;
            }

            return new BinaryValueType(binary);

        }
        
        public byte[] getVCBinaryValue() {

            // The cast holds because the only constructor passes a byte array to the superclass.
            return (byte[])getMDSingleValue();
        }

    }

    public static class VCardValueType
        extends MimeDirImpl.SingleValueType
        implements VCard.VCardValueType {

        protected VCardValueType(VCard vcard) {

            super(vcard);
        }

        public static final VCardValueType newVCardValueType(VCard vcard) {

            if ( vcard == null ) {
                return null;
            }

            return new VCardValueType(vcard);

        }
        
        public VCard getVCVCardValue() {

            return (VCard)getMDSingleValue();
        }

    }

    public static class PhoneNumberValueType
        extends MimeDirImpl.SingleValueType
        implements VCard.PhoneNumberValueType {

        protected PhoneNumberValueType(String phoneNumber) {

            super(phoneNumber);
        }

        public static final PhoneNumberValueType newPhoneNumberValueType(String phoneNumber) {

            if ( phoneNumber == null ) {
                return null;
            }

            return new PhoneNumberValueType(phoneNumber);

        }
        
        public String getVCPhoneNumberValue() {

            return (String)getMDSingleValue();
        }

    }
}
