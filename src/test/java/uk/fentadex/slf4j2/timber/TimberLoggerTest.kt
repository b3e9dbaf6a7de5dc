/*
 * Checks the SLF4J binding end to end by planting a recording Timber tree before each test and
 * asserting on what reaches it. Each call is stored as priority, tag and message, with its
 * throwable kept in a parallel list. The tests cover provider lookup and caching, level mapping,
 * placeholder substitution, throwable handling and the marker and fluent APIs.
 */
package uk.fentadex.slf4j2.timber

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.slf4j.LoggerFactory
import org.slf4j.MDC
import org.slf4j.MarkerFactory
import timber.log.Timber

class TimberLoggerTest {
    private val entries = mutableListOf<String>()
    private val thrown = mutableListOf<Throwable?>()
    /**
     * Fetched when the test instance is built, before any tree is planted; the name "Orders"
     * becomes the tag.
     */
    private val log = LoggerFactory.getLogger("Orders")

    @Before
    fun plant() = Timber.plant(object : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            // Priorities follow the android.util.Log constants, so trace through error map to 2
            // through 6, as the levels test shows.
            entries += "$priority $tag $message"
            thrown += t
        }
    })

    /**
     * Removes the tree so it stops receiving calls from later tests.
     */
    @After
    fun uproot() = Timber.uprootAll()

    @Test
    fun binding() {
        assertTrue(log is TimberLoggerAdapter)
        assertSame(log, LoggerFactory.getLogger("Orders"))
        assertEquals(javaClass.name, LoggerFactory.getLogger(javaClass).name)
        assertEquals("m", MarkerFactory.getMarker("m").name)
        MDC.put("k", "v")
        assertEquals("v", MDC.get("k"))
        MDC.remove("k")
        assertNull(MDC.get("k"))
    }

    @Test
    fun levels() {
        assertTrue(log.isTraceEnabled && log.isDebugEnabled && log.isInfoEnabled && log.isWarnEnabled && log.isErrorEnabled)
        log.trace("t")
        log.debug("d")
        log.info("i")
        log.warn("w")
        log.error("e")
        assertEquals(listOf("2 Orders t", "3 Orders d", "4 Orders i", "5 Orders w", "6 Orders e"), entries)
        assertEquals(List(5) { null }, thrown)
    }

    @Test
    fun parameterizedMessages() {
        log.info("a {}", 1)
        log.info("a {} {}", 1, "b")
        log.info("{}{}{}", 1, 2, 3)
        log.info("a {}", null as Any?)
        assertEquals(listOf("4 Orders a 1", "4 Orders a 1 b", "4 Orders 123", "4 Orders a null"), entries)
    }

    @Test
    fun trailingThrowableAndMissingArgument() {
        val boom = IllegalStateException("boom")
        // The argument beyond the single placeholder is a Throwable, so it arrives as t and its
        // stack trace follows the message after a newline.
        log.warn("a {}", 1, boom)
        // With one argument for two placeholders, the second {} stays literal.
        log.warn("a {} {}", 1)
        assertEquals(listOf(boom, null), thrown)
        assertTrue(entries[0].startsWith("5 Orders a 1\njava.lang.IllegalStateException: boom"))
        assertEquals("5 Orders a 1 {}", entries[1])
    }

    @Test
    fun exceptions() {
        val boom = RuntimeException("boom")
        log.error("failed", boom)
        assertEquals(listOf(boom), thrown)
        assertTrue(entries.single().startsWith("6 Orders failed\njava.lang.RuntimeException: boom\n\tat "))
    }

    @Test
    fun markersAndFluentApi() {
        // The marker leaves no trace in the output.
        log.info(MarkerFactory.getMarker("m"), "a {}", 1)
        log.atInfo().addArgument(2).log("a {}")
        assertEquals(listOf("4 Orders a 1", "4 Orders a 2"), entries)
    }
}
