/*
 * Immutable value holder for a SKU string, its price string and an optional raw JSON string, with
 * equals, hashCode and toString that cover all three fields. The sku and price are required;
 * originalJson may be null.
 */
package billing;

import kotlin.jvm.internal.Intrinsics;

public final class AugmentedSkuDetails {

    private final String sku;
    private final String price;
    private final String originalJson;

    /**
     * Passing a null sku or price fails at once with an exception from the Kotlin null check; a
     * null originalJson is accepted and stored as is.
     */
    public AugmentedSkuDetails(String sku, String price, String originalJson) {
        Intrinsics.checkNotNullParameter(sku, "sku");
        Intrinsics.checkNotNullParameter(price, "price");
        this.sku = sku;
        this.price = price;
        this.originalJson = originalJson;
    }

    public final String getOriginalJson() {
        return originalJson;
    }

    public final String getPrice() {
        return price;
    }

    public final String getSku() {
        return sku;
    }



    /**
     * Two instances are equal only when sku, price and originalJson all match, and
     * Intrinsics.areEqual treats two null JSON strings as equal.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AugmentedSkuDetails)) {
            return false;
        } else {
            AugmentedSkuDetails that = (AugmentedSkuDetails)other;
            if (!Intrinsics.areEqual(this.sku, that.sku)) {
                return false;
            } else if (!Intrinsics.areEqual(this.price, that.price)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.originalJson, that.originalJson);
            }
        }
    }

    public int hashCode() {
        // The fields are folded with the usual multiplier of 31, so the result is (skuHash * 31 +
        // priceHash) * 31 + jsonHash, and a null JSON string adds 0.
        int result = (this.sku.hashCode() * 31 + this.price.hashCode()) * 31;
        String json = this.originalJson;
        int jsonHash;
        if (json == null) {
            jsonHash = 0;
        } else {
            jsonHash = json.hashCode();
        }

        return result + jsonHash;
    }

    public String toString() {
        return "AugmentedSkuDetails(sku=" + this.sku + ", price=" + this.price + ", originalJson=" + this.originalJson + ")";
    }
}
