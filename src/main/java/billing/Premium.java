/*
 * Entitlement with a single boolean flag; equality and hashing use only that flag, so the
 * inherited id plays no part in them.
 */
package billing;

public final class Premium extends Entitlement {

    private final boolean entitled;

    public final boolean getEntitled() {
        return this.entitled;
    }

    public Premium(boolean entitled) {
        this.entitled = entitled;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Premium)) {
            return false;
        } else {
            return this.entitled == ((Premium)other).entitled;
        }
    }

    public int hashCode() {
        // This maps true to 1 and false to 0. Equal instances therefore hash alike, which keeps
        // hashCode consistent with equals on the flag.
        int value = this.entitled ? 1 : 0;
        return value != 0 ? 1 : value;
    }

    public String toString() {
        return "Premium(entitled=" + this.entitled + ")";
    }
}
