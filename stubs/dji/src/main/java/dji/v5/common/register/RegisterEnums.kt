// Stand-in for the DJI Mobile SDK v5 registration enums (dji.v5.common.register).
package dji.v5.common.register

enum class DJISDKInitEvent { START_TO_INITIALIZE, INITIALIZE_COMPLETE }

enum class PackageProductCategory { AIRCRAFT, HANDHELD, ALL, UNKNOWN }
