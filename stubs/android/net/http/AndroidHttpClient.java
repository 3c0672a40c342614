// Replacement for android.net.http.AndroidHttpClient (removed from the SDK): httpclient 4.5's DefaultHttpClient with the given user agent.
package android.net.http;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.HttpProtocolParams;

public final class AndroidHttpClient extends DefaultHttpClient {

    private AndroidHttpClient(SchemeRegistry schemes) {
        super(new PoolingClientConnectionManager(schemes)); // thread-safe, as the SDK's: Volley's 4 dispatchers share it
    }

    /**
     * Unlike the SDK's, sets no 60-second socket timeouts and leaves redirects on.
     */
    public static AndroidHttpClient newInstance(String userAgent) {
        SchemeRegistry schemes = new SchemeRegistry(); // as the SDK's: https through the platform's SSLSocketFactory
        schemes.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
        schemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        AndroidHttpClient client = new AndroidHttpClient(schemes);
        HttpProtocolParams.setUserAgent(client.getParams(), userAgent);
        return client;
    }
}
