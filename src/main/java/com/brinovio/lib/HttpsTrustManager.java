/*
 * Hands each certificate check of the licence requests to the platform's default X509 trust
 * manager, which is built from the system's trusted authorities. If that manager cannot be built,
 * the failure surfaces as a CertificateException, so the check fails.
 */
package com.brinovio.lib;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager of the licence requests: checks certificates against the system's trusted
 * authorities.
 */
class HttpsTrustManager implements X509TrustManager
{
    private X509TrustManager system() throws CertificateException
    {
        try
        {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted authorities.
            factory.init((KeyStore) null);
            return (X509TrustManager) factory.getTrustManagers()[0];
        }
        catch (Exception e)
        {
            throw new CertificateException(e);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
    {
        system().checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
    {
        system().checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers()
    {
        try
        {
            return system().getAcceptedIssuers();
        }
        catch (CertificateException e)
        {
            // getAcceptedIssuers cannot throw, so it reports an empty issuer list when the default
            // manager cannot be built.
            return new X509Certificate[0];
        }
    }
}
