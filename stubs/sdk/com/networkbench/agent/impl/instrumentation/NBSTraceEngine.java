// Stand-in for the NBS/Tingyun monitoring agent (not served): tracing is not recorded.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceEngine {
    public static void startTracing(String name) {
    }
}
