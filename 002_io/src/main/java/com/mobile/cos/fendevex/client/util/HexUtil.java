/*
 * Converts between byte arrays and hex strings: bytesToHex writes two lowercase digits per byte
 * and returns null for null or empty input, while hexToBytes reads digit pairs in either case.
 */
package com.mobile.cos.fendevex.client.util;

public class HexUtil
{
    public static String bytesToHex(byte[] b)
    {
        StringBuilder sb = new StringBuilder("");
        if ((b == null) || (b.length <= 0))
        {
            return null;
        }
        for (int i = 0; i < b.length; i++)
        {
            int v = b[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2)
            {
                sb.append(0);
            }
            sb.append(hv);
        }
        return sb.toString();
    }
    
    public static byte hexDigitValue(char hex)
    {
        // Looks the character up in the uppercase digit string, so 'A' gives 10 and a non-hex
        // character gives -1.
        return (byte)("0123456789ABCDEF".indexOf(hex));
    }
    
    public static byte[] hexToBytes(String hex)
    {
        if ((null == hex) || ("".equals(hex)))
        {
            return null;
        }
        String hexDigits = hex.toUpperCase();
        // Input of odd length drops its last digit; "4000" gives {0x40, 0x00}.
        int len = hexDigits.length() / 2;
        char[] s = hexDigits.toCharArray();
        byte[] b = new byte[len];
        for (int i = 0; i < len; i++)
        {
            b[i] = (byte)(hexDigitValue(s[2 * i]) << 4 | hexDigitValue(s[2 * i + 1]));
        }
        return b;
    }
}
