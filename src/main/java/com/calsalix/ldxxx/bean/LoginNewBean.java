package com.calsalix.ldxxx.bean;

/**
 * Content of the login calls; nothing reads a field of it yet.
 */
public class LoginNewBean {
}
