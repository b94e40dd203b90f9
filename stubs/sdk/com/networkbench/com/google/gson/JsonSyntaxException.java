// Stand-in for the gson copy inside the NBS/Tingyun agent (not served).
package com.networkbench.com.google.gson;

/**
 * Extends RuntimeException directly, unlike gson, where it extends JsonParseException. Here, a
 * catch clause for JsonParseException does not catch it.
 */
public class JsonSyntaxException extends RuntimeException {
    public JsonSyntaxException(String msg) {
        super(msg);
    }
}
