/*
 * Plain holder with one public field typed Object and no behaviour.
 */
package com.pellalio;

public class val {
    public Object text;
}
