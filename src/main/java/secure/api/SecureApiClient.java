/*
 * Builds a JSON payload of app and device identity fields merged with caller parameters, encrypts
 * it with AES/CBC, posts it Base64-encoded, then decodes and decrypts the reply the same way.
 * requestData reads the app context and the device and channel ids from AppConfig, so those must
 * be set before any call. The Android ID is looked up once and kept in a static field across
 * calls. The reply's data field comes back as a string only when its status_code is 200.
 */
package secure.api;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import util.ByteUtils;

import com.midevio.net.constant.AppConfig;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP client that sends and receives AES-encrypted JSON
 *
 */
public class SecureApiClient {
	/**
	 * Holds the value between calls; a null lookup result is stored as an empty string, so
	 * Settings is queried only once.
	 */
	public static String androidId = null;

	/**
	 * Returns null on a non-200 status or a missing data field, and throws on crypto, network or
	 * reply-parsing failures. A JSONException while building the payload is swallowed, so a partly
	 * filled payload is still sent.
	 */
	public static String requestData(String url, Map<String, Object> paramsMap) throws Exception {
		Context context = AppConfig.appContext;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("", "Android");
			jsonObject.put("package_name", context.getPackageName());

			String appVersionName = null;
			try {
				appVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			} catch (Exception ex) {
			}
			if (appVersionName == null || appVersionName.length() <= 0) {
				appVersionName = "";
			}
			jsonObject.put("app_version_name", appVersionName);

			// Stays -1 when the package lookup fails.
			int appVersionCode = -1;
			try {
				appVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			} catch (Exception ex) {
			}
			jsonObject.put("app_version_code", appVersionCode);
			
			if (androidId == null) {
				androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
			if (androidId == null) {
				androidId = "";
			}
			jsonObject.put("android_id", androidId);
			jsonObject.put("version", "1.8.40");
			jsonObject.put("did", AppConfig.deviceId);
			jsonObject.put("channel_id", AppConfig.channelId);
			jsonObject.put("request_uuid", UUID.randomUUID().toString());

			// Caller entries are put after the fixed fields, so a key such as "channel_id" in
			// paramsMap overwrites the value taken from AppConfig.
			if (paramsMap != null) {
				Object[] keys = paramsMap.keySet().toArray();
				int count = keys.length;
				for (int i = 0; i < count; i++) {
					String key = (String) keys[i];
					jsonObject.put(key, paramsMap.get(key));
				}
			}
		} catch (JSONException ignored) {
		}
		final byte[] iv = ByteUtils.toByteArray("");
		final byte[] keyBytes = "".getBytes();
		final byte[] input = jsonObject.toString().getBytes();
		SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
		Cipher ci = Cipher.getInstance("AES/CBC/PKCS5Padding");
		ci.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
		byte[] encData = Base64.encode(ci.doFinal(input), Base64.DEFAULT);
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
				new String(encData));
		Request request = new Request.Builder().url(url).post(body).build();
		// The call runs synchronously and blocks the calling thread for up to the client timeouts.
		byte[] encryptedData = Base64.decode(newHttpClient().newCall(request).execute().body().bytes(),
				Base64.DEFAULT);
		final byte[] ivs = ByteUtils.toByteArray("");
		final byte[] keysBytes = "".getBytes();
		SecretKeySpec keyspec = new SecretKeySpec(keysBytes, "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, keyspec, new IvParameterSpec(ivs));
		String decryptedData = new String(cipher.doFinal(encryptedData));
		JSONObject jsonObjectReturn = new JSONObject(decryptedData);
		// optInt yields 0 when status_code is absent, so a missing status is treated as failure.
		if (jsonObjectReturn.optInt("status_code") != 200) {
			return null;
		}
		if (jsonObjectReturn.has("data")) {
			return jsonObjectReturn.get("data").toString();
		} else {
			return null;
		}
	}
	
	/**
	 * A new client with 30-second connect, read and write timeouts is built on every request.
	 */
	public static OkHttpClient newHttpClient() {
		return new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS)
				.writeTimeout(30, TimeUnit.SECONDS).build();
	}
}
