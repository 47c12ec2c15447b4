/*
 * Formats instants as UTC ISO-8601 text with milliseconds, in the shape yyyy-MM-ddTHH:mm:ss.SSSZ,
 * and signs those bytes through a per-instance Pkcs7SignatureFactory. Both formatters share
 * appendPadded, which zero-fills each field using computePadding and fastLog10. The static
 * formatters need no instance, while the sign methods do.
 */
package ca.ralvivio.dsq.signature;

import ca.ralvivio.dsq.service.DSQTimeSourceProvider;

import java.util.Calendar;
import java.util.TimeZone;

public class TimestampSignatureIFactory {

    /**
     * Gives the same output as computeTimestamp, but the instant comes from
     * DSQTimeSourceProvider's clock rather than from a value the caller supplies.
     */
    public static String computeNowTimestamp() {
        final Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        c.setTimeInMillis(DSQTimeSourceProvider.currentTimeMillis());
        // 24 is the exact output length: 17 digits (4+2+2 for the date, 2+2+2+3 for the time) plus
        // 7 separator characters.
        final StringBuilder b = new StringBuilder(24);
        appendPadded(c.get(Calendar.YEAR), 4, b);
        b.append('-');
        // Calendar months are zero-based, so March (2) becomes 3 and prints as 03.
        appendPadded(c.get(Calendar.MONTH) + 1, 2, b);
        b.append('-');
        appendPadded(c.get(Calendar.DAY_OF_MONTH), 2, b);
        b.append('T');
        appendPadded(c.get(Calendar.HOUR_OF_DAY), 2, b);
        b.append(':');
        appendPadded(c.get(Calendar.MINUTE), 2, b);
        b.append(':');
        appendPadded(c.get(Calendar.SECOND), 2, b);
        b.append('.');
        appendPadded(c.get(Calendar.MILLISECOND), 3, b);
        b.append('Z');
        return b.toString();
    }
    
    public static String computeTimestamp(long timestamp) {
        final Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        c.setTimeInMillis(timestamp);
        final StringBuilder b = new StringBuilder(24);
        appendPadded(c.get(Calendar.YEAR), 4, b);
        b.append('-');
        appendPadded(c.get(Calendar.MONTH) + 1, 2, b);
        b.append('-');
        appendPadded(c.get(Calendar.DAY_OF_MONTH), 2, b);
        b.append('T');
        appendPadded(c.get(Calendar.HOUR_OF_DAY), 2, b);
        b.append(':');
        appendPadded(c.get(Calendar.MINUTE), 2, b);
        b.append(':');
        appendPadded(c.get(Calendar.SECOND), 2, b);
        b.append('.');
        appendPadded(c.get(Calendar.MILLISECOND), 3, b);
        b.append('Z');
        return b.toString();
    }

    private static void appendPadded(int number, int length, StringBuilder b) {
        if (b == null) {
            throw new NullPointerException("b");
        }

        if (number < 0) {
            // TODO Should we support this?
            throw new IllegalArgumentException("negative number are not supported");
        }

        // When the number already has as many digits as length or more, pad is zero or negative
        // and no zeros are added, so a year 12345 would print all five digits.
        final int pad = computePadding(number, length);

        for (int i = 0; i < pad; i++) {
            b.append('0');
        }

        b.append(String.valueOf(number));
    }

    private static int computePadding(int number, int length) {
        final int digits;

        if (number >= 0 && number < 10) {
            digits = 1;
        } else if (number > 0) {
            digits = fastLog10(number) + 1;
        } else {
            // one extra character for the minus sign
            digits = fastLog10(-number) + 1 + 1;
        }

        // Example: number 7 with length 3 gives digits 1 and pad 2, so appendPadded writes 007.
        return length - digits;
    }

    // integer part of log10(n), i.e. number of decimal digits minus one
    private static int fastLog10(int n) {
        int i = 10;
        int j = 0;
        // For 345: 345/10 and 345/100 are nonzero and 345/1000 is zero, so j ends at 2.
        while (n / i != 0) {
            i *= 10;
            j++;
        }
        return j;
    }

    private Pkcs7SignatureFactory signatureFactory = new Pkcs7SignatureFactory();
    
    /**
     * The timestamp string's bytes use the platform default charset of String.getBytes().
     */
    public String sign(String alias, String password, boolean forceResetCache) throws Exception {
        return signatureFactory.sign(alias, password, computeNowTimestamp().getBytes(), forceResetCache);
    }

    public String sign(String alias, String password, long timestamp, boolean forceResetCache) throws Exception {
        return signatureFactory.sign(alias, password, computeTimestamp(timestamp).getBytes(), forceResetCache);
    }

    public static void main(String[] args) {
        System.out.println(TimestampSignatureIFactory.computeNowTimestamp());
    }
}
