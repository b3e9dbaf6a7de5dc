/*
 * Creates one TimberLoggerAdapter per logger name and caches it, so repeat lookups return that
 * same instance.
 */
package uk.fentadex.slf4j2.timber

import org.slf4j.ILoggerFactory
import org.slf4j.Logger
import java.util.concurrent.ConcurrentHashMap

internal class TimberLoggerFactory : ILoggerFactory {
    private val loggers = ConcurrentHashMap<String, Logger>()

    override fun getLogger(name: String): Logger = loggers.computeIfAbsent(name, ::TimberLoggerAdapter)
}
