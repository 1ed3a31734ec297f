// Stand-in for the DJI Mobile SDK v5 ProductKey: the product's keys (those the app uses).
package dji.sdk.keyvalue.key;

import dji.sdk.keyvalue.value.product.ProductType;

public class ProductKey {
    private static final String COMPONENT = "Product";

    public static final DJIKeyInfo<ProductType> KeyProductType = new DJIKeyInfo<ProductType>(COMPONENT, "ProductType", false);
}
