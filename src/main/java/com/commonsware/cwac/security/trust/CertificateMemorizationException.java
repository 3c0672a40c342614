/*
 * Wraps another throwable as a CertificateException so a certificate failure can carry its
 * underlying cause.
 */
package com.commonsware.cwac.security.trust;

import java.security.cert.CertificateException;

public class CertificateMemorizationException extends CertificateException {
  private static final long serialVersionUID = -1325487564178615414L;

  public CertificateMemorizationException(Throwable cause) {
    super(cause);
  }
}
