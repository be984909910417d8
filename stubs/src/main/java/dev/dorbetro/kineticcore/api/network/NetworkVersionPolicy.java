// Working replacement for kineticcore's channel version policy.
package dev.dorbetro.kineticcore.api.network;

public enum NetworkVersionPolicy { EXACT }
