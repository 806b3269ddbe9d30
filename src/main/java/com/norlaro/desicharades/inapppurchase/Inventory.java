package com.norlaro.desicharades.inapppurchase;

import java.util.HashMap;
import java.util.Map;

/** The owned purchases that queryInventoryAsync found, by SKU. */
public class Inventory {
    private final Map<String, Purchase> mPurchaseMap = new HashMap<>();

    /** The purchase of this SKU, or null when it is not owned. */
    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }

    void addPurchase(Purchase p) {
        mPurchaseMap.put(p.getSku(), p);
    }
}
