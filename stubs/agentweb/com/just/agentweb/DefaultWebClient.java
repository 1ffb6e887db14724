// Stand-in for AgentWeb (com.just.agentweb), not served on Maven Central.
package com.just.agentweb;

public class DefaultWebClient {
    public enum OpenOtherAppWays {DERECT, ASK, DISALLOW}
}
