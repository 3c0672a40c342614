// Replacement for cwac-security's TrustManagerBuilder: trusts a chain that any added trust manager (system CAs, a keystore) accepts.
package com.commonsware.cwac.security.trust;

import android.content.Context;

import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustManagerBuilder {

    private final Context context;
    private final List<X509TrustManager> managers = new ArrayList<X509TrustManager>();

    public TrustManagerBuilder(Context context) {
        this.context = context;
    }

    /** Adds the system's trust managers. */
    public TrustManagerBuilder useDefault() throws GeneralSecurityException {
        return add(null);
    }

    /** Managers are combined with "or" (the only combination here). */
    public TrustManagerBuilder or() {
        return this;
    }

    /** Adds the certificates of the keystore in raw resource rawRes, when it can be read. */
    public TrustManagerBuilder selfSigned(int rawRes, char[] password) throws GeneralSecurityException {
        try {
            InputStream in = context.getResources().openRawResource(rawRes);
            try {
                KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
                store.load(in, password);
                return add(store);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return this;
        }
    }

    private TrustManagerBuilder add(KeyStore store) throws GeneralSecurityException {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(store);
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                managers.add((X509TrustManager) tm);
            }
        }
        return this;
    }

    public TrustManager[] buildArray() {
        return new TrustManager[] { new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                check(chain, authType, false);
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                check(chain, authType, true);
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                List<X509Certificate> all = new ArrayList<X509Certificate>();
                for (X509TrustManager tm : managers) {
                    all.addAll(Arrays.asList(tm.getAcceptedIssuers()));
                }
                return all.toArray(new X509Certificate[all.size()]);
            }
        } };
    }

    private void check(X509Certificate[] chain, String authType, boolean server) throws CertificateException {
        CertificateException last = new CertificateException("no trust manager accepts the chain");
        for (X509TrustManager tm : managers) {
            try {
                if (server) {
                    tm.checkServerTrusted(chain, authType);
                } else {
                    tm.checkClientTrusted(chain, authType);
                }
                return;
            } catch (CertificateException e) {
                last = e;
            }
        }
        throw last;
    }
}
