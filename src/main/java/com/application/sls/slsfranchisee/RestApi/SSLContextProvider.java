package com.application.sls.slsfranchisee.RestApi;

import android.content.Context;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * TLS settings for CallRestApi: the app trusts exactly what the platform trusts.
 */
public class SSLContextProvider {

    public SSLContextProvider(Context context) {
    }

    /**
     * A TLS context whose trust managers come from the platform's default trust store.
     */
    public SSLContext createSSLContext() throws GeneralSecurityException {
        TrustManagerFactory trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init((KeyStore) null);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
        return sslContext;
    }

    public HostnameVerifier createHostNameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }
}
