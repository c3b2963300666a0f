/** Stand-in for droidninja's FilePickerConst (library not available here): request code and result key. */
package droidninja.filepicker;

public final class FilePickerConst {
    public static final int REQUEST_CODE_PHOTO = 7;
    /** Result extra: ArrayList<String> of absolute paths. */
    public static final String KEY_SELECTED_MEDIA = "droidninja.filepicker.SELECTED_MEDIA";

    private FilePickerConst() {
    }
}
