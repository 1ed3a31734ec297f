// Stand-in for the DJI Mobile SDK v5 PerceptionDirection: the obstacle-sensing directions.
package dji.v5.manager.aircraft.perception.data

enum class PerceptionDirection { UPWARD, DOWNWARD, HORIZONTAL }
