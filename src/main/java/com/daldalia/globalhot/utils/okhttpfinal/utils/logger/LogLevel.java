package com.daldalia.globalhot.utils.okhttpfinal.utils.logger;

/**
 * Used to set log level of logger which effects the log output.
 */
public enum LogLevel {

  /**
   * Prints all logs for debugging.
   */
  FULL,

  /**
   * No log will be printed.
   */
  NONE
}
