/*
 * Declares an empty public class with no members.
 */
package com.app.tpdd.fave;

public class demo {
}
