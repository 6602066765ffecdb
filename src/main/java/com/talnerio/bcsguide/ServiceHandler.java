/*
 * Opens a connection and sends a GET. On a 200 response it reads the whole body into memory and
 * decodes it as UTF-8. Every failure path returns null.
 */
package com.talnerio.bcsguide;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL over HTTP for the model-test download.
 */
public class ServiceHandler {

	/**
	 * Returns the response body, or null when the call fails or the server answers with an error.
	 * Method 1, the only one the app uses, is a GET.
	 */
	public String makeServiceCall(String url, int method) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("GET");
			// Any status other than 200 returns null, including other 2xx codes.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// Reads until the stream ends; reads may return fewer than 4096 bytes, so a 10000-byte
			// body takes at least three reads.
			while ((n = in.read(buffer)) != -1) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			if (connection != null) {
				// Runs on every path, including the early null return and the IOException path.
				connection.disconnect();
			}
		}
	}
}
