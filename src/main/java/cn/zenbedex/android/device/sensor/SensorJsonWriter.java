/*
 * Records one x, y, z triple into a JSON object under three keys that write decodes again on each
 * call, with a decode routine shaped like the emulator check's.
 */
package cn.zenbedex.android.device.sensor;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorJsonWriter extends SensorBase {
    private static final String KEY_B = decode("255d6c4070507c4f69",30);
    private static final String KEY_A = decode("253574226b3f66",125);
    /**
     * Reused across calls, so each write overwrites the same three keys instead of adding entries.
     */
    private JSONObject json = new JSONObject();

    public void write(float x, float y, float z) {
        // JSONObject.put throws for NaN or infinite values; the swallowed exception skips the
        // remaining coordinates while earlier ones stay stored.
        try {
            json.put(decode("3a",123), x);
            json.put(decode("3b",8), y);
            json.put(decode("38",62), z);
        } catch (JSONException e) {
        }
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
            // For the one-byte keys in write only this XOR applies, since the chaining loop never
            // runs and their seeds have no effect.
            bArray[0]^=0x42;
            byte seedKey = (byte) (seed ^ 0x5d);
            byte old = bArray[0];
            for (int x = 1; x < bArray.length; x++)
            {
                byte newOld = bArray[x];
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
