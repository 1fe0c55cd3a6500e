package org.ietf.mimedir;

/**
 * MIME directory content (RFC 2425): a sequence of content lines, each a name, parameters and a
 * value.
 */
public interface MimeDir {

    ContentLine[] getMDContentLines();

    public interface ContentLine {

        String getMDName();

        Parameter[] getMDParameters();

        ValueType getMDValue();

    }

    public interface Parameter {

        String getMDName();

        String[] getMDValues();

    }

    // value types

    public interface ValueType {
    }

    public interface SingleValueType extends ValueType {

        Object getMDSingleValue();

    }

    public interface MultipleValueType extends ValueType {

        int getMDMultipleValueCount();

        Object getMDMultipleValue(int pos);

    }

}
