// Stand-in for the DJI WPMZ SDK enum WaylinePayloadType: the payload (camera) model a wayline is made for.
// Each constant carries its WPML code; find(code) resolves a code (UNKNOWN when no constant has it).
package dji.sdk.wpmz.value.mission;

public enum WaylinePayloadType {
    M3M(68),
    UNKNOWN(65535);

    private final int value;

    WaylinePayloadType(int value) { this.value = value; }

    public int value() { return value; }

    public static WaylinePayloadType find(int value) {
        for (WaylinePayloadType type : values()) {
            if (type.value == value) return type;
        }
        return UNKNOWN;
    }
}
