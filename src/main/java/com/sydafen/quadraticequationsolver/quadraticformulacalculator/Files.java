/*
 * Lists the entries in the app's folder on external storage and lets the user open them in other
 * apps. onCreate applies the saved font size and wires the toolbar and the folder button. It then
 * fills the list from getFileListFromSDCard through FlAdapter. The path field feeds the button,
 * the directory label and the listing. A row tap rebuilds the same location from the storage root
 * and the tapped name, and sends it out as a content URI with a read grant and a MIME type guessed
 * from the extension.
 */
package com.sydafen.quadraticequationsolver.quadraticformulacalculator;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Files extends AppCompatActivity {

    private int resumeCount = 0;

    /**
     * Built once when the activity object is constructed; the folder it names need not exist.
     */
    String path = Environment.getExternalStorageDirectory().toString()+ File.separator + "Quadratic Equation Solver";

    private ListView mListView;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Applied to the theme before setContentView, so the inflated views take the chosen Small,
        // Medium or Large text style.
        getTheme().applyStyle(new Preferences(this).getFontStyle().getResId(), true);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_files);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if(ab!=null){
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setShowHideAnimationEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri selectedUri = Uri.parse(path);
                Intent openFolder = new Intent(Intent.ACTION_VIEW);
                openFolder.setDataAndType(selectedUri, "resource/folder");

                // startActivity would throw if no activity matched, so the button does nothing
                // when no app accepts this folder intent.
                if (openFolder.resolveActivityInfo(getPackageManager(), 0) != null)
                {
                    startActivity(openFolder);
                }
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ((TextView)findViewById(R.id.textDirectory)).setText("Directory : " + path);

        mListView = (ListView) findViewById(R.id.listView1);

        List<String> fileNames = getFileListFromSDCard();

        // An empty list, which also covers a missing or unreadable folder, reveals the no-answers
        // text; the adapter is still attached, with no rows.
        if(fileNames.size() == 0){
            findViewById(R.id.textNoAnswers).setVisibility(View.VISIBLE);
        }



        FlAdapter fAdapter = new FlAdapter(Files.this, R.layout.fl_list_item, fileNames);

        mListView.setAdapter(fAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long id) {
                String filename = (String) mListView.getItemAtPosition(position);
                String fileLocation = Environment.getExternalStorageDirectory().toString() +
                        File.separator + "Quadratic Equation Solver" + File.separator + filename;
                // Wraps the file in a content URI whose authority is the package name plus a fixed
                // suffix, so the receiving app reads it under the grant below rather than through
                // a raw path.
                Uri file = FileProvider.getUriForFile(
                                Files.this.getApplicationContext(),
                                Files.this.getApplicationContext()
                                        .getPackageName() + ".my.package.name.provider", new File(fileLocation));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                MimeTypeMap mime = MimeTypeMap.getSingleton();
                String type = mime.hasExtension(MimeTypeMap.getFileExtensionFromUrl(file.toString() ))
                        ? mime.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.toString()))
                        : "*/*";

                intent.setDataAndType(file, type);
                // As with the folder button, a file no installed app can open is not opened.
                if (intent.resolveActivityInfo(getPackageManager(), 0) != null) {
                    startActivity(intent);
                }
            }
        });
    }

    private List<String> getFileListFromSDCard(){
        List<String> fList = new ArrayList<>();
        File dir = new File(path);
        // listFiles returns null when the path is not a readable directory, which leaves the list
        // empty; subfolders are listed too, in the order the file system gives.
        File[] fileList = dir.listFiles();
        if(fileList != null){
            for(File f : fileList){
                fList.add(f.getName());
            }
        }
        return fList;
    }


    /**
     * Kept on each row as its tag, so recycled rows skip the findViewById lookup.
     */
    static class FHolder {
        TextView fNameView;
    }

    public class FlAdapter extends ArrayAdapter<String> {

        private List<String> fLst;
        private Context adapContext;

        FlAdapter(Context context, int resource, List<String> lst) {
            super(context, resource, lst);
            fLst = lst;
            adapContext = context;
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            FHolder holder;
            // Only a fresh row is inflated and tagged here; a recycled row already carries its
            // holder, which the cast below depends on.
            if (convertView == null) {
                convertView = View.inflate(adapContext, R.layout.fl_list_item, null);
                holder = new FHolder();
                holder.fNameView = convertView.findViewById(R.id.fname);
                convertView.setTag(holder);
            } else {
                holder = (FHolder) convertView.getTag();
            }
            // fLst is the same list handed to the superclass, so positions here match those the
            // ListView reports.
            String fName = fLst.get(position);
            holder.fNameView.setText(fName);
            return convertView;
        }
    }
}
