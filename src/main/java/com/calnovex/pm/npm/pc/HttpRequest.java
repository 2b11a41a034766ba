package com.calnovex.pm.npm.pc;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a form string such as "dowhat=FIRSTACCESS&sqh=..." as the request body and returns the
 * response text; on a failure it returns what it has read so far.
 */
public class HttpRequest {

	public static String sendPost(String url, String param) {
		StringBuilder result = new StringBuilder();
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			// Output must be enabled before getOutputStream, which otherwise throws and leaves an
			// empty result.
			connection.setDoOutput(true);
			OutputStream out = connection.getOutputStream();
			out.write(param.getBytes("UTF-8"));
			// Closing the stream ends the form body; the response is read only after it.
			out.close();
			BufferedReader br = new BufferedReader(new InputStreamReader(
					connection.getInputStream(), "UTF-8"));
			String line;
			while ((line = br.readLine()) != null) {
				// readLine drops line breaks, so a multi-line response comes back as one joined
				// line.
				result.append(line);
			}
			br.close();
			connection.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result.toString();
	}
}
