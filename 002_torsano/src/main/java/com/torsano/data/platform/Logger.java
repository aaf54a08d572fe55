/*
 * Logging contract with debug, info, warn and error levels; every call takes a tag, and warn and
 * error also take a throwable.
 */
package com.torsano.data.platform;

public abstract interface Logger {
 public abstract void debug(String message, String tag);

 public abstract void info(String message, String tag);

 public abstract void error(String message, Throwable throwable, String tag);

 public abstract void warn(String message, Throwable throwable, String tag);
}
