/*
 * Builds TLS trust and key material for HTTP clients. Certificate streams are loaded into an
 * in-memory keystore to make custom trust managers, and a BKS stream supplies client keys.
 * createSslConfig combines the two into an SSLContext. When custom certificates are given, server
 * chains are checked first against the platform defaults and then against the custom set. The file
 * also provides trust managers and a hostname verifier that accept everything, plus a socket
 * factory built around any given trust manager.
 */
package app.http.util;

import cn.renlario.aonicardv.httpserver.httplibrary.utils.HttpLog;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslUtils {

    /**
     * Returns the first X509TrustManager in array order, or null when none is present.
     */
    public static X509TrustManager findX509TrustManager(TrustManager[] trustManagers) {
        X509TrustManager trustManager = null;
        for (TrustManager trustManager1 : trustManagers) {
            if (trustManager1 instanceof X509TrustManager) {
                trustManager = (X509TrustManager) trustManager1;
                break;
            }
        }
        return trustManager;
    }

    public static X509TrustManager asX509TrustManager(TrustManager[] trustManagers) {
        return findX509TrustManager(trustManagers);
    }

    /**
     * Returns null for a null or empty argument. Otherwise each stream is parsed as an X.509
     * certificate and stored under the aliases "0", "1" and so on in its order. Any failure is
     * logged and gives null.
     */
    public static TrustManager[] createTrustManagers(InputStream... certificates) {
        if (certificates == null || certificates.length <= 0) {
            return null;
        }

        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            // Create a KeyStore containing our trusted CAs
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with null starts an empty keystore; a keystore that has never been loaded
            // throws when entries are set.
            keyStore.load(null);

            int index = 0;
            for (InputStream certificate : certificates) {
                String certificateAlias = Integer.toString(index++);
                keyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certificate));
            }
            // Create a TrustManager that trusts the CAs in our keyStore.
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(tmfAlgorithm);
            trustManagerFactory.init(keyStore);
            return trustManagerFactory.getTrustManagers();
        } catch (NoSuchAlgorithmException | CertificateException | KeyStoreException e) {
            HttpLog.error(e);
        } catch (Exception e) {
            HttpLog.error(e);
        } finally {
            // Runs on success and on failure alike, so the caller's certificate streams are always
            // closed once this method gets past the early null/empty return.
            for (InputStream certificate : certificates) {
                if (certificate != null) {
                    try {
                        certificate.close();
                    } catch (IOException e) {
                        HttpLog.error(e);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Opens the stream as a BKS keystore and uses the same password for the store and for its
     * keys. Returns null on null input or on any failure. The stream is not closed here, so the
     * caller keeps responsibility for it.
     */
    public static KeyManager[] createKeyManagers(InputStream bksFile, String password) {
        if (bksFile == null || password == null) {
            return null;
        }

        try {
            KeyStore clientKeyStore = KeyStore.getInstance("BKS");
            clientKeyStore.load(bksFile, password.toCharArray());
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(clientKeyStore, password.toCharArray());
            return keyManagerFactory.getKeyManagers();
        } catch (KeyStoreException | NoSuchAlgorithmException | UnrecoverableKeyException | CertificateException | IOException e) {
            HttpLog.error(e);
        } catch (Exception e) {
            HttpLog.error(e);
        }
        return null;
    }

    /**
     * A null certificates array gives no custom trust managers, so the platform default trust
     * manager is used instead. The null third argument to init lets the context pick its own
     * random source. Listed checked exceptions become AssertionError.
     */
    public static SslConfig createSslConfig(InputStream bks_p12, String password, InputStream[] certificates) {
        SslConfig sslConfig = new SslConfig();
        try {
            KeyManager[] mKeyManagers = createKeyManagers(bks_p12, password);
            TrustManager[] mWrappedTrustManager = createTrustManagers(certificates);
            SSLContext sslContext = SSLContext.getInstance("TLS");

            X509TrustManager trustManager = null;
            if (mWrappedTrustManager != null) {
                // Wraps the custom manager so chains the platform already accepts still pass, and
                // the custom certificates are tried only after the default check fails.
                trustManager = new CompositeTrustManager(findX509TrustManager(mWrappedTrustManager));
            } else {
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // Passing a null KeyStore makes the factory use the platform's default trust
                // store.
                trustManagerFactory.init((KeyStore) null);
                trustManager = findX509TrustManager(trustManagerFactory.getTrustManagers());
            }
            // The same trust manager is stored in sslConfig below, so the socket factory and the
            // manager returned with it always match.
            sslContext.init(mKeyManagers, new TrustManager[]{trustManager}, null);
            sslConfig.socketFactory = sslContext.getSocketFactory();
            sslConfig.trustManager = trustManager;
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        } catch (KeyManagementException e) {
            throw new AssertionError(e);
        } catch (KeyStoreException e) {
            throw new AssertionError(e);
        }
        return sslConfig;
    }

    /**
     * The verifier returns true for every host name and never looks at the session.
     */
    public static HostnameVerifier createTrustAllHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String arg0, SSLSession arg1) {
                return true;
            }
        };
    }

    /**
     * Both check methods return without throwing, so any chain passes, and no issuers are
     * reported.
     */
    public static X509TrustManager createTrustAllManager() {
        return new X509TrustManager() {

            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
    }

    /**
     * Named class form of createTrustAllManager: accepts every client and server chain and reports
     * no issuers.
     */
    public static class TrustAllManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] arg0, String arg1) {
            // 不检查
        }

        @Override
        public void checkServerTrusted(X509Certificate[] arg0, String arg1) {
            // 不检查
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    /**
     * The constructor loads the platform default trust manager and stores the given custom one
     * beside it; server checks use both, client checks use neither.
     */
    public static class CompositeTrustManager implements X509TrustManager {
        public X509TrustManager defaultTrustManager;
        public X509TrustManager customTrustManager;

        public CompositeTrustManager(X509TrustManager customManager) throws KeyStoreException, NoSuchAlgorithmException {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            defaultTrustManager = asX509TrustManager(trustManagerFactory.getTrustManagers());
            customTrustManager = customManager;
        }

        /**
         * Empty body, so any client chain is accepted.
         */
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {

        }

        /**
         * Only a CertificateException from the default manager starts the custom check; if the
         * custom manager also rejects, its exception goes to the caller.
         */
        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            try {
                defaultTrustManager.checkServerTrusted(chain, authType);
            } catch (CertificateException ce) {
                customTrustManager.checkServerTrusted(chain, authType);
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    /**
     * Holds a socket factory together with the trust manager it was built from, so both can be
     * handed on as a pair.
     */
    public static class SslConfig {
        public X509TrustManager trustManager;
        public SSLSocketFactory socketFactory;
    }


    /**
     * Uses the given trust manager, no key managers and a fresh SecureRandom; failures during
     * setup are only printed.
     */
    public static SSLSocketFactory createSocketFactory(X509TrustManager trustManager) {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }
        return sslContext.getSocketFactory();
    }


}
