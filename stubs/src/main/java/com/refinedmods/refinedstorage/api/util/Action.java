// Stand-in for Refined Storage's Action.
package com.refinedmods.refinedstorage.api.util;

public enum Action { PERFORM, SIMULATE }
