/*
 * Lists a directory's names so the user can open sub-folders, go up with "..", and return the
 * absolute path of the plain file they tap. The intent extras, read once in onCreate, set the
 * start directory, the extension filter and whether unreadable entries are shown. The click
 * listener and showDirectory share two fields: a tap changes directory, and showDirectory refills
 * names from it and tells the adapter.
 */
package de.priderix.hmodrawing.eingabemethoden.drawmolekuele.exportimport.filebrowser;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.priderix.hmodrawing.R;

/**
 * Lets the user pick a file: lists a directory's sub-folders and the files with the filter
 * extension, goes into a folder and up with "..", and returns the picked file's path.
 */
public class FileBrowserActivity extends AppCompatActivity {

    private static final String PREFIX = "de.priderix.hmodrawing.Eingabemethoden.DrawMolekuele.ExportImport.Filebrowser.";
    public static final String INTENT_ACTION_SELECT_FILE = PREFIX + "SELECT_FILE_ACTION";
    public static final String showCannotReadParameter = PREFIX + "showCannotRead";
    public static final String filterExtension = PREFIX + "filterExtension";
    public static final String startDirectoryParameter = PREFIX + "directoryPath";
    public static final String returnFileParameter = PREFIX + "filePathRet";
    /**
     * Placed at the top of the list only when the directory has a parent; a tap on it moves to
     * getParentFile.
     */
    private static final String UP = "..";

    private File directory;
    private String extension;
    private boolean showCannotRead;
    /**
     * The adapter's backing list, so it is cleared and refilled in place and never replaced.
     */
    private List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.load_molecule_custom_list_activity_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        // Defaults to true, so without the extra, unreadable entries are listed too.
        showCannotRead = intent.getBooleanExtra(showCannotReadParameter, true);
        // Null means no filter, and every file is listed.
        extension = intent.getStringExtra(filterExtension);
        String start = intent.getStringExtra(startDirectoryParameter);
        directory = new File(start != null ? start : Environment.getExternalStorageDirectory().getPath());

        ListView listView = findViewById(R.id.listViewLoad);
        // Shown when names is empty, which happens when the directory has no parent and nothing in
        // it is listed.
        listView.setEmptyView(findViewById(R.id.empty_list_item));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = names.get(position);
                // showDirectory adds ".." only when a parent exists, so the parent is not null
                // here.
                File file = name.equals(UP) ? directory.getParentFile() : new File(directory, name);
                // A directory is opened; any other entry ends the activity with its path under
                // returnFileParameter.
                if (file.isDirectory()) {
                    directory = file;
                    showDirectory();
                } else {
                    setResult(RESULT_OK, new Intent().putExtra(returnFileParameter, file.getAbsolutePath()));
                    finish();
                }
            }
        });
        showDirectory();
    }

    private void showDirectory() {
        setTitle(directory.getPath());
        names.clear();
        if (directory.getParentFile() != null) {
            names.add(UP);
        }
        // listFiles gives null when the path cannot be listed; the list then holds at most "..".
        File[] files = directory.listFiles();
        if (files != null) {
            // Sorted by path string, so folders and files are mixed alphabetically rather than
            // grouped.
            Arrays.sort(files);
            for (File file : files) {
                // With showCannotRead false, unreadable folders and files are both hidden.
                if (!showCannotRead && !file.canRead()) continue;
                // Folders skip the extension test so the user can always go into them.
                if (file.isDirectory()) {
                    names.add(file.getName());
                } else if (extension == null || file.getName().toLowerCase().endsWith("." + extension.toLowerCase())) {
                    // The test ignores case and needs the dot: with "json", "B.JSON" passes and
                    // "notjson" does not.
                    names.add(file.getName());
                }
            }
        }
        // Needed because names was changed directly, not through the adapter.
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as back, so the activity ends with no result, which the
        // caller receives as RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
