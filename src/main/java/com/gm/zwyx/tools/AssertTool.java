/*
 * Checks conditions and, on failure, logs an error with a fresh Throwable so the log shows the
 * caller's stack trace. Nothing is thrown, so the caller goes on after a failed check.
 */
package com.gm.zwyx.tools;

import android.util.Log;

/**
 * Assertions de l'application : un échec est journalisé avec sa pile d'appels, sans arrêter
 * l'application (l'appelant continue avec une valeur par défaut).
 */
@SuppressWarnings("WeakerAccess")
public class AssertTool {

    private static final String TAG = "AssertTool";

    private static void fail(String message) {
        // The Throwable is only created, not thrown: it carries the stack trace into Log.e.
        Log.e(TAG, message, new Throwable(message));
    }

    public static void ShouldNotBeCalled() {
        fail("Should not be called");
    }

    public static void NotImplemented() {
        fail("Not implemented");
    }

    public static void AssertIsTrue(boolean condition) {
        if (!condition) {
            fail("Assertion failed: condition is false");
        }
    }

    public static void AssertEqual(int expected, int actual) {
        if (expected != actual) {
            fail("Assertion failed: " + expected + " != " + actual);
        }
    }

    public static void AssertNotEqual(Object unexpected, Object actual) {
        // Null-safe equality: two nulls count as equal and fail the check; otherwise equals of
        // unexpected decides, so AssertNotEqual("A", "A") logs a failure.
        if (unexpected == null ? actual == null : unexpected.equals(actual)) {
            fail("Assertion failed: unexpected " + actual);
        }
    }

    public static void AssertNotNull(Object object) {
        if (object == null) {
            fail("Assertion failed: null");
        }
    }

    public static void AssertNull(Object object) {
        if (object != null) {
            fail("Assertion failed: not null: " + object);
        }
    }
}
