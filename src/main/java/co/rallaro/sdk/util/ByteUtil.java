/*
 * Decodes fixture byte fields into numbers, text and dotted versions. Each method walks the whole
 * array once and throws on a null array.
 */
package co.rallaro.sdk.util;

import java.nio.charset.StandardCharsets;

public class ByteUtil
{
    /**
     * Reads the bytes as one unsigned big-endian number.
     */
    public static long getIntFromBytes(byte[] bytes)
    {
        long value = 0;
        for (byte b : bytes)
        {
            // For example, {0x01, 0x02} gives 258 and an empty array gives 0; past eight bytes,
            // the first bytes shift out of the long.
            value = (value << 8) | (b & 0xff);
        }
        return value;
    }

    /**
     * Reads the text up to the first 0 byte, or all of it when there is none.
     */
    public static String getStringFromBytes(byte[] bytes)
    {
        int length = 0;
        while (length < bytes.length && bytes[length] != 0)
        {
            length++;
        }
        return new String(bytes, 0, length, StandardCharsets.UTF_8);
    }

    /**
     * Joins the unsigned value of each byte with dots, as in 1.2.0.13.
     */
    public static String parseVersion(byte[] bytes)
    {
        StringBuilder version = new StringBuilder();
        for (byte b : bytes)
        {
            if (version.length() > 0)
            {
                version.append('.');
            }
            // Masking keeps bytes over 127 positive: 200 prints as 200, not -56.
            version.append(b & 0xff);
        }
        return version.toString();
    }
}
