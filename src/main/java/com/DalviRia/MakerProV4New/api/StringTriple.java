/*
 * Declares only a constructor that takes three strings; the class has no fields or methods.
 */
package com.DalviRia.MakerProV4New.api;

public class StringTriple {
    public StringTriple(String key0, String key1, String key2) {
    }
}
