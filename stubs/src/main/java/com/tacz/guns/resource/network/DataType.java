// Stand-in for TACZ's synced data types.
package com.tacz.guns.resource.network;

public enum DataType { GUN_DATA, AMMO_DATA }
