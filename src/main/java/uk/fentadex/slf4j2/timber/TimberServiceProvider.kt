/*
 * Supplies SLF4J with the Timber-backed logger factory plus SLF4J's basic marker factory and MDC
 * adapter, each built once per provider.
 */
package uk.fentadex.slf4j2.timber

import org.slf4j.ILoggerFactory
import org.slf4j.helpers.BasicMDCAdapter
import org.slf4j.helpers.BasicMarkerFactory
import org.slf4j.spi.SLF4JServiceProvider

/** Found by SLF4J's ServiceLoader through META-INF/services. */
class TimberServiceProvider : SLF4JServiceProvider {
    private val loggerFactory = TimberLoggerFactory()
    private val markerFactory = BasicMarkerFactory()
    private val mdcAdapter = BasicMDCAdapter()

    override fun getLoggerFactory(): ILoggerFactory = loggerFactory

    override fun getMarkerFactory() = markerFactory

    override fun getMDCAdapter() = mdcAdapter

    override fun getRequestedApiVersion() = "2.0.99"

    /**
     * Nothing to set up here, since every factory already exists once the provider is constructed.
     */
    override fun initialize() = Unit
}
