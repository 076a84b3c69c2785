/*
 * Gathers stateless helpers: an HTTP client whose https sockets come from the platform's TLS
 * factory, AES text encryption under the class's key with Base64 text, an MD5 hex digest, and a
 * one-line description of the app build and device. encrypt and decrypt are inverses, so
 * decrypt(encrypt(s)) gives s back, and both answer an empty string instead of throwing.
 */
package com.mt.platform;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

public class Util {
	/**
	 * The key bytes are the UTF-8 form of a 16-character string, giving a 128-bit AES key that
	 * encrypt and decrypt share.
	 */
	private static final SecretKeySpec KEY = new SecretKeySpec("mtPlatformKey#16".getBytes(StandardCharsets.UTF_8), "AES");

	public static HttpClient getNewHttpClient()
	{
		// Both connecting and waiting for data are capped at 10 seconds.
		RequestConfig config = RequestConfig.custom().setConnectTimeout(10000).setSocketTimeout(10000).build();
		// http uses plain sockets, while https goes through TlsSocketFactory below.
		PoolingHttpClientConnectionManager connections = new PoolingHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
				.register("http", PlainConnectionSocketFactory.getSocketFactory()).register("https", new TlsSocketFactory()).build());
		return HttpClientBuilder.create().setConnectionManager(connections).setDefaultRequestConfig(config).build();
	}

	// TLS through the platform's own socket factory and host name check: Android's older
	// org.apache.http.conn.ssl classes shadow the ones httpclient's SSLConnectionSocketFactory needs.
	private static class TlsSocketFactory extends PlainConnectionSocketFactory implements LayeredConnectionSocketFactory {
		@Override
		public Socket connectSocket(int timeout, Socket socket, HttpHost host, InetSocketAddress remote, InetSocketAddress local, HttpContext context) throws IOException {
			// Opens the plain TCP connection through the parent class, then wraps it in TLS for
			// the requested host name and the remote port.
			return createLayeredSocket(super.connectSocket(timeout, socket, host, remote, local, context), host.getHostName(), remote.getPort(), context);
		}

		@Override
		public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context) throws IOException {
			// With autoClose set to true, closing the TLS socket also closes the plain socket
			// beneath it.
			SSLSocket ssl = (SSLSocket) HttpsURLConnection.getDefaultSSLSocketFactory().createSocket(socket, target, port, true);
			// The handshake must finish first, because the session it creates is what the host
			// name is checked against.
			ssl.startHandshake();
			// On a mismatch the socket is closed before the request fails, so the connection is
			// not left open.
			if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(target, ssl.getSession())) {
				ssl.close();
				throw new SSLPeerUnverifiedException("Host name does not match: " + target);
			}
			return ssl;
		}
	}

	/**
	 * PKCS5 padding rounds the input up to the next 16-byte block: 5 bytes become 16 and 16 become
	 * 32, shown as 24 and 44 Base64 characters. NO_WRAP keeps the result on one line. Any failure,
	 * such as a null input, gives "".
	 */
	public static String encrypt(String plain)
	{
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, KEY);
			return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}

	// Answers "" for empty or undecryptable input.
	public static String decrypt(String encoded)
	{
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, KEY);
			// NO_WRAP matches encrypt's output. A wrong length or bad padding makes doFinal throw.
			return new String(cipher.doFinal(Base64.decode(encoded, Base64.NO_WRAP)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Each digest byte becomes two lowercase hex digits, so a success always gives 32 characters.
	 * %02x keeps leading zeros (0x0a gives 0a) and prints negative bytes unsigned (-1 gives ff).
	 */
	public static String get_MD5(String text)
	{
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Produces output such as "com.mt.gb 1 - MODEL - Android RELEASE". If the version code cannot
	 * be read, it is left empty, which puts two spaces before the first dash.
	 */
	public static String footer(Context context)
	{
		String versionCode = "";
		try {
			versionCode = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (Exception e) {
		}
		return context.getPackageName() + " " + versionCode + " - " + Build.MODEL + " - Android " + Build.VERSION.RELEASE;
	}
}
