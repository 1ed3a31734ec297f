// Stand-in for the DJI WPMZ SDK enum WaylineDroneType: the aircraft model a wayline is made for.
// Each constant carries its WPML code; find(code) resolves a code (UNKNOWN when no constant has it).
package dji.sdk.wpmz.value.mission;

public enum WaylineDroneType {
    M3E(77),
    UNKNOWN(65535);

    private final int value;

    WaylineDroneType(int value) { this.value = value; }

    public int value() { return value; }

    public static WaylineDroneType find(int value) {
        for (WaylineDroneType type : values()) {
            if (type.value == value) return type;
        }
        return UNKNOWN;
    }
}
