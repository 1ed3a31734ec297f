// Stand-in for the DJI Mobile SDK v5 ProductType: the aircraft models the app tells apart, in the SDK's
// order. The simulated aircraft is one of them (system property dji.aircraft).
package dji.sdk.keyvalue.value.product

enum class ProductType { UNRECOGNIZED, P4R, P4P_V2, DJI_AIR_2S, DJI_MINI_3_PRO, DJI_MAVIC_3_ENTERPRISE_SERIES, UNKNOWN }
