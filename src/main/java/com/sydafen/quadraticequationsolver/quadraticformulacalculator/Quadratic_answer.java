/*
 * Shows the solved quadratic equation on two swipeable tabs: completing the square and the
 * quadratic formula. Each tab renders HTML math in web views. The launching intent's extras supply
 * the coefficients, the step texts and the chart data, and the same bundle becomes the arguments
 * of both fragments. From here the user can open the chart, save the current tab as a JPEG with an
 * app badge drawn along its bottom, and reach other screens. A private preferences file keeps the
 * save counter and the last open tab, and a static zoom value is shared with every web view this
 * class fills.
 */
package com.sydafen.quadraticequationsolver.quadraticformulacalculator;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

public class Quadratic_answer extends AppCompatActivity {
    /**
     * Coefficients and the highlight value are only kept so they can be forwarded unchanged to
     * ChartActivity from both the floating button and the graph menu item.
     */
    private double varA, varB, varC, graphHighlights;

    /**
     * fileNameTemp carries the chosen name across an asynchronous permission request, so
     * onRequestPermissionsResult can finish the save.
     */
    private String initialEquation, fileNameTemp;
    private ViewPager mViewPager;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private SharedPreferences sp;
    private View fabView;
    /**
     * Static because appendMathTextToWebView is static; every page built after onCreate sets it
     * uses the same text zoom percentage.
     */
    private static int webZoom = 90;
    /**
     * Mirrors the persisted counter; the next save is numbered saveNumber + 1 and the stored value
     * only grows.
     */
    private int saveNumber = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The font style is applied to the theme before super.onCreate and setContentView, so
        // every view inflated afterwards picks it up.
        int fontStyle = new Preferences(this).getFontStyle().getResId();
        getTheme().applyStyle(fontStyle, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quadretic_answer);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            actionBar.setShowHideAnimationEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        // Create the adapter that will return a fragment for each of the
        // primary sections of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        //Retrieving data from other activity.
        ArrayList<Fragment> fragmentArray = new ArrayList<>();
        // The extras are required: a launch without them makes getExtras return null and the next
        // line fails.
        Bundle bundle = getIntent().getExtras();
        successCode = bundle.getInt("successCode", 0);
        varA = bundle.getDouble("varA", 0);
        varB = bundle.getDouble("varB", 0);
        varC = bundle.getDouble("varC", 0);
        initialEquation = bundle.getString("initialEquation");
        graphHighlights = bundle.getDouble("graphHighlights");

        //Using these data to make fragments.
        SquareFragment squareFragment = SquareFragment.newInstance(bundle);
        // Both fragments get the same bundle and each reads only its own keys ("stepTitles" versus
        // "stepTitlesEq"), so one bundle serves both tabs.
        EquationFragment equationFragment = EquationFragment.newInstance(bundle);
        fragmentArray.add(squareFragment);
        fragmentArray.add(equationFragment);
        // Tab order follows insertion order: position 0 is the square page and position 1 the
        // formula page, matching getPageTitle.
        mSectionsPagerAdapter.setFragmentArray(fragmentArray);

        // Set up the ViewPager with the sections adapter.
        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        // Set up the TabLayout with the sections adapter.
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);

        // Floating action button opens the graph.
        FloatingActionButton fab = findViewById(R.id.fab);
        // Kept as the anchor for the snackbar shown after a save, including the save that
        // completes after the permission callback.
        fabView = fab;
        if (fab != null) {
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Quadratic_answer.this, ChartActivity.class);
                    intent.putExtra("varA", varA);
                    intent.putExtra("varB", varB);
                    intent.putExtra("varC", varC);
                    intent.putExtra("initialEquation", initialEquation);
                    intent.putExtra("graphHighlights", graphHighlights);
                    startActivity(intent);
                }
            });
        }

        //Using shared preference to get save number of file and recover last used page.
        sp = getSharedPreferences("com.sydafen.quadraticequationsolver.quadraticformulacalculator.quadratic_answer", MODE_PRIVATE);
        SharedPreferences spMainReference = getSharedPreferences("com.sydafen.quadraticequationsolver.quadraticformulacalculator.main_activity", MODE_PRIVATE);
        saveNumber = sp.getInt("saveNumber", 0);
        // webSize comes from the main activity's preferences and defaults to 1 when it was never
        // set.
        webZoom = spMainReference.getInt("webSize", 1);
        // Maps the size setting to a zoom percent as (s*s + 1) / 1.5 * 10 + 90, truncated: s = 0
        // gives 96, s = 1 gives 103, s = 2 gives 123.
        webZoom = (int) ((((webZoom * webZoom) + 1.0) / 1.5) * 10 + 90);

        // Restores the tab that was open when the screen was last paused; any failure simply
        // leaves the pager on the first tab.
        try {
            mViewPager.setCurrentItem(sp.getInt("preferredPage", 0));
        } catch (Exception e) {/*safe to ignore*/}
        Snackbar.make(fab, " LOADING..", Snackbar.LENGTH_LONG).show();
        RateThisApp.onStart(this);
        // The button is shown only when the caller passed successCode 26; otherwise it keeps
        // whatever visibility the layout gives it.
        if (successCode == 26) fab.show();
    }

    @Override
    protected void onPause() {
        try {
            // Persisted on every pause so the next onCreate can reopen the same tab.
            sp.edit().putInt("preferredPage", mViewPager.getCurrentItem()).apply();
        } catch (Exception e) {/*safe to ignore*/}
        super.onPause();
    }

    /**
     * Filled from the "successCode" extra in onCreate and only checked there.
     */
    int successCode = 0;

    /**
     * This method shows a dialog to enter a message along with the screenshot to be saved in the device's storage.
     *
     * @param view anchor view for the snackbar shown after the screenshot is saved.
     */
    private void showFileNameDialog(final View view) {
        // The positive button builds the name and saves immediately when storage permissions are
        // held; otherwise it stores the name and requests them, and the callback performs the
        // save.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(getString(R.string.dialog_title));
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.alert_file_name, null);
        final EditText inputName = dialogLayout.findViewById(R.id.fileNameEditText);
        inputName.setHint(getString(R.string.dialog_message));
        builder.setView(dialogLayout);
        builder.setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                try {
                    // Example: after two earlier saves and the input "roots", the name is the
                    // fileName string, then " 3 : roots"; empty input leaves only the numbered
                    // part.
                    String fileName = getString(R.string.fileName) + " " + (saveNumber + 1);
                    String input = inputName.getText().toString();
                    if (!input.equals("")) {
                        fileName += (" : " + input);
                    }
                    // Below Jelly Bean the array stays empty and no storage permission is named.
                    String[] PERMISSIONS = {};
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        PERMISSIONS = new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    }

                    if (!ApplicationContext.hasPermissions(PERMISSIONS)) {
                        fileNameTemp = fileName;
                        // Request code 1 must match the check in onRequestPermissionsResult, which
                        // resumes this save.
                        ActivityCompat.requestPermissions(Quadratic_answer.this, PERMISSIONS, 1);
                    } else {
                        fileNameTemp = fileName;
                        takeScreenShot(view, fileNameTemp);
                        // The counter advances and is persisted only after takeScreenShot returns,
                        // so the next dialog proposes the next number.
                        sp.edit().putInt("saveNumber", ++saveNumber).apply();
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), R.string.image_save_error, Toast.LENGTH_LONG).show();
                }
            }
        });

        //Showing Cancel button.
        builder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.create().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the storage request from the save dialog uses code 1; other codes are ignored.
        if (requestCode == 1) {
            // A single denied permission aborts the whole save with a toast.
            for (int grantResult : grantResults)
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(this, R.string.permission_error, Toast.LENGTH_SHORT).show();
                    return;
                }
            // Both values are needed to resume: fileNameTemp names the file and fabView anchors
            // the snackbar.
            if (fabView != null && fileNameTemp != null) {
                takeScreenShot(fabView, fileNameTemp);
                sp.edit().putInt("saveNumber", ++saveNumber).apply();
            } else
                Toast.makeText(this, R.string.no_global_resources, Toast.LENGTH_SHORT).show();
        }
    }

    private void takeScreenShot(View view, String fileName) {
        // The current page's fragment must already have a view, which instantiateItem keeps true
        // after a restore; that root is cast to NestedScrollView.
        NestedScrollView v = (NestedScrollView) mSectionsPagerAdapter.getItem(mViewPager.getCurrentItem()).getView();
        // The scroll view's single child is measured, so the capture covers the whole scrolled
        // content and not only the visible part.
        int totalHeight = v != null ? v.getChildAt(0).getHeight() : 0;
        int totalWidth = v != null ? v.getChildAt(0).getWidth() : 0;
        Bitmap bitmap = getBitmapFromView(v.getChildAt(0), totalHeight, totalWidth);
        String mPath;
        File imageFile;

        // Writes under a "Quadratic Equation Solver" folder on external storage when it is
        // mounted. Otherwise it uses the same folder in the app's files directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mPath = Environment.getExternalStorageDirectory() + File.separator + "Quadratic Equation Solver";
            imageFile = new File(mPath, fileName + ".jpg");
            final File parentFile = imageFile.getParentFile();
            parentFile.mkdirs();
        } else {
            mPath = getFilesDir() + File.separator + "Quadratic Equation Solver";
            imageFile = new File(mPath, fileName + ".jpg");
            final File parentFile = imageFile.getParentFile();
            parentFile.mkdirs();
        }

        try {
            // The stream is closed in finally even when compression fails; the outer catch then
            // reports the error with a toast.
            FileOutputStream fout = new FileOutputStream(imageFile);
            try {
                // Quality 100 keeps the most detail JPEG allows; the file name is given a ".jpg"
                // ending to match.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                fout.flush();
            } finally {
                fout.close();
            }
            final File mFileTemp = imageFile;

            Snackbar.make(view, String.format(getString(R.string.file_saved), imageFile.getName()),
                    Snackbar.LENGTH_LONG).setAction(R.string.open_image, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The content URI authority is the package name plus a fixed suffix; a
                    // FileProvider must be declared for that exact authority or getUriForFile
                    // throws.
                    Uri imageUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".my.package.name.provider", mFileTemp);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String type;
                    MimeTypeMap myMime = MimeTypeMap.getSingleton();
                    if (myMime.hasExtension(MimeTypeMap.getFileExtensionFromUrl(imageUri.toString()))) {
                        type = myMime.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(imageUri.toString()));
                    } else {
                        type = "*/*";
                    }
                    intent.setDataAndType(imageUri, type);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // As in the saved answers list, a picture no installed app can open is not opened.
                    if (intent.resolveActivityInfo(getPackageManager(), 0) != null) {
                        startActivity(intent);
                    }
                }
            }).show();

            String uniqueNumber = String.valueOf(new Date().getTime());
            // Takes the last five digits of the current millisecond time as the id, so it falls in
            // 0 to 99999; digits 04217 give id 4217. Saves whose times share those digits replace
            // each other's notification.
            int notificationId = Integer.valueOf(uniqueNumber.substring(uniqueNumber.length() - 5));

            // Same URI construction as the snackbar action, built again because the notification
            // is independent of the snackbar.
            Uri imageUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".my.package.name.provider", imageFile);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String type;
            MimeTypeMap myMime = MimeTypeMap.getSingleton();

            if (myMime.hasExtension(MimeTypeMap.getFileExtensionFromUrl(imageUri.toString()))) {
                type = myMime.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(imageUri.toString()));
            } else {
                type = "*/*";
            }
            intent.setDataAndType(imageUri, type);

            // Request code 0 is reused, but each saved file has a different data URI, so pending
            // intents for different saves stay distinct.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE); // For devices running android 8.0 or higher.
                // Channels exist only from Android 8.0; the same channel id is passed to the
                // builder below, and on older versions the builder ignores it.
                NotificationChannel notificationChannel = new NotificationChannel("QuadraticES26", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableLights(false);
                notificationChannel.enableVibration(false);
                if (notificationManager != null)
                    notificationManager.createNotificationChannel(notificationChannel);
            }

            // The same text as the snackbar, placing the saved file's name into the file_saved
            // string.
            String notificationContect = getString(R.string.file_saved, imageFile.getName());
            NotificationCompat.Builder n = new NotificationCompat.Builder(this, "QuadraticES26")
                    .setSmallIcon(R.drawable.notification_icon)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setContentIntent(pendingIntent).setAutoCancel(true)
                    .setContentText(notificationContect);


            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (notificationManager != null)
                notificationManager.notify(notificationId, n.build());
            // The bitmap is released only after compressing, once nothing else reads it.
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.image_save_error, Toast.LENGTH_LONG).show();
        }
    }

    public Bitmap getBitmapFromView(View view, int totalHeight, int totalWidth) {
        TextView textView = new TextView(this);
        // Sizes come from a default TextView's text size, so badge and caption scale with the
        // device's default text size.
        int extraMargin = (int) (textView.getTextSize() / 2f);
        // The launcher icon is scaled to a square twice the text size, for example 84 by 84 pixels
        // when the text size is 42.
        Bitmap iconView = getResizedBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.ic_launcher), 2 * textView.getTextSize(), 2 * textView.getTextSize());
        // The canvas is the content size plus the icon height, leaving a strip at the bottom for
        // the badge.
        Bitmap b = Bitmap.createBitmap(totalWidth, totalHeight + iconView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Drawable bgDrawable = view.getBackground();
        // Without a background the canvas would stay transparent, which JPEG cannot keep, so white
        // is painted first.
        if (bgDrawable != null)
            bgDrawable.draw(c);
        else
            c.drawColor(Color.WHITE);
        c.save();
        view.draw(c);
        c.restore();
        // With text size 42 and margin 21, the icon's top is 105 pixels above the bottom edge and
        // its left edge 21 pixels in.
        c.drawBitmap(iconView, extraMargin, b.getHeight() - (iconView.getHeight() + extraMargin), null);
        Paint textPaint = new Paint();
        textPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));
        textPaint.setAlpha(200);
        textPaint.setTextSize(textView.getTextSize());
        textPaint.setAntiAlias(true);
        // The caption starts right of the icon (2 * margin + icon height, 126 in the example) on a
        // baseline one margin above the bottom edge.
        c.drawText(getResources().getString(R.string.app_name) + "  1.4.2", 2 * extraMargin + iconView.getHeight(), b.getHeight() - extraMargin, textPaint);
        return b;
    }

    public Bitmap getResizedBitmap(Bitmap bitmap, float newWidth, float newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Scale factors are target over source; a 192 pixel icon resized to 84 scales by 0.4375 on
        // each axis.
        float scaleWidth = (newWidth) / width;
        float scaleHeight = (newHeight) / height;
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);
        // "RECREATE" THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(
                bitmap, 0, 0, width, height, matrix, false);
        // The source bitmap is recycled here, so callers must not use the bitmap they passed in
        // afterwards.
        bitmap.recycle();
        return resizedBitmap;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_quadretic_answer, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        Intent intent;
        // Each handled item returns true to consume the click; unknown ids fall through to the
        // superclass.
        int id = item.getItemId();

        //launch files
        if (id == R.id.action_answers) {
            intent = new Intent(this, Files.class);
            startActivity(intent);
            return true;
        }
        //launch rating dialog.
        if (id == R.id.action_rate) {
            RateThisApp.showRateDialog(this);
            return true;
        }
        //launches tutorials
        if (id == R.id.action_video) {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.youtube.com/watch?v=iX9sWGuRByA&index=1&list=PL9Dipq_OWZRk6A1B_VKKCRbJeuEbVM-VF"));
            startActivity(intent);
            return true;
        }
        //launches about activity
        if (id == R.id.action_about) {
            intent = new Intent(this, AboutActivity.class);
            startActivity(intent);
            return true;
        }
        //launches settings activity
        if (id == R.id.action_settings) {
            intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);
            return true;
        }

        //launches file save dialog.
        if (id == R.id.action_save) {
            // The save dialog is anchored on the floating button so its snackbar appears in the
            // same place as after a permission grant.
            showFileNameDialog(fabView);
            return true;
        }
        //launches graph activity
        if (id == R.id.action_graph) {
            // Same extras as the floating button's click, so both routes open an identical chart.
            intent = new Intent(this, ChartActivity.class);
            intent.putExtra("varA", varA);
            intent.putExtra("varB", varB);
            intent.putExtra("varC", varC);
            intent.putExtra("initialEquation", initialEquation);
            intent.putExtra("graphHighlights", graphHighlights);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public static void appendMathTextToWebView(WebView webview, String htmlText) {
        // JavaScript must be on because the page relies on bundled scripts to render the math
        // markup.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setTextZoom(webZoom);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setDisplayZoomControls(false);
        // The stylesheet and scripts load from the app's assets folder, so rendering works without
        // a network connection.
        String header = "<html><head><link rel='stylesheet' href='file:///android_asset/mathscribe/jqmath-0.4.3.css'><script src = 'file:///android_asset/mathscribe/jquery-1.4.3.min.js'></script><script src = 'file:///android_asset/mathscribe/jqmath-etc-0.4.3.min.js'></script></head><body>";
        String footer = "</body></html>";
        String data = header + htmlText + footer;
        String mimeType = "text/html";
        String encoding = "UTF-8";
        String failUrl = "";
        // The HTML passed in is wrapped between the header and footer and loaded as UTF-8 text.
        webview.loadDataWithBaseURL("", data, mimeType, encoding, failUrl);
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Starts empty so getCount is 0 until setFragmentArray supplies the pages.
         */
        private ArrayList<Fragment> fragmentArray = new ArrayList<>();

        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Replaces the list by reference; instantiateItem later writes into this same list.
         */
        void setFragmentArray(ArrayList<Fragment> fragmentArray) {
            this.fragmentArray = fragmentArray;
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            return fragmentArray.get(position);
        }

        /**
         * Keeps the fragment the pager shows, which after a restore is the one the fragment
         * manager kept rather than the one set here, so getItem returns a fragment with a view.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a restore the fragment manager hands back its own fragment for this position;
            // writing it into the list keeps getItem consistent with what is shown.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragmentArray.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // One page per fragment.
            return fragmentArray.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Only positions 0 and 1 have titles; any other position gets a null title.
            switch (position) {
                case 0:
                    return getString(R.string.complete_square);
                case 1:
                    return getString(R.string.quadratic_equation);
            }
            return null;
        }
    }

    /**
     * Fragment showing the completing-the-square steps.
     */
    public static class SquareFragment extends Fragment {

        public static SquareFragment newInstance(Bundle bundle) {
            SquareFragment squareFragment = new SquareFragment();
            // The bundle becomes the fragment's arguments, so the fragment can rebuild its view
            // from them when it is recreated.
            squareFragment.setArguments(bundle);
            return squareFragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_quadretic_answer, container, false);
            WebView webView = rootView.findViewById(R.id.mywebview_solution);
            Bundle bundle = getArguments();
            // The solution HTML fills the top web view before the individual steps are laid out.
            String solution = bundle.getString("solution");
            appendMathTextToWebView(webView, solution);

            // Both lists must be present; titles must be at least as long as explanations, and
            // more than eight steps would index past the arrays below.
            ArrayList<CharSequence> stepTitles = bundle.getCharSequenceArrayList("stepTitles");
            ArrayList<CharSequence> stepExplanationTemp = bundle.getCharSequenceArrayList("stepExplanation");
            TextView[] labels = {rootView.findViewById(R.id.label_step1),
                    rootView.findViewById(R.id.label_step2),
                    rootView.findViewById(R.id.label_step3),
                    rootView.findViewById(R.id.label_step4),
                    rootView.findViewById(R.id.label_step5),
                    rootView.findViewById(R.id.label_step6),
                    rootView.findViewById(R.id.label_step7),
                    rootView.findViewById(R.id.label_step8)};
            WebView[] webViews = {rootView.findViewById(R.id.mywebview_step1),
                    rootView.findViewById(R.id.mywebview_step2),
                    rootView.findViewById(R.id.mywebview_step3),
                    rootView.findViewById(R.id.mywebview_step4),
                    rootView.findViewById(R.id.mywebview_step5),
                    rootView.findViewById(R.id.mywebview_step6),
                    rootView.findViewById(R.id.mywebview_step7),
                    rootView.findViewById(R.id.mywebview_step8)};
            CardView[] cardViews = {rootView.findViewById(R.id.card_view_step1),
                    rootView.findViewById(R.id.card_view_step2),
                    rootView.findViewById(R.id.card_view_step3),
                    rootView.findViewById(R.id.card_view_step4),
                    rootView.findViewById(R.id.card_view_step5),
                    rootView.findViewById(R.id.card_view_step6),
                    rootView.findViewById(R.id.card_view_step7),
                    rootView.findViewById(R.id.card_view_step8)};
            final String step = getString(R.string.step);
            // Only cards for existing steps are made visible, so a solution with fewer steps
            // leaves the rest at the visibility the layout gives them.
            for (int i = 0; i < stepExplanationTemp.size(); i++) {
                cardViews[i].setVisibility(View.VISIBLE);
                labels[i].setText(step + " " + (i + 1) + " : " + stepTitles.get(i));
                // Each step's text is rendered as math HTML in the web view of its card.
                appendMathTextToWebView(webViews[i], stepExplanationTemp.get(i).toString());
            }
            return rootView;
        }
    }

    /**
     * Fragment showing the quadratic formula steps.
     */
    public static class EquationFragment extends Fragment {

        public static EquationFragment newInstance(Bundle bundle) {
            EquationFragment quadraticFragment = new EquationFragment();
            quadraticFragment.setArguments(bundle);
            return quadraticFragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_quadretic_answer_quation_tab, container, false);
            WebView webView = rootView.findViewById(R.id.mywebview_solution);
            Bundle bundle = getArguments();
            String solution = bundle.getString("solution");
            appendMathTextToWebView(webView, solution);
            TextView[] labels = {rootView.findViewById(R.id.label_step1),
                    rootView.findViewById(R.id.label_step2),
                    rootView.findViewById(R.id.label_step3),
                    rootView.findViewById(R.id.label_step4)};
            WebView[] webViews = {rootView.findViewById(R.id.mywebview_step1),
                    rootView.findViewById(R.id.mywebview_step2),
                    rootView.findViewById(R.id.mywebview_step3),
                    rootView.findViewById(R.id.mywebview_step4)};

            // The formula tab reads its own "Eq" keys from the shared bundle.
            ArrayList<CharSequence> stepTitles = bundle.getCharSequenceArrayList("stepTitlesEq");
            ArrayList<CharSequence> stepExplanationTemp = bundle.getCharSequenceArrayList("stepExplanationEq");
            final String step = getString(R.string.step);
            // At most four steps fit; unlike the square tab, cards are not shown or hidden here,
            // so their visibility comes only from the layout.
            for (int i = 0; i < stepExplanationTemp.size(); i++) {
                labels[i].setText(step + " " + (i + 1) + " : " + stepTitles.get(i));
                appendMathTextToWebView(webViews[i], stepExplanationTemp.get(i).toString());
            }
            return rootView;

        }
    }
}
