package com.daldalia.globalhot.utils.okhttpfinal.utils.logger;

/**
 * What Printer.getSettings returns; nothing reads any setting yet.
 */
public final class Settings {
}
