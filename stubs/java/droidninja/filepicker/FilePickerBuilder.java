/**
 * Stand-in for droidninja's FilePickerBuilder (library not available here): collects the options
 * and starts the stand-in FilePickerActivity. Only the theme, the extensions and their icons reach
 * the activity; max count, selected files, orientation, camera and folder view are accepted and
 * dropped (the picker always returns one file).
 */
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class FilePickerBuilder {
    private boolean showGifs;
    private int theme;
    private final Map<String, Integer> icons = new LinkedHashMap<>();

    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    public FilePickerBuilder setMaxCount(int count) { return this; }
    public FilePickerBuilder showGifs(boolean show) { showGifs = show; return this; }
    public FilePickerBuilder setSelectedFiles(ArrayList<String> paths) { return this; }
    public FilePickerBuilder enableOrientation(boolean enable) { return this; }
    public FilePickerBuilder enableCameraSupport(boolean enable) { return this; }
    public FilePickerBuilder showFolderView(boolean show) { return this; }
    public FilePickerBuilder setActivityTheme(int themeRes) { theme = themeRes; return this; }

    public FilePickerBuilder addFileSupport(String title, String[] extensions, int drawableRes) {
        for (String ext : extensions) icons.put(ext.toLowerCase(Locale.ROOT), drawableRes);
        return this;
    }

    public void pickPhoto(Activity activity) {
        Map<String, Integer> all = new LinkedHashMap<>();
        if (showGifs) all.put(".gif", 0);
        all.putAll(icons);
        int[] res = new int[all.size()];
        int i = 0;
        for (int r : all.values()) res[i++] = r;
        Intent intent = new Intent(activity, FilePickerActivity.class)
                .putExtra(FilePickerActivity.EXTRA_THEME, theme)
                .putStringArrayListExtra(FilePickerActivity.EXTRA_EXTENSIONS, new ArrayList<>(all.keySet()))
                .putExtra(FilePickerActivity.EXTRA_ICONS, res);
        activity.startActivityForResult(intent, FilePickerConst.REQUEST_CODE_PHOTO);
    }
}
