// Stand-in for the DJI Mobile SDK v5 EmptyMsg: the empty parameter and result of actions.
package dji.sdk.keyvalue.value.common;

import dji.sdk.keyvalue.value.base.ValueBase;

public class EmptyMsg extends ValueBase {

    public EmptyMsg() {
    }
}
