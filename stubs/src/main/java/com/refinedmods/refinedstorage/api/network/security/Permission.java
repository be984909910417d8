// Stand-in for Refined Storage's security permissions.
package com.refinedmods.refinedstorage.api.network.security;

/**
 * Refined Storage also defines AUTOCRAFTING and SECURITY; this stub has only two.
 */
public enum Permission { INSERT, EXTRACT }
