/*
 * Reports whether the device's product or device build name matches one fixed name, which is
 * stored encoded and recovered once at class load by decode.
 */
package cn.zenbedex.android.device.build;

import android.os.Build;

public class EmulatorDetector {
    private static final String KEY = decode("166f606b6c55505a534042545e5946",71);

    public static boolean isEmulator() {
        // A null Build field yields false, because equals is called on KEY, not on the field.
        return KEY.equals(Build.PRODUCT) || KEY.equals(Build.DEVICE);
    }
    // Hex-decodes the input, then undoes a chained XOR keyed by the seed
    public static String decode(String data, int seed) {
        String result = "";
        try {
            int length = data.length() / 2;
            char[] hexChar = data.toCharArray();
            byte[] bArray = new byte[length];
            for(int i = 0; i < length; i++) {
                bArray[i] = (byte) ((("0123456789abcdef").indexOf(hexChar[i * 2]) << 4)
                        | ("0123456789abcdef").indexOf(hexChar[i * 2 + 1]));
            }
            bArray[0]^=0x7e;
            byte seedKey = (byte) (seed ^ 0x21);
            byte old = bArray[0];
            for (int x = 1; x < bArray.length; x++)
            {
                byte newOld = bArray[x];
                // old keeps the previous still-encoded byte, so each output byte is that byte XOR
                // the current byte XOR seedKey; with seed 71, seedKey is 71 ^ 0x21 = 0x66.
                bArray[x] = (byte) (old ^ bArray[x] ^ seedKey);
                old = newOld;
            }
            result=new String(bArray, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
