/*
 * Unchecked exception carrying an integer error code with value semantics: two instances are equal
 * exactly when their codes match, and the hash code is derived solely from that code.
 */
package com.torsano.data.download;

import com.torsano.cliprefactoring.domain.model.clip.ClipStringAppender;

public final class DownloadServiceException extends RuntimeException {
  public final int errorCode;

  /**
   * No message is passed to the superclass, so getMessage returns null and the only detail carried
   * is errorCode.
   */
  public DownloadServiceException(int errorCode) {
    this.errorCode = errorCode;
  }

  @Override
  public String toString() {
    return ClipStringAppender.appendToString(new StringBuilder("DownloadServiceException(errorCode="),
        errorCode, ')');
  }

  @Override
  public int hashCode() {
    return Integer.hashCode(errorCode);
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    // The instanceof check also rejects null, so equals(null) returns false instead of throwing.
    if (!(other instanceof DownloadServiceException)) {
      return false;
    }
    DownloadServiceException that = (DownloadServiceException) other;
    if (errorCode != that.errorCode) {
      return false;
    }
    return true;
  }
}
