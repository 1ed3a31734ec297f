// Stand-in for the DJI Mobile SDK v5 DJIKey: a key info bound to one component index (e.g. the main camera).
package dji.sdk.keyvalue.key;

import java.util.Objects;

public class DJIKey<T> {
    protected final int mProductId;
    protected final int mComponentIndex;
    protected final int mSubComponentIndex;
    protected final DJIKeyInfo<T> mKeyInfo;

    protected DJIKey(int productId, int componentIndex, int subComponentIndex, DJIKeyInfo<T> keyInfo) {
        this.mProductId = productId;
        this.mComponentIndex = componentIndex;
        this.mSubComponentIndex = subComponentIndex;
        this.mKeyInfo = keyInfo;
    }

    public int getProductId() {
        return mProductId;
    }

    public int getComponentIndex() {
        return mComponentIndex;
    }

    public int getSubComponentIndex() {
        return mSubComponentIndex;
    }

    public DJIKeyInfo<T> getKeyInfo() {
        return mKeyInfo;
    }

    public boolean canGet() {
        return mKeyInfo.isCanGet();
    }

    public boolean canSet() {
        return mKeyInfo.isCanSet();
    }

    public boolean canListen() {
        return mKeyInfo.isCanListen();
    }

    public boolean canPerformAction() {
        return mKeyInfo.isCanPerformAction();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DJIKey)) return false;
        DJIKey<?> key = (DJIKey<?>) other;
        return mProductId == key.mProductId && mComponentIndex == key.mComponentIndex
                && mSubComponentIndex == key.mSubComponentIndex && mKeyInfo == key.mKeyInfo;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mProductId, mComponentIndex, mSubComponentIndex, mKeyInfo);
    }

    @Override
    public String toString() {
        return "DJIKey{" + mKeyInfo + ", index=" + mComponentIndex + "/" + mSubComponentIndex + "}";
    }

    public static class ActionKey<T, ResultType> extends DJIKey<T> {

        protected ActionKey(int productId, int componentIndex, int subComponentIndex, DJIActionKeyInfo<T, ResultType> keyInfo) {
            super(productId, componentIndex, subComponentIndex, keyInfo);
        }

        @Override
        @SuppressWarnings("unchecked")
        public DJIActionKeyInfo<T, ResultType> getKeyInfo() {
            return (DJIActionKeyInfo<T, ResultType>) mKeyInfo;
        }
    }
}
