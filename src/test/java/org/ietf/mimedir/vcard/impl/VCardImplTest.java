/*
 * Checks VCardImpl's text output for each value type, and that the value, parameter and line
 * factories turn null into null. One card mixes text, structured, phone, binary, nested-card and
 * date values. Its whole expected string pins down escaping, parameter lists, base64 folding and
 * ISO dates together.
 */
package org.ietf.mimedir.vcard.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.ietf.mimedir.MimeDir;
import org.ietf.mimedir.impl.MimeDirImpl;
import org.ietf.mimedir.util.DateUtil;
import org.junit.Test;

public class VCardImplTest {

    static MimeDir.ContentLine line(String name, MimeDir.ValueType value) {

        return MimeDirImpl.ContentLine.newContentLine(name, null, value);
    }

    static MimeDir.ValueType text(String text) {

        return MimeDirImpl.SingleValueType.newSingleValueType(text);
    }

    @Test
    public void printsEachValueTypeAsVCardText() throws Exception {

        // The 60 bytes encode to 80 base64 characters, built below as 20 equal four-character
        // groups. With the 6 characters of PHOTO: the line is 86 long, so it folds after 69 data
        // characters and the last 11 follow CRLF and a space.
        byte[] photo = new byte[60];
        Arrays.fill(photo, (byte)'a');
        VCardImpl agent = new VCardImpl(new MimeDir.ContentLine[] {
            line("BEGIN", text("VCARD")), line("FN", text("Ben")), line("END", text("VCARD"))});
        // FN covers each escape: comma, semicolon and backslash gain a backslash, and both CRLF
        // and a lone LF become \n. In N the two trailing nulls are dropped and the inner one kept,
        // so it prints Lund;Ana;;Dr.
        VCardImpl vcard = new VCardImpl(new MimeDir.ContentLine[] {
            line("FN", text("Lund, Ana; \\PhD\r\nLund\nMalmo")),
            line("N", VCardImpl.StructuredValueType.newStructuredValueType(new MimeDir.ValueType[] {
                text("Lund"), text("Ana"), null, text("Dr."), null, null})),
            MimeDirImpl.ContentLine.newContentLine("TEL",
                new MimeDir.Parameter[] {MimeDirImpl.Parameter.newParameter("TYPE", new String[] {"work", "voice"})},
                VCardImpl.PhoneNumberValueType.newPhoneNumberValueType("+46 40 123")),
            line("PHOTO", VCardImpl.BinaryValueType.newBinaryValueType(photo)),
            line("AGENT", VCardImpl.VCardValueType.newVCardValueType(agent)),
            line("BDAY", MimeDirImpl.SingleValueType.newSingleValueType(DateUtil.parseDateTimeISO8601("1970-05-17")))});
        StringBuffer base64 = new StringBuffer();
        for (int i = 0; i < 20; i++) {
            base64.append("YWFh");
        }
        // The nested card prints unfolded on one line with its CRLFs written as \n. No BEGIN or
        // END lines appear for the outer card because none were given.
        assertEquals("FN:Lund\\, Ana\\; \\\\PhD\\nLund\\nMalmo\r\n"
            + "N:Lund;Ana;;Dr.\r\n"
            + "TEL;TYPE=work,voice:+46 40 123\r\n"
            + "PHOTO:" + base64.substring(0, 69) + "\r\n " + base64.substring(69) + "\r\n"
            + "AGENT:BEGIN:VCARD\\nFN:Ben\\nEND:VCARD\\n\r\n"
            + "BDAY:1970-05-17\r\n", vcard.toString());

    }

    @Test
    public void structuredValueDropsTrailingEmptyComponentsOnly() {

        // Only the final null goes: three components remain, with the null at index 1 intact. An
        // all-null array gives no object at all.
        VCardImpl.StructuredValueType n = VCardImpl.StructuredValueType.newStructuredValueType(
            new MimeDir.ValueType[] {text("Lund"), null, text("Ana"), null});
        assertEquals(3, n.getMDMultipleValueCount());
        assertNull(n.getVCStructuredValue(1));
        assertEquals("Ana", n.getVCStructuredValue(2).toString());
        assertNull(VCardImpl.StructuredValueType.newStructuredValueType(new MimeDir.ValueType[] {null, null}));

    }

    @Test
    public void factoriesTurnNullIntoNull() {

        assertNull(VCardImpl.StructuredValueType.newStructuredValueType((MimeDir.ValueType)null));
        assertNull(VCardImpl.StructuredValueType.newStructuredValueType((MimeDir.ValueType[])null));
        assertNull(VCardImpl.BinaryValueType.newBinaryValueType(null));
        assertNull(VCardImpl.VCardValueType.newVCardValueType(null));
        assertNull(VCardImpl.PhoneNumberValueType.newPhoneNumberValueType(null));
        assertNull(MimeDirImpl.SingleValueType.newSingleValueType(null));
        assertNull(MimeDirImpl.Parameter.newParameter(null, new String[] {"work"}));
        assertNull(MimeDirImpl.ContentLine.newContentLine(null, null, text("x")));

    }
}
