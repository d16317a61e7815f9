/*
 * A final, empty class with no fields or methods.
 */
package com.calralor.zysdk.utils;

public final class ApiService$$ExternalSyntheticBackport0 {
}
