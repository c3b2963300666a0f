/**
 * Stand-in for droidninja's FilePickerActivity (library not available here): lists the files under
 * external storage whose names end with a supported extension; a tap returns that one file. No
 * multi-select, no folder view. The scan runs on the main thread (kept simple).
 */
package droidninja.filepicker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class FilePickerActivity extends AppCompatActivity {
    static final String EXTRA_THEME = "droidninja.filepicker.THEME";
    static final String EXTRA_EXTENSIONS = "droidninja.filepicker.EXTENSIONS";
    static final String EXTRA_ICONS = "droidninja.filepicker.ICONS";

    private List<String> extensions;
    private int[] icons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent in = getIntent();
        int theme = in.getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) setTheme(theme);
        super.onCreate(savedInstanceState);
        extensions = in.getStringArrayListExtra(EXTRA_EXTENSIONS); // both set by FilePickerBuilder
        icons = in.getIntArrayExtra(EXTRA_ICONS);
        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), files);
        // Files are shown in one list sorted by full path, not split into a tab per file type as
        // droidninja's document picker does.
        Collections.sort(files);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<File>(this, 0, files) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = convertView instanceof TextView ? (TextView) convertView : newRow();
                File file = getItem(position);
                row.setText(file.getName());
                row.setCompoundDrawablesWithIntrinsicBounds(icons[match(file.getName())], 0, 0, 0);
                return row;
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(files.get(position).getAbsolutePath());
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(FilePickerConst.KEY_SELECTED_MEDIA, paths));
            finish();
        });
        setContentView(list);
    }

    private TextView newRow() {
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        TextView row = new TextView(this);
        row.setMinHeight(3 * pad);
        row.setPadding(pad, 0, pad, 0);
        row.setCompoundDrawablePadding(pad);
        row.setGravity(android.view.Gravity.CENTER_VERTICAL);
        return row;
    }

    /** Index of the first extension the name ends with (case-insensitive), or -1. */
    private int match(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (int i = 0; i < extensions.size(); i++) {
            if (lower.endsWith(extensions.get(i))) return i;
        }
        return -1;
    }

    private void collect(File dir, List<File> out) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File f : children) {
            if (f.isDirectory()) collect(f, out);
            else if (match(f.getName()) >= 0) out.add(f);
        }
    }
}
