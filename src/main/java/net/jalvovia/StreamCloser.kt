/*
 * An abstract base that only joins Closeable and Flushable; subclasses supply close and flush.
 */
package net.jalvovia

import java.io.Closeable
import java.io.Flushable

abstract class StreamCloser : Closeable, Flushable
