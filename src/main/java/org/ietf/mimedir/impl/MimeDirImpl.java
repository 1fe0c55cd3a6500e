/*
 * Implements the MimeDir interfaces as plain holders: a directory keeps its content lines in an
 * array, and each line holds a name, optional parameters and a value. The static factories return
 * null instead of an object when a required argument is null. The constructors are protected, so
 * callers go through the factories or subclasses. SingleValueType is the only class here with its
 * own toString, and it hands the formatting to MimeDirUtil.
 */
package org.ietf.mimedir.impl;

import org.ietf.mimedir.MimeDir;
import org.ietf.mimedir.util.MimeDirUtil;

/** MIME Directory content object implementation
  */
public class MimeDirImpl
    implements MimeDir {

    protected MimeDir.ContentLine[] mdContentLines;

    public MimeDirImpl(MimeDir.ContentLine[] mdContentLines) {

        // The array is kept as passed, so later changes to it show through getMDContentLines.
        this.mdContentLines = mdContentLines;

    }

    public MimeDir.ContentLine[] getMDContentLines() {

        return mdContentLines;

    }

    public static class ContentLine
        implements MimeDir.ContentLine {

        protected String name;
        protected MimeDir.Parameter[] parameters;
        protected MimeDir.ValueType value;

        protected ContentLine(String name, MimeDir.Parameter[] parameters, MimeDir.ValueType value) {

            this.name = name;
            this.parameters = parameters;
            this.value = value;
        }

        /**
         * Returns null when the name or the value is null; null parameters mean none.
         */
        public static final ContentLine newContentLine(String name, MimeDir.Parameter[] parameters, MimeDir.ValueType value) {

            // Parameters may be null, which the printer treats as no parameters.
            if ( name == null || value == null ) {
                return null;
            }

            return new ContentLine(name, parameters, value);

        }

        public String getMDName() {

            return name;
        }

        public MimeDir.Parameter[] getMDParameters() {

            return parameters;
        }

        public MimeDir.ValueType getMDValue() {

            return value;
        }

    }

    public static class Parameter
        implements MimeDir.Parameter {

        protected String name;
        protected String[] values;

        protected Parameter(String name, String[] values) {

            this.name = name;
            this.values = values;
        }

        public static final Parameter newParameter(String name, String[] values) {

            // A null name or a null values array gives null. An empty values array is accepted and
            // prints as NAME= with nothing after it.
            if ( name == null || values == null ) {
                return null;
            }

            return new Parameter(name, values);

        }

        public String getMDName() {

            return name;
        }

        public String[] getMDValues() {

            return values;
        }

    }

    public static class SingleValueType
        implements MimeDir.SingleValueType {

        protected Object value;

        protected SingleValueType(Object value) {

            this.value = value;
        }

        public static final SingleValueType newSingleValueType(Object value) {

            if ( value == null ) {
                return null;
            }

            return new SingleValueType(value);

        }

        public Object getMDSingleValue() {

            return value;
        }

        /**
         * Picks the text form by the wrapped object's runtime type: byte[] as base64, Calendar as
         * compact ISO 8601, a nested MimeDir on one escaped line, and anything else as escaped
         * text.
         */
        public String toString() {

            return MimeDirUtil.toString(this);

        }

    }

    public static class MultipleValueType
        implements MimeDir.MultipleValueType {

        protected Object[] values;

        protected MultipleValueType(Object[] values) {

            this.values = values;
        }

        public int getMDMultipleValueCount() {

            // Counts every array slot, including null ones.
            return values.length;
        }

        public Object getMDMultipleValue(int pos) {

            return values[pos];
        }

    }
}
