/*
 * A holder with a single public id string and nothing else.
 */
package com.calsalix.ldxxx.bean;

public class ExampleTestInfo {
    public String id;
}
