/*
 * Base type for stored entitlements, holding a mutable integer id that starts at 1.
 */
package billing;

public abstract class Entitlement {

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    private int id = 1;

}
