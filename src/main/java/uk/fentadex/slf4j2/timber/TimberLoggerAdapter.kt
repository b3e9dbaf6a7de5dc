/*
 * Bridges SLF4J logging calls onto Timber, so code that logs through SLF4J reaches whatever trees
 * Timber has planted. Every level's overloads funnel into one private log method. A plain message
 * goes there directly, while a format with arguments first passes through formatAndLog, which
 * fills the "{}" placeholders with SLF4J's MessageFormatter. The only state kept is the logger
 * name taken from the constructor tag, and it is applied as the Timber tag on each call. The
 * marker-ignoring base class drops any SLF4J markers.
 */
package uk.fentadex.slf4j2.timber

import org.slf4j.helpers.MarkerIgnoringBase
import org.slf4j.helpers.MessageFormatter
import timber.log.Timber

/**
 * The tag becomes the SLF4J logger name that log later hands to Timber.tag; a null tag is stored
 * as is.
 */
internal class TimberLoggerAdapter(tag: String?) : MarkerIgnoringBase() {
    companion object {
        /**
         * Fixes the serialized form's version, since the SLF4J base class is Serializable.
         */
        private const val serialVersionUID = -1227274521521287937L
    }

    /**
     * Selects the Timber call in log: TRACE maps to verbose, and each other level maps to its
     * same-named Timber call.
     */
    private enum class LogType {
        TRACE,
        DEBUG,
        INFO,
        WARN,
        ERROR
    }

    init {
        this.name = tag
    }

    /**
     * Every isXEnabled returns true, so filtering is left to the planted Timber trees, and callers
     * never skip building a message.
     */
    override fun isTraceEnabled(): Boolean = true

    override fun trace(msg: String) = log(LogType.TRACE, msg, null)

    override fun trace(format: String, arg: Any) = formatAndLog(LogType.TRACE, format, arg)

    override fun trace(format: String, arg1: Any, arg2: Any) = formatAndLog(LogType.TRACE, format, arg1, arg2)

    override fun trace(format: String, vararg argArray: Any) = formatAndLog(LogType.TRACE, format, *argArray)

    override fun trace(msg: String, t: Throwable) = log(LogType.TRACE, msg, t)

    override fun isDebugEnabled(): Boolean = true

    override fun debug(msg: String) = log(LogType.DEBUG, msg, null)

    override fun debug(format: String, arg: Any) = formatAndLog(LogType.DEBUG, format, arg)

    override fun debug(format: String, arg1: Any, arg2: Any) = formatAndLog(LogType.DEBUG, format, arg1, arg2)

    override fun debug(format: String, vararg argArray: Any) = formatAndLog(LogType.DEBUG, format, *argArray)

    override fun debug(msg: String, t: Throwable) = log(LogType.DEBUG, msg, t)

    override fun isInfoEnabled(): Boolean = true

    override fun info(msg: String) = log(LogType.INFO, msg, null)

    override fun info(format: String, arg: Any) = formatAndLog(LogType.INFO, format, arg)

    override fun info(format: String, arg1: Any, arg2: Any) = formatAndLog(LogType.INFO, format, arg1, arg2)

    override fun info(format: String, vararg argArray: Any) = formatAndLog(LogType.INFO, format, *argArray)

    override fun info(msg: String, t: Throwable) = log(LogType.INFO, msg, t)

    override fun isWarnEnabled(): Boolean = true

    override fun warn(msg: String) = log(LogType.WARN, msg, null)

    override fun warn(format: String, arg: Any) = formatAndLog(LogType.WARN, format, arg)

    override fun warn(format: String, arg1: Any, arg2: Any) = formatAndLog(LogType.WARN, format, arg1, arg2)

    override fun warn(format: String, vararg argArray: Any) = formatAndLog(LogType.WARN, format, *argArray)

    override fun warn(msg: String, t: Throwable) = log(LogType.WARN, msg, t)

    override fun isErrorEnabled(): Boolean = true

    override fun error(msg: String) = log(LogType.ERROR, msg, null)

    override fun error(format: String, arg: Any) = formatAndLog(LogType.ERROR, format, arg)

    override fun error(format: String, arg1: Any, arg2: Any) = formatAndLog(LogType.ERROR, format, arg1, arg2)

    override fun error(format: String, vararg argArray: Any) = formatAndLog(LogType.ERROR, format, *argArray)

    override fun error(msg: String, t: Throwable) = log(LogType.ERROR, msg, t)

    /**
     * For example, format "a {} b {}" with args 1 and 2 yields "a 1 b 2". If the last argument is
     * a Throwable that no placeholder uses, it comes back as ft.throwable and is logged as the
     * exception, not as text.
     */
    private fun formatAndLog(logType: LogType, format: String, vararg argArray: Any) {
        val ft = MessageFormatter.arrayFormat(format, argArray)
        log(logType, ft.message, ft.throwable)
    }

    private fun log(logType: LogType, message: String, throwable: Throwable?) {
        // Timber.tag applies to the next log call only, so it is set again on every call rather
        // than once in init.
        val logger = Timber.tag(name)
        when (logType) {
            // The overloads that take a throwable let Timber add the stack trace to the message.
            LogType.TRACE -> if (throwable != null) logger.v(throwable, message) else logger.v(message)
            LogType.DEBUG -> if (throwable != null) logger.d(throwable, message) else logger.d(message)
            LogType.INFO -> if (throwable != null) logger.i(throwable, message) else logger.i(message)
            LogType.WARN -> if (throwable != null) logger.w(throwable, message) else logger.w(message)
            LogType.ERROR -> if (throwable != null) logger.e(throwable, message) else logger.e(message)
        }
    }
}
