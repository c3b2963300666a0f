/** Stand-in for Nammu's PermissionCallback. */
package pl.tajchert.nammu;

public interface PermissionCallback {
    void permissionGranted();

    void permissionRefused();
}
