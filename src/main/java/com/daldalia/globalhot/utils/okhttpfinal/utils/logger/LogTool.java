/*
 * Logging back end with one method per level, each taking a tag and a message.
 */
package com.daldalia.globalhot.utils.okhttpfinal.utils.logger;

public interface LogTool {

  void d(String tag, String log);

  void e(String tag, String log);

  void w(String tag, String log);

  void i(String tag, String log);

  void v(String tag, String log);

  void wtf(String tag, String log);
}
