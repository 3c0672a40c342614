/*
 * Volley HTTP stack that keeps HurlStack's request handling but opens each connection through
 * OkHttp's URL factory.
 */
package com.talsanex.network.volleyEx;

import com.android.volley.toolbox.HurlStack;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.SSLSocketFactory;

public class OkHttpStack extends HurlStack {
  private final OkUrlFactory okUrlFactory;

  public OkHttpStack() {
    // No custom SSL socket factory.
    this(null);
  }

  public OkHttpStack(SSLSocketFactory sslSocketFactory) {
    this(new OkUrlFactory(new OkHttpClient()), sslSocketFactory);
  }

  public OkHttpStack(OkUrlFactory okUrlFactory, SSLSocketFactory sslSocketFactory) {
    // A null URL rewriter leaves URLs unchanged; HurlStack applies the socket factory, if any, to
    // HTTPS connections.
    super(null, sslSocketFactory);
    if (okUrlFactory == null) {
      throw new NullPointerException("Client must not be null.");
    }
    this.okUrlFactory = okUrlFactory;
  }

  @Override
  protected HttpURLConnection createConnection(URL url) throws IOException {
    // Each request gets a new OkHttp-backed connection from the factory's client.
    return okUrlFactory.open(url);
  }
}
