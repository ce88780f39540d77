/*
 * Logging front end: t returns a Printer for a tag and method count, the level methods take a
 * message plus arguments or a Throwable, json and xml print structured text, and getSettings
 * exposes its Settings.
 */
package com.daldalia.globalhot.utils.okhttpfinal.utils.logger;

/**
 * Printer printer = Logger.t("MyClassName");
 * printer.d("Json Data");
 */
public interface Printer {

  Printer t(String tag, int methodCount);

  void d(String message, Object... args);

  void v(String message, Object... args);

  void w(String message, Object... args);

  void i(String message, Object... args);

  void e(String message, Object... args);

  void e(Throwable throwable, String message, Object... args);

  void e(Throwable throwable);

  void wtf(String message, Object... args);

  void clear();

  void json(String json);

  void xml(String xml);

  Settings getSettings();
}
