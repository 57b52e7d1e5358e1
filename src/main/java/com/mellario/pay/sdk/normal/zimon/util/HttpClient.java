package com.mellario.pay.sdk.normal.zimon.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

import strings.codec.StringDecoder;

public final class HttpClient {
	private static final String baseUrl = StringDecoder.decode("");
	private static HttpClient instance = null;
	private Context context = null;

	public static HttpClient getInstance() {
		if (instance == null) {
			instance = new HttpClient();
		}
		return instance;
	}

	private HttpURLConnection openConnection(URL url) {
		java.net.Proxy proxy = null;

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
				&& context != null) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getApplicationContext().getSystemService("");
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			int networkType = networkInfo != null ? networkInfo.getType() : -1;
			// Mobile networks go through the system proxy when one is set
			if (networkType == ConnectivityManager.TYPE_MOBILE) {
				try {
					String proxyHost = android.net.Proxy
							.getDefaultHost();
					int proxyPort = android.net.Proxy.getDefaultPort();
					if (proxyHost != null) {
						new StringBuilder().append(StringDecoder.decode("")).append(proxyHost)
								.append(StringDecoder.decode("")).append(proxyPort);
						proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP,
								new InetSocketAddress(proxyHost, proxyPort));
						return (HttpURLConnection) url.openConnection(proxy);
					}
				} catch (Exception e) {
					StringDecoder.decode("");
				}
			}
		}
		if (url != null) {
			try {
				StringDecoder.decode("");
				return (HttpURLConnection) url.openConnection();
			} catch (IOException e) {
				StringDecoder.decode("");
			}
		}
		return null;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		while (true) {
			int length = in.read(buffer);
			if (length == -1) {
				break;
			}
			out.write(buffer, 0, length);
		}
		byte[] data = out.toByteArray();
		out.close();
		in.close();
		return data;
	}

	public final void setContext(Context context) {
		this.context = context.getApplicationContext();
	}

	public final byte[] post(String url, String body, String tempType) {
		DataOutputStream out = null;
		byte[] data = null;
		URL u = null;
		byte[] post = null;
		try {
			new StringBuilder().append(StringDecoder.decode("")).append(url)
					.append(StringDecoder.decode("")).append(tempType);
			new StringBuilder().append(StringDecoder.decode(""))
					.append(body.length());
			final String codingName = StringDecoder.decode("");
			post = body.getBytes(codingName);
			u = new URL(!url.startsWith(baseUrl) ? baseUrl + url : url);
			HttpURLConnection urlConnection = openConnection(u);
			urlConnection.setConnectTimeout(20000);
			urlConnection.setReadTimeout(20000);
			urlConnection.setDoOutput(true);
			urlConnection.setUseCaches(false);
			urlConnection
					.setRequestMethod(StringDecoder.decode(""));
			urlConnection.setRequestProperty(
					StringDecoder.decode(""),
					StringDecoder.decode(""));
			urlConnection.setRequestProperty(
					StringDecoder.decode(""),
					StringDecoder.decode(""));
			if (post != null) {
				urlConnection.setRequestProperty(
						StringDecoder.decode(""), post.length
								+ StringDecoder.decode(""));
			}
			urlConnection.setRequestProperty(
					StringDecoder.decode(""), tempType);
			out = new DataOutputStream(urlConnection.getOutputStream());
			if (post != null) {
				out.write(post);
			}
			if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				data = readAll(urlConnection.getInputStream());
				new StringBuilder().append(StringDecoder.decode(""))
						.append(data);
			} else {
				int responseCode = urlConnection.getResponseCode();
				new StringBuilder().append(StringDecoder.decode(""))
						.append(responseCode);
				data = null;
			}
		} catch (Exception e) {
			StringDecoder.decode("");
		} finally {
			try {
				if (out != null) {
					out.flush();
					out.close();
				}
			} catch (Exception e) {
			}
		}
		return data;
	}
}
