// Stand-in for the DJI Mobile SDK v5 BatteryKey: the battery's keys (those the app uses).
package dji.sdk.keyvalue.key;

import dji.sdk.keyvalue.value.battery.BatteryException;
import java.util.List;

public class BatteryKey {
    private static final String COMPONENT = "Battery";

    public static final DJIKeyInfo<Boolean> KeyConnection = new DJIKeyInfo<Boolean>(COMPONENT, "Connection", false);
    public static final DJIKeyInfo<Integer> KeyChargeRemainingInPercent = new DJIKeyInfo<Integer>(COMPONENT, "ChargeRemainingInPercent", false);
    public static final DJIKeyInfo<List<Integer>> KeyCellVoltages = new DJIKeyInfo<List<Integer>>(COMPONENT, "CellVoltages", false);
    public static final DJIKeyInfo<BatteryException> KeyBatteryException = new DJIKeyInfo<BatteryException>(COMPONENT, "BatteryException", false);
}
