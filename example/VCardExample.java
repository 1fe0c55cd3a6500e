/*
 * Assembles a vCard from content lines made by the MimeDirImpl and VCardImpl factories, then
 * prints its text form. The two helpers wrap the factories for a plain line and a plain text
 * value. The nested card is built first so it can be wrapped as the AGENT value.
 */
import org.ietf.mimedir.MimeDir;
import org.ietf.mimedir.impl.MimeDirImpl;
import org.ietf.mimedir.util.DateUtil;
import org.ietf.mimedir.vcard.impl.VCardImpl;

/** Builds one vCard and prints it. */
public class VCardExample {

    public static void main(String[] args) throws Exception {

        // Built before the outer card because the VCardValueType wrapper needs the finished
        // object. Its lines print inside the AGENT line as one escaped line.
        VCardImpl agent = new VCardImpl(new MimeDir.ContentLine[] {
            line("BEGIN", null, text("VCARD")),
            line("FN", null, text("Ben Ek")),
            line("END", null, text("VCARD"))
        });
        // The N value keeps its two middle null components as empty fields between semicolons.
        // PHOTO's bytes print as base64.
        VCardImpl vcard = new VCardImpl(new MimeDir.ContentLine[] {
            line("BEGIN", null, text("VCARD")),
            line("VERSION", null, text("3.0")),
            line("FN", null, text("Ana Lund, PhD")),
            line("N", null, VCardImpl.StructuredValueType.newStructuredValueType(
                new MimeDir.ValueType[] {text("Lund"), text("Ana"), null, null, text("PhD")})),
            line("TEL", new MimeDir.Parameter[] {
                    MimeDirImpl.Parameter.newParameter("TYPE", new String[] {"work", "voice"})},
                VCardImpl.PhoneNumberValueType.newPhoneNumberValueType("+46 40 123 45 67")),
            line("PHOTO", new MimeDir.Parameter[] {
                    MimeDirImpl.Parameter.newParameter("ENCODING", new String[] {"b"})},
                VCardImpl.BinaryValueType.newBinaryValueType("a small picture, or so we say".getBytes("US-ASCII"))),
            line("AGENT", null, VCardImpl.VCardValueType.newVCardValueType(agent)),
            line("BDAY", null, MimeDirImpl.SingleValueType.newSingleValueType(
                DateUtil.parseDateTimeISO8601("1970-05-17"))),
            line("END", null, text("VCARD"))
        });
        System.out.print(vcard);

    }

    /**
     * Returns null instead of a line when the name or the value is null.
     */
    static MimeDir.ContentLine line(String name, MimeDir.Parameter[] parameters, MimeDir.ValueType value) {

        return MimeDirImpl.ContentLine.newContentLine(name, parameters, value);
    }

    static MimeDir.ValueType text(String text) {

        return MimeDirImpl.SingleValueType.newSingleValueType(text);
    }
}
