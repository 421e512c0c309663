/*
 * An event class with no fields, so only its arrival carries meaning.
 */
package com.calsalix.ldxxx.bean;

public class EB_BackToFront {
}
