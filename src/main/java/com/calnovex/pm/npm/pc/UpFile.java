/*
 * Posts a string to an upload URL and returns the server's reply as text. The body is written in
 * chunks, while dowhat and filename travel as request headers. The reply is read line by line
 * after the output stream is closed; on an error status, the first line of the error body is
 * returned instead. Errors are printed, not thrown.
 */
package com.calnovex.pm.npm.pc;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * 用于上传文件的内容
 * 
 *
 */
public class UpFile {
	private static final String USER_AGENT = "Mozilla/5.0";


		/**
		 * Each reply line is returned followed by a newline, so a two-line reply of a and b gives
		 * "a\nb\n"; if nothing is read, the result is empty.
		 */
		public String pachongUploadYuanma(String yuanma, String uploadurl, String dowhat, String filename) {

		HttpURLConnection connection = null;
		DataOutputStream out = null;
		Scanner inStream = null;

		try {
			URL serverUrl = new URL(uploadurl);

			connection = (HttpURLConnection) serverUrl.openConnection();
			connection.setRequestMethod("POST");
			connection.setRequestProperty("User-Agent", USER_AGENT);
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			connection.setRequestProperty("charset", "utf-8");
			connection.setRequestProperty("dowhat",dowhat);
			connection.setRequestProperty("filename",filename);

			connection.setDoOutput(true);

			out = new DataOutputStream(connection.getOutputStream());

			// 分段写出内容
			int chunkSize = 300;
			// The body is written 300 characters at a time, so 700 characters go out as 0-300,
			// 300-600 and 600-700. getBytes uses the platform default charset, whatever the
			// charset header says.
			for (int i = 0; i < yuanma.length(); i += chunkSize) {
				int end = i + chunkSize;
				if (end > yuanma.length()) {
					end = yuanma.length();
				}
				out.write(yuanma.substring(i, end).getBytes());
			}
			out.flush();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}



		StringBuilder resultStringBuilder = new StringBuilder();

		try {

			// Opening the input stream after the output is closed completes the request. For an
			// error status, getInputStream throws IOException, which leads to the error-stream
			// branch.
			inStream = new Scanner(connection.getInputStream());

			while (inStream.hasNextLine()) {
				resultStringBuilder.append(inStream.nextLine());
				resultStringBuilder.append("\n");
			}

			return resultStringBuilder.toString();

		} catch (IOException e) {

			try {

				if (connection instanceof HttpURLConnection) {

					InputStream errorStream = connection.getErrorStream();

					if (errorStream != null) {

						inStream = new Scanner(errorStream);
						// Only the first line of the error body is kept. An empty error body makes
						// nextLine throw, which is caught below and leaves the result empty.
						resultStringBuilder.append(inStream.nextLine());
						resultStringBuilder.append("\n");

						inStream.close();

					} else {
						e.printStackTrace();
					}

				} else {
					e.printStackTrace();
				}

			} catch (Exception ex)

			{
				ex.printStackTrace();

			}

		} finally {

			// The scanner is closed here whichever branch created it, including after a successful
			// return.
			if (inStream != null) {
				inStream.close();
			}
		}

		return resultStringBuilder.toString();
	}


}
