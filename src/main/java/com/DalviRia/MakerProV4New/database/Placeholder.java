/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.DalviRia.MakerProV4New.database;

public class Placeholder {
}
