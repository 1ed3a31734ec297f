// Stand-in for the DJI Mobile SDK v5 DJIActionKeyInfo: a key that is performed with a parameter and answers a result.
package dji.sdk.keyvalue.key;

public class DJIActionKeyInfo<ParamType, ResultType> extends DJIKeyInfo<ParamType> {

    DJIActionKeyInfo(String componentType, String identifier) {
        super(componentType, identifier, false);
        canGet = false;
        canListen = false;
        canPerformAction = true;
    }
}
