/*
 * Stand-in for ENOVIA's com.matrixone.vplm.m1mapping.MappingManager: this host stores VPLM
 * attributes under their mapped names (VPLMatt/PLMReference/...).
 */
package com.matrixone.vplm.m1mapping;

public class MappingManager {
    public static boolean nameMapping() {
        return true;
    }
}
