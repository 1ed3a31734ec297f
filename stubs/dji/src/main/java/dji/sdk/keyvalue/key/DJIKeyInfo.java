// Stand-in for the DJI Mobile SDK v5 DJIKeyInfo: names one value of a component (flight controller, camera...)
// and whether it can be read, written and listened to. Events (a new media file) are heard, never read.
package dji.sdk.keyvalue.key;

public class DJIKeyInfo<T> {
    private final String componentType;
    private final String identifier;
    protected boolean canGet = true;
    protected boolean canSet;
    protected boolean canListen = true;
    protected boolean canPerformAction;
    protected boolean mIsEvent;

    DJIKeyInfo(String componentType, String identifier, boolean canSet) {
        this.componentType = componentType;
        this.identifier = identifier;
        this.canSet = canSet;
    }

    DJIKeyInfo<T> setIsEvent(boolean isEvent) {
        this.mIsEvent = isEvent;
        this.canGet = !isEvent;
        return this;
    }

    public boolean isCanGet() {
        return canGet;
    }

    public boolean isCanSet() {
        return canSet;
    }

    public boolean isCanListen() {
        return canListen;
    }

    public boolean isCanPerformAction() {
        return canPerformAction;
    }

    public boolean isEvent() {
        return mIsEvent;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getComponentType() {
        return componentType;
    }

    @Override
    public String toString() {
        return componentType + "." + identifier;
    }
}
