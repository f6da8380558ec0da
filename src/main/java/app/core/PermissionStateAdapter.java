/*
 * Adapts a PermissionChecker to PermissionState by turning its answers into plain booleans, with a
 * different default for a null answer depending on the permission.
 */
package app.core;

public final class PermissionStateAdapter implements PermissionState {
    public final PermissionChecker permissionChecker;

    public PermissionStateAdapter(PermissionChecker permissionChecker) {
        ib.l_2.f(permissionChecker, "permissionChecker");
        this.permissionChecker = permissionChecker;
    }

    @Override
    public boolean isLocationGranted() {
        return this.permissionChecker.hasLocationPermission();
    }

    @Override
    public boolean isPhoneStateGranted() {
        Boolean granted = this.permissionChecker.hasPhoneStatePermission();
        // A null answer counts as granted.
        return granted == null ? true : granted.booleanValue();
    }

    @Override
    public boolean isBackgroundGranted() {
        Boolean granted = this.permissionChecker.hasBackgroundPermission();
        // Unlike phone state and activity, a null background answer counts as not granted.
        return granted == null ? false : granted.booleanValue();
    }

    @Override
    public boolean isActivityGranted() {
        Boolean granted = this.permissionChecker.hasActivityPermission();
        return granted == null ? true : granted.booleanValue();
    }
}
